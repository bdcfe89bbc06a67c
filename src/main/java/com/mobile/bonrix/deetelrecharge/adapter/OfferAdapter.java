/*
 * Binds a list of OfferModel items to RecyclerView rows that show name, description, price and a
 * remotely loaded image, with two buttons on each row. The details button opens a full-screen
 * dialog for the item. That dialog uses the copy of the image on external storage when
 * listValidFiles finds one, and DownloadImageTask otherwise. Its book button and the row's own
 * book button open the same quantity dialog, which recomputes the total as quantity times price
 * while the user types and checks the quantity against the item's minimum. It then posts an
 * OFFERBOOK request on a worker thread, and the reply returns through a main-thread Handler to
 * getInfoDialog. The offerModel field is shared by all rows and reassigned on each bind and each
 * row-button click, so each handler reads it right after setting it.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.fragments.DownloadImageTask;
import com.mobile.bonrix.deetelrecharge.model.OfferModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;
import com.mobile.bonrix.deetelrecharge.utils.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyHolder> {

    /**
     * Kept by reference, not copied, so the caller's later changes to the list show only after the
     * adapter is notified.
     */
    private List<OfferModel> plist;
    /**
     * Scratch slot shared by every row: onBindViewHolder overwrites it for each position it binds,
     * so click handlers must re-read plist before using it.
     */
    private OfferModel offerModel;
    Context mContext;
    /**
     * Holds the image file name of whichever row was bound last; the details dialog computes its
     * own local copy instead of reading this.
     */
    String imgnm;
ProgressBar progressBar;
    public OfferAdapter(List<OfferModel> prl, Context context) {
        this.plist = prl;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root, so
        // RecyclerView gives the row its default layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_new1, null);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        // position is captured as final by the click listeners below, so each click looks up the
        // item at the index this row was bound with.
        offerModel = plist.get(position);
        //load data on Views

        holder.tvName.setText(offerModel.getItemName());
        holder.tvDescription.setText(offerModel.getItemDescription());
        holder.tvPrice.setText("Rs. "+offerModel.getPrice());
        // Drops the first character of the stored path and keeps the part after the last slash as
        // the file name, e.g. "./up/p1.png" gives imgn "/up/p1.png" and imgnm "p1.png".
        String imgn = offerModel.getItemImage().substring(1);
        imgnm = imgn.substring(imgn.lastIndexOf("/") + 1).trim();

        Log.e("Offer Adapter", "offer img url :https://topup-portal.example/Recharge" + imgn);
        // Glide loads asynchronously and shows the edtphoto placeholder until the remote image
        // arrives; the URL is the fixed base plus imgn.
        Glide.with(mContext)
                .load("https://topup-portal.example/Recharge" + imgn)
                .placeholder(R.drawable.edtphoto)
                .into(holder.iv_offer);
        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-read here because later binds of other rows may have replaced offerModel
                // since this row was bound.
                offerModel = plist.get(position);

                final Dialog dialog = new Dialog(mContext);
                Window window= dialog.getWindow();
                window.setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                // requestWindowFeature must come before setContentView; calling it after the
                // content is set throws an AndroidRuntimeException.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final LayoutInflater mInflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewLayout = mInflater.inflate(R.layout.offer_details, null);
                dialog.setContentView(viewLayout);
                // Set after setContentView so the details dialog fills the whole screen instead of
                // wrapping its content.
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                dialog.show();

                final TextView name = (TextView)viewLayout.findViewById(R.id.textname22);
                final TextView disc = (TextView)viewLayout.findViewById(R.id.textdisc22);
                final TextView price = (TextView)viewLayout.findViewById(R.id.textprice22);
                final Button btnbook = (Button)viewLayout.findViewById(R.id.btnbook22);
                final ImageView imageItem = (ImageView)viewLayout.findViewById(R.id.imageitem22);


                Log.e("TAG", "name...."+offerModel.getItemName());
                name.setText(offerModel.getItemName());
                disc.setText(offerModel.getItemDescription());
                price.setText("Rs. "+offerModel.getPrice());

                // Same derivation as in onBindViewHolder, but into a local that shadows the field,
                // so other binds cannot change the name used for this dialog.
                String imgn = offerModel.getItemImage().substring(1);
                String imgnm = imgn.substring(imgn.lastIndexOf("/") + 1).trim();

                // use the cached copy if it was already downloaded
                if(listValidFiles(imgnm).size()>0){
                    // The path must match the folder that listValidFiles creates and scans; if the
                    // file cannot be decoded, decodeFile returns null and the ImageView is left
                    // empty.
                    imageItem.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/OfferStore/DownloadImages/"+imgnm));
                }else {
                    // The full remote URL is stored in the view's tag before the view is handed to
                    // DownloadImageTask, since execute receives only the ImageView.
                    imageItem.setTag("https://topup-portal.example/Recharge" + imgn);
                    new DownloadImageTask().execute(imageItem);

                }

                // Opens the booking dialog on top of the details dialog, which stays open
                // underneath; the booking reads offerModel as the details click left it.
                btnbook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Shadows the details dialog: this booking dialog is the one dismissed
                        // once a valid quantity is submitted.
                        final Dialog dialog = new Dialog(mContext);
                        Window window = dialog.getWindow();
                        window.setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final LayoutInflater mInflater =
                                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewLayout = mInflater.inflate(R.layout.offer_registration, null);
                        dialog.setContentView(viewLayout);
                        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        dialog.show();

                        Button btnBookOrder = (Button) dialog.findViewById(R.id.btnBookOrder);
                        final TextView txtPrice = (TextView) dialog.findViewById(R.id.txtPrice);
                        final TextView textqtymin = (TextView) dialog.findViewById(R.id.textqtymin);
                        final TextView txtTotalPrice = (TextView) dialog.findViewById(R.id.txtTotalPrice);
                        final EditText edtQty = (EditText) dialog.findViewById(R.id.edtQty);

                        // Copied into finals at the moment the dialog opens, so the text watcher
                        // and the worker thread keep this item's values even if offerModel is
                        // reassigned meanwhile.
                        final String price = offerModel.getPrice();
                        final TextView txtHeader = (TextView) dialog.findViewById(R.id.txtHeader);
                        txtHeader.setText("" + offerModel.getItemName());
                        final String prid = offerModel.getId();
                        final String prqt = offerModel.getMinQty();
                        final String prnm = offerModel.getItemName();

                        textqtymin.setText("Min Quantity : " + prqt);
                        txtPrice.setText("" + price);
                        // The quantity field starts at the minimum. Setting the text here runs
                        // before the watcher is attached, so the first total is computed
                        // explicitly just below.
                        edtQty.setText(prqt);
                        // Example: minimum "5" and price "20" give 5 × 20.0 = 100.0, shown as "Rs.
                        // 100.0". If either string fails to parse, the total keeps its layout
                        // text.
                        try {
                            int qty = Integer.parseInt(edtQty.getText().toString().trim());
                            double price1 = Double.parseDouble(price);
                            double dd = qty * price1;
                            txtTotalPrice.setText("Rs. " + dd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Recomputes the total on every edit. Empty or non-numeric input (e.g.
                        // after deleting all digits) throws inside the try, so the total keeps
                        // showing the last value that parsed.
                        edtQty.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                try {
                                    int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                    double price1 = Double.parseDouble(price);
                                    double dd = qty * price1;
                                    txtTotalPrice.setText("Rs. " + dd);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        btnBookOrder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Strips the prefix the total was written with, e.g. "Rs. 100.0"
                                // becomes "100.0", which is sent as the Amount.
                                String ttlprice = txtTotalPrice.getText().toString().replace("Rs.", "").trim();
                                String prqty = edtQty.getText().toString().trim();
                                // The item's minimum must be an integer string; parseInt runs
                                // before any of the checks below and is not inside a try.
                                int MINQTY = Integer.parseInt(prqt);
                                if (prqty.length() <= 0) {
                                    Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
                                    return;
                                } else if (ttlprice.length() <= 0) {
                                    Toast.makeText(mContext, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                    return;
                                } else {

                                    // Stays 0 when the text does not parse as an int (letters, or
                                    // a value past Integer.MAX_VALUE), so the minimum check below
                                    // rejects it whenever the minimum is above 0.
                                    int qty = 0;
                                    try {
                                        qty = Integer.parseInt(prqty);
                                    } catch (Exception e) {

                                    }
                                    // The booking dialog closes first, and the progress dialog
                                    // covers the wait until the handler dismisses it.
                                    if (qty >= MINQTY) {
                                        dialog.dismiss();
                                        final ProgressDialog progressDialog = ProgressDialog.show(mContext, "Sending Request!!!", "Please Wait...");
                                        // The POST runs on its own thread because network calls on
                                        // the main thread throw NetworkOnMainThreadException.
                                        new Thread() {
                                            public void run() {
                                                // what = 2 is the only code the handler acts on;
                                                // both the success and the failure path send it.
                                                final Message messageToSend = Message.obtain();
                                                messageToSend.what = 2;
                                                try {
                                                    List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
                                                    // Mobile number and pin come from static fields in
                                                    // AppUtils and must be set before a booking is sent.
                                                    nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                                    nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                                    nameValuePairs.add(new BasicNameValuePair("Cmd", "OFFERBOOK"));
                                                    nameValuePairs.add(new BasicNameValuePair("ItemId", "" + prid));
                                                    nameValuePairs.add(new BasicNameValuePair("ItemName", prnm));
                                                    nameValuePairs.add(new BasicNameValuePair("Amount", ttlprice));
                                                    nameValuePairs.add(new BasicNameValuePair("Qty", prqty));
                                                    nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));

                                                    String url = "https://topup-portal.example/ReCharge/AndroidApi.asmx";
                                                    // Blocks this worker thread until the server
                                                    // answers; the raw response string becomes the text
                                                    // of the info dialog.
                                                    String result = CustomHttpClient.executeHttpPost(url, nameValuePairs);
                                                    System.out.println("url----" + result);

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("text", result);
                                                    messageToSend.setData(bundle);
                                                } catch (Exception r_e) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("text", "Error");
                                                    messageToSend.setData(bundle);
                                                    r_e.printStackTrace();
                                                }
                                                grpmessageHandler2.sendMessage(messageToSend);
                                            }

                                            // This field initializer runs when the anonymous
                                            // Thread is constructed, which happens on the main
                                            // thread inside onClick. The no-argument Handler
                                            // therefore binds to the main looper, and
                                            // handleMessage runs where dialogs may be shown.
                                            private Handler grpmessageHandler2 = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                                                        return; // rotated while the booking was sent: no dialog can show on this activity
                                                    }
                                                    if (msg.what == 2) {
                                                        Bundle receivedBundle = msg.getData();
                                                        // Both branches of run put a "text" entry, so the
                                                        // bundle always carries a message for the dialog.
                                                        String str1 = receivedBundle.getString("text").trim();
                                                        getInfoDialog(str1);
                                                    }
                                                    // Dismissed after the info dialog is shown, so the
                                                    // progress indicator covers the whole round trip.
                                                    progressDialog.dismiss();
                                                }
                                            };
                                        }.start();
                                    } else {
                                        // Example: minimum 5 and an entered quantity of 3 fail the
                                        // check; the dialog stays open so the user can correct the
                                        // value.
                                        Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        });
                    }
                });

            }
        });

        // Row-level booking: the same quantity dialog and request as the details dialog's book
        // button, but it reads the item straight from this row's position.
        holder.btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needed because offerModel may hold another row's item after later binds.
                offerModel = plist.get(position);

                final Dialog dialog = new Dialog(mContext);
                Window window = dialog.getWindow();
                window.setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final LayoutInflater mInflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewLayout = mInflater.inflate(R.layout.offer_registration, null);
                dialog.setContentView(viewLayout);
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                dialog.show();

                Button btnBookOrder = (Button) dialog.findViewById(R.id.btnBookOrder);
                final TextView txtPrice = (TextView) dialog.findViewById(R.id.txtPrice);
                final TextView textqtymin = (TextView) dialog.findViewById(R.id.textqtymin);
                final TextView txtTotalPrice = (TextView) dialog.findViewById(R.id.txtTotalPrice);
                final EditText edtQty = (EditText) dialog.findViewById(R.id.edtQty);

                // Captured as finals so the watcher and the worker thread use this item's values
                // even after offerModel changes.
                final String price = offerModel.getPrice();
                final TextView txtHeader = (TextView) dialog.findViewById(R.id.txtHeader);
                txtHeader.setText("" + offerModel.getItemName());
                final String prid = offerModel.getId();
                final String prqt = offerModel.getMinQty();
                final String prnm = offerModel.getItemName();

                textqtymin.setText("Min Quantity : " + prqt);
                txtPrice.setText("" + price);
                // Prefilled with the minimum quantity; the watcher is attached afterwards, so the
                // starting total is computed in the try below.
                edtQty.setText(prqt);
                try {
                    int qty = Integer.parseInt(edtQty.getText().toString().trim());
                    double price1 = Double.parseDouble(price);
                    double dd = qty * price1;
                    txtTotalPrice.setText("Rs. " + dd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty or invalid quantity leaves the total at its last parsed value, and that
                // value is what a later submit sends as the Amount.
                edtQty.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        try {
                            int qty = Integer.parseInt(edtQty.getText().toString().trim());
                            double price1 = Double.parseDouble(price);
                            double dd = qty * price1;
                            txtTotalPrice.setText("Rs. " + dd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                btnBookOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String ttlprice = txtTotalPrice.getText().toString().replace("Rs.", "").trim();
                        String prqty = edtQty.getText().toString().trim();
                        // The minimum must parse as an integer, or this line throws before the
                        // empty checks run.
                        int MINQTY = Integer.parseInt(prqt);
                        if (prqty.length() <= 0) {
                            Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
                            return;
                        } else if (ttlprice.length() <= 0) {
                            Toast.makeText(mContext, "Invalid Amount.", Toast.LENGTH_LONG).show();
                            return;
                        } else {

                            int qty = 0;
                            try {
                                // An unparseable quantity leaves qty at 0, which fails the minimum
                                // check below for any positive minimum.
                                qty = Integer.parseInt(prqty);
                            } catch (Exception e) {

                            }
                            if (qty >= MINQTY) {
                                dialog.dismiss();
                                final ProgressDialog progressDialog = ProgressDialog.show(mContext, "Sending Request!!!", "Please Wait...");
                                // The POST runs off the main thread; the result is handed back
                                // through grpmessageHandler2.
                                new Thread() {
                                    public void run() {
                                        final Message messageToSend = Message.obtain();
                                        messageToSend.what = 2;
                                        try {
                                            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
                                            nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                            nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                            nameValuePairs.add(new BasicNameValuePair("Cmd", "OFFERBOOK"));
                                            nameValuePairs.add(new BasicNameValuePair("ItemId", "" + prid));
                                            nameValuePairs.add(new BasicNameValuePair("ItemName", prnm));
                                            nameValuePairs.add(new BasicNameValuePair("Amount", ttlprice));
                                            nameValuePairs.add(new BasicNameValuePair("Qty", prqty));
                                            nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));

                                            String url = "https://topup-portal.example/ReCharge/AndroidApi.asmx";
                                            String result = CustomHttpClient.executeHttpPost(url, nameValuePairs);
                                            System.out.println("url----" + result);

                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", result);
                                            messageToSend.setData(bundle);
                                        } catch (Exception r_e) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", "Error");
                                            messageToSend.setData(bundle);
                                            r_e.printStackTrace();
                                        }
                                        grpmessageHandler2.sendMessage(messageToSend);
                                    }

                                    // Created while the Thread object is built in onClick on the
                                    // main thread, so it handles messages on the main looper.
                                    private Handler grpmessageHandler2 = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                                                return; // rotated while the booking was sent: no dialog can show on this activity
                                            }
                                            if (msg.what == 2) {
                                                Bundle receivedBundle = msg.getData();
                                                String str1 = receivedBundle.getString("text").trim();
                                                getInfoDialog(str1);
                                            }
                                            // Closes the progress dialog only after the reply has
                                            // been passed to getInfoDialog.
                                            progressDialog.dismiss();
                                        }
                                    };
                                }.start();
                            } else {
                                Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows an empty RecyclerView instead of failing.
        return (plist != null) ? plist.size() : 0;
    }


    /**
     * The field names do not match the view IDs they hold: tvName is bound to tv_mobilenum,
     * tvDescription to tv_servicename and tvPrice to tv_seemore.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDescription, tvPrice;
        Button btnDetails, btnBook;
        ImageView iv_offer;

        public MyHolder(View v) {
            super(v);

            tvName = (TextView) v.findViewById(R.id.tv_mobilenum);
            tvDescription = (TextView) v.findViewById(R.id.tv_servicename);
            tvPrice = (TextView) v.findViewById(R.id.tv_seemore);
            btnDetails = (Button) v.findViewById(R.id.btnweb);
            btnBook = (Button) v.findViewById(R.id.btnbook);
            iv_offer = (ImageView) v.findViewById(R.id.productImage);

        }
    }
    /**
     * Shows a server reply in a non-cancelable dialog: back and outside taps do nothing, and OK
     * and CANCEL both only dismiss it. The scrolling movement method lets long replies scroll
     * inside the message view.
     */
    private void getInfoDialog(String msg)
    {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        TextView Title=(TextView)dialog.findViewById(R.id.textViewtitle1);
        Title.setText("Info");
        TextView textMsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
        textMsg.setText(msg);
        textMsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btnOK=(Button)dialog.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        Button btnCANCEL=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
        btnCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    /**
     * Returns a list holding the given name when a file with exactly that name exists in
     * OfferStore/DownloadImages on external storage, and an empty list otherwise; the result has
     * at most one entry. If storage is not mounted, the list is empty and the caller downloads the
     * image.
     */
    private List<String> listValidFiles(final String filename){

        // check SDCard is present or not
        final List<String> validFileNames = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            // Locate the image folder in the SD Card
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File file = new File(extStorageDirectory + "/OfferStore");
            // mkdir creates only one level, so OfferStore is made before DownloadImages; both
            // calls just return false when the folder already exists.
            file.mkdir();
            String extStorageDirectory1 = Environment.getExternalStorageDirectory().toString() + "/OfferStore";
            File file1 = new File(extStorageDirectory1 + "/DownloadImages");
            file1.mkdir();

            File fileList_ = new File(Environment.getExternalStorageDirectory().toString()+"/OfferStore/DownloadImages");
            // The filter is used only for its side effect of collecting exact name matches; the
            // array returned by list is ignored.
            fileList_.list(new FilenameFilter()
            {

                @Override
                public boolean accept(File dir, String name)
                {
                    if(name.equals(filename)){
                        validFileNames.add(name);

                    }
                    // Rejecting every name keeps list from building its own result, since matches
                    // are already in validFileNames.
                    return false;
                }
            });
        }
        return validFileNames;
    }
}
