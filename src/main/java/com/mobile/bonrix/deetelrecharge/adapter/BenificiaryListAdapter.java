/*
 * Shows saved money-transfer recipients in a RecyclerView and lets the user delete a recipient or
 * send money to one from its row. Binding a row wires two buttons. The delete button, after
 * confirmation, builds a request URL and runs DeleteBenificiary. The transfer button opens a
 * dialog whose IMPS/NEFT choice and IFSC input depend on the row's channel and IFSC status codes.
 * Both tasks read their URL from an adapter field set just before execute, fetch the body with a
 * GET off the UI thread, and treat the reply as success only when its Data.Status is "True". The
 * progress dialog, transfer dialog and dialog widget fields are shared by all rows and hold
 * whatever was created last.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.BenificiaryListModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BenificiaryListAdapter extends RecyclerView.Adapter<BenificiaryListAdapter.BeneficiaryHolder> {

    String TAG = "BenificiaryListAdapter";
    List<BenificiaryListModel> beneficiaryList;
    Context context;

    /**
     * Set in a click handler just before a task is started, and read when that task's
     * doInBackground runs rather than when the task is created.
     */
    String deletebenificiary_url;
    String sendTransfer_url;
    /**
     * Filled from the reply's inner Data object in SendTransferDetails.onPostExecute;
     * transfer_status decides which result dialog is shown.
     */
    String transfer_status,transfer_msg;
    /**
     * Replaced each time a holder is created, shown by both tasks in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt on every transfer click; hideKeyboard takes its window token from it, and it is
     * dismissed after any non-null transfer reply.
     */
    Dialog transferDialog;
    /**
     * The row object to drop after a successful delete; List.remove(Object) removes it by
     * equality, not by position.
     */
    BenificiaryListModel deleteModel;

    // action dialog
    private TextView tv_name_dialog,tv_number_dialog,tv_accno_dialog,tv_ifsc_dialog;
    /**
     * Looked up again from each new transfer dialog, so they always point at the latest dialog's
     * views.
     */
    private EditText et_amount_dialog,et_ifsc_dialog;
    private Button btn_cancel_dialog,btn_transfer_dialog;

    private RadioGroup radioGroup;
    private RadioButton radioButton,radioButton_IMPS,radioButton_NEFT;
    /**
     * send_chanel is "2" when IMPS is chosen and "1" otherwise; send_ifsc is either the stored
     * IFSC or the typed one, chosen in the transfer click.
     */
    private String send_chanel,send_ifsc;

    public BenificiaryListAdapter(ArrayList<BenificiaryListModel> beneficiaryList, Context context) {
        // Keeps the caller's list by reference, so a successful delete also removes the entry from
        // that list.
        this.beneficiaryList = beneficiaryList;
        this.context = context;
    }

    @Override
    public BeneficiaryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout_width and layout_height are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.benelistrow, null);
        // A new ProgressDialog is made for each holder and overwrites the field, so the tasks use
        // the one from the most recent holder creation.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        return new BeneficiaryHolder(view);
    }

    @Override
    public void onBindViewHolder(BeneficiaryHolder holder, int position) {

        // Values are copied into final locals so the anonymous listeners below can capture this
        // row's data.
        final BenificiaryListModel beneficiary = beneficiaryList.get(position);

        // Each getter result is dereferenced with toString(), so every one of these fields must be
        // non-null or binding throws a NullPointerException.
        String verifies = beneficiary.getIs_verified().toString();
        // Name and bank go into the query string as-is, so spaces become underscores; for example
        // "State Bank" becomes "State_Bank".
        final String name = beneficiary.getRecipient_name().toString().trim().replace(" ","_");
        final String number = beneficiary.getRecipient_mobile().toString();
        final String acc = beneficiary.getAccount().toString();
        final String ifsc = beneficiary.getIfsc().toString();
        final String ifsc_status = beneficiary.getIfsc_status().toString();
        final String chanel = beneficiary.getChannel().toString();
        final String recipient_id_type = beneficiary.getRecipient_id_type().toString();
        final String bank = beneficiary.getBank().toString().trim().replace(" ","_");
        final String recipientid = beneficiary.getRecipient_id().toString();

        Log.e(TAG,"chanel  "+chanel);
        Log.e(TAG,"ifsc  "+ifsc);
        Log.e(TAG,"ifsc_status  "+ifsc_status);

        // Only the exact string "1" gets the verified icon; any other value, including an empty
        // one, gets the not-verified icon.
        if (verifies.equals("1")){
            holder.iv_verify.setBackgroundResource(R.drawable.verify);
        }else {
            holder.iv_verify.setBackgroundResource(R.drawable.notverify);
        }

        // The row shows the name as stored, with spaces, unlike the underscored copy used in
        // requests.
        holder.tv_name.setText(beneficiary.getRecipient_name());
        holder.tv_number.setText(number);
        holder.tv_accno.setText(acc);
        holder.tv_ifsc.setText(ifsc);

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Delete");
                alert.setMessage("Are you sure you want to delete this beneficiary")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The network check runs only after the user confirms. When
                                // AppUtils reports no connection, only a toast appears and no
                                // request is built.
                                if (!AppUtils.isNetworkAvailable(context))
                                {
                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                }else {
                                    // The row must be recorded before the task starts so that
                                    // onPostExecute knows which entry to remove.
                                    deleteModel = beneficiary;
                                    deletebenificiary_url = "https://topup-portal.example/ReCharge/moneyTransfer.asmx"
                                            + "/DeleteBeneficiary"+"?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+
                                            AppUtils.RECHARGE_REQUEST_PIN+"&MobileNumber="+AppUtils.MOBILE+ // the sender, not the recipient
                                            "&recipientid="+recipientid+"&recipientidtype="+recipient_id_type;
                                    new DeleteBenificiary().execute();
                                }
                            }
                        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alert.create().show();
            }
        });

        holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on every click. Its widgets are then stored in the
                // adapter fields, replacing those of any earlier dialog.
                transferDialog = new Dialog(context);
                transferDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // A window feature must be requested before setContentView; requesting it
                // afterwards throws.
                transferDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.dialog_transfer, null);
                transferDialog.setContentView(layout);
                // The dialog fills the screen width, and its height wraps its content.
                transferDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Back and outside touches do not close it; only the Cancel button or a non-null
                // server reply does.
                transferDialog.setCancelable(false);
                transferDialog.show();

                // This view is hidden together with the IFSC input whenever the transfer will use
                // the stored IFSC.
                final View ifsc_view = transferDialog.findViewById(R.id.view1d1);
                // set data on dialog
                tv_name_dialog = (TextView) transferDialog.findViewById(R.id.tv_name_dialog);
                tv_number_dialog = (TextView) transferDialog.findViewById(R.id.tv_number_dialog);
                tv_accno_dialog = (TextView) transferDialog.findViewById(R.id.tv_accnum_dialog);
                tv_ifsc_dialog = (TextView) transferDialog.findViewById(R.id.tv_ifsc_dialog);

                et_amount_dialog = (EditText) transferDialog.findViewById(R.id.dmtedtamnt_dialog);
                et_ifsc_dialog = (EditText) transferDialog.findViewById(R.id.et_ifsc_dialog);
                btn_cancel_dialog = (Button) transferDialog.findViewById(R.id.dmtbtntfrcancel_dialog);
                btn_transfer_dialog = (Button) transferDialog.findViewById(R.id.dmtbtntfrproceed_dialog);

                radioGroup = (RadioGroup) transferDialog.findViewById(R.id.radioGroupserver_dialog);
                radioButton_IMPS = (RadioButton) transferDialog.findViewById(R.id.radioButtonimps_dialog);
                radioButton_NEFT = (RadioButton) transferDialog.findViewById(R.id.radioButtonneft_dialog);

                tv_name_dialog.setText("Name: "+beneficiary.getRecipient_name());
                tv_accno_dialog.setText("Acc No: "+acc);
                tv_number_dialog.setText("Number: "+number);
                if (ifsc != null){
                    tv_ifsc_dialog.setText("IFSC Code: "+ifsc);
                }else {
                    tv_ifsc_dialog.setVisibility(View.GONE);
                }

                // For channel "0" both radio buttons stay visible. The IFSC input is hidden when
                // the status contains "1" or "3" (so "13" also matches) or when a stored IFSC is
                // non-empty.
                if (chanel.equals("0")){
                    Log.e(TAG,"On status 0");
                    if (ifsc_status.contains("1") || ifsc_status.contains("3")){
                        Log.e(TAG,"IN status 0 iF");
                        et_ifsc_dialog.setVisibility(View.GONE);
                        ifsc_view.setVisibility(View.GONE);
                    }else {
                        Log.e(TAG,"IN status 0 else");
                        Log.e(TAG,"ifsc.length() "+ifsc.length());
                        if (ifsc.length() > 0) {
                            et_ifsc_dialog.setVisibility(View.GONE);
                            ifsc_view.setVisibility(View.GONE);
                        }else {
                            et_ifsc_dialog.setVisibility(View.VISIBLE);
                        }
                    }
                }else if (chanel.equals("1")){
                    radioButton_IMPS.setVisibility(View.GONE);
                    radioButton_NEFT.setChecked(true);
                    if (ifsc_status.equals("1") || ifsc_status.equals("3")){
                        et_ifsc_dialog.setVisibility(View.GONE);
                        ifsc_view.setVisibility(View.GONE);
                    }else {
                        if (ifsc != null && ifsc.length() > 0) {
                            et_ifsc_dialog.setVisibility(View.GONE);
                            ifsc_view.setVisibility(View.GONE);
                        }else {
                            et_ifsc_dialog.setVisibility(View.VISIBLE);
                        }
                    }
                }else if (chanel.equals("2")){
                    radioButton_NEFT.setVisibility(View.GONE);
                    radioButton_IMPS.setChecked(true);
                    et_ifsc_dialog.setVisibility(View.GONE);
                    ifsc_view.setVisibility(View.GONE);
                }

                btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        transferDialog.dismiss();
                    }
                });

                // Recomputes send_chanel and send_ifsc from the same row codes, then checks IFSC
                // and amount before building the transfer URL.
                btn_transfer_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Needs a focused view in the transfer dialog, since the token comes from
                        // getCurrentFocus().
                        hideKeyboard();

                        if (chanel.equals("0")){
                            Log.e(TAG,"in btn status 0");
                            // The checked button's label decides: "IMPS" gives "2", and any other
                            // label gives "1". A button must be checked, or findViewById returns
                            // null.
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            radioButton = (RadioButton) transferDialog.findViewById(selectedId);
                            String selectedtext = radioButton.getText().toString().trim();
                            Log.e(TAG,"selectedtext  "+selectedtext);
                            if (selectedtext.equals("IMPS")){
                                send_chanel = "2";
                            }else {
                                send_chanel = "1";
                            }
                            // The stored IFSC is used when the status is exactly "1" or "3", or
                            // when it is non-empty; otherwise whatever was typed into the input is
                            // used.
                            if (ifsc_status.equals("1") || ifsc_status.equals("3")){
                                send_ifsc = ifsc;
                            }else {
                                Log.e(TAG,"in btn status 0");
                                if (ifsc != null && ifsc.length() > 0) {
                                    send_ifsc = ifsc;
                                }else {
                                    et_ifsc_dialog.setVisibility(View.VISIBLE);
                                    send_ifsc = et_ifsc_dialog.getText().toString();
                                }
                            }
                        }else if (chanel.equals("1")){
                            Log.e(TAG,"in  btn status 0");
                            send_chanel = "1";
                            radioButton_IMPS.setVisibility(View.GONE);
                            radioButton_NEFT.setChecked(true);
                            if (ifsc_status.equals("1") || ifsc_status.equals("3")){
                                send_ifsc = ifsc;
                            }else {
                                if (ifsc != null && ifsc.length() > 0) {
                                    send_ifsc = ifsc;
                                }else {
                                    et_ifsc_dialog.setVisibility(View.VISIBLE);
                                    send_ifsc = et_ifsc_dialog.getText().toString();
                                }
                            }
                        }else if (chanel.equals("2")){
                            Log.e(TAG,"in status 0");
                            send_chanel = "2";
                            send_ifsc = ifsc;
                        }

                        btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                transferDialog.dismiss();
                            }
                        });

                        // For a channel outside "0" to "2", neither field is assigned here, so
                        // they keep values from an earlier click. The amount is only checked for
                        // being non-empty and is sent as typed.
                        if (send_ifsc == null || send_ifsc.length() <= 0) {
                            Toast.makeText(context, "Invalid IFSc Code", Toast.LENGTH_SHORT).show();
                        }else if (et_amount_dialog.getText().length() == 0) {
                            Toast.makeText(context, "Invalid Amount", Toast.LENGTH_SHORT).show();
                        }else {

                            final String Amount = et_amount_dialog.getText().toString();

                            Log.e(TAG,"mobile: "+ AppUtils.RECHARGE_REQUEST_MOBILENO);
                            Log.e(TAG,"ifsc code: "+ifsc);
                            Log.e(TAG,"Amount "+ Amount);
                            Log.e(TAG,"BankName "+ bank);
                            Log.e(TAG,"recipientid "+ recipientid);
                            Log.e(TAG,"recipient_mobileno "+ number);
                            Log.e(TAG,"recipient_name "+ name);
                            Log.e(TAG,"recipient_id_type "+ recipient_id_type);
                            Log.e(TAG,"recipient_accountno "+ acc);
                            Log.e(TAG,"Channel "+ send_chanel);

                            if (!AppUtils.isNetworkAvailable(context))
                            {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            }else {
                                // Parameters are joined without URL encoding, which is why spaces
                                // were replaced earlier. The OTP parameter carries the same value
                                // as PinNo.
                                sendTransfer_url = "https://topup-portal.example/ReCharge/moneyTransfer.asmx"
                                        + "/TransferMoney"+"?MobileNo="+ AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+
                                        AppUtils.RECHARGE_REQUEST_PIN+"&IfscCode="+send_ifsc+"&Amount="+ Amount
                                        +"&BankName="+bank+"&OTP="+ AppUtils.RECHARGE_REQUEST_PIN
                                        +"&recipientid="+recipientid+"&recipient_mobileno="+number
                                        +"&recipient_name="+name+"&recipient_id_type="+recipient_id_type
                                        +"&recipient_accountno="+acc+"&Channel="+send_chanel;

                                new SendTransferDetails().execute();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (beneficiaryList != null) ? beneficiaryList.size() : 0;
    }

    /**
     * Caches the row's views once per holder so binding does not repeat the findViewById lookups.
     */
    public class BeneficiaryHolder extends RecyclerView.ViewHolder {

        private TextView tv_name,tv_number,tv_accno,tv_ifsc;
        private Button btn_transfer;
        private ImageView iv_delete,iv_verify;

        public BeneficiaryHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_accno = (TextView) view.findViewById(R.id.tv_accnumber);
            tv_ifsc = (TextView) view.findViewById(R.id.tv_ifsc);
            btn_transfer = (Button) view.findViewById(R.id.btntransfer);
            iv_delete = (ImageView) view.findViewById(R.id.imagedeletebene);
            iv_verify = (ImageView) view.findViewById(R.id.iv_verify);
        }
    }

    /**
     * Hides the soft keyboard from the transfer dialog's focused window before the request starts.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                transferDialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the transfer. onPreExecute shows the progress dialog on the UI thread, doInBackground
     * returns the raw body or null, and onPostExecute parses it and reports the result.
     */
    private class SendTransferDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forcastJsonStr = null;
            // Will contain the raw JSON response as a string.
            try {
                URL url = new URL(sendTransfer_url);

                // The query carries the PIN, so only the path is logged
                Log.e("sendTransfer_url : ", url.getPath());

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();


                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine drops line endings and each line gets one "\n"; for example, a body of
                // "{}" becomes "{}\n".
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a lot easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }

                // An empty body is reported the same way as a network failure, as null.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                forcastJsonStr = buffer.toString();

                return forcastJsonStr;
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "response : " + result);

            // On null the transfer dialog stays open with its input, so the user can press
            // Transfer again.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                // Reset first so that a reply that fails to parse counts as a failure rather than
                // reusing the previous result.
                transfer_status = null;
                try {
                    JSONObject data = new JSONObject(result);
                    // getString throws when a key is missing. A missing outer Status or Message
                    // therefore skips the Data read and leaves transfer_status null; these two
                    // outer values are only logged.
                    String status = data.getString("Status");
                    String message = data.getString("Message");
                    Log.e(TAG,"status : "+status);
                    Log.e(TAG,"message : "+message);

                    JSONObject Data = data.getJSONObject("Data");
                    transfer_status = Data.getString("Status");
                    transfer_msg = Data.getString("Message");

                    Log.e(TAG,"transfer_status : "+transfer_status);
                    Log.e(TAG,"transfer_msg : "+transfer_msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressDialog.dismiss();

                // Success requires the exact string "True"; null, "true" or "False" all take the
                // failure branch.
                if ("True".equals(transfer_status)) {
                    Toast.makeText(context, "Transaction Successfull", Toast.LENGTH_LONG).show();

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Money Transfer");
                    alert.setMessage("Transaction Successfull")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    alert.create().show();
                    // Both outcomes close the dialog and clear the amount and IFSC inputs of the
                    // most recently opened dialog.
                    transferDialog.dismiss();
                    et_amount_dialog.setText("");
                    et_ifsc_dialog.setText("");
                } else {
                    Toast.makeText(context, "Transaction Failed", Toast.LENGTH_SHORT).show();

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Money Transfer");
                    alert.setMessage("Transaction Failed")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    alert.create().show();
                    transferDialog.dismiss();
                    et_amount_dialog.setText("");
                    et_ifsc_dialog.setText("");
                }
            }
        }
    }

    /**
     * Deletes the recorded recipient on the server, using the same progress and fetch steps as
     * SendTransferDetails.
     */
    private class DeleteBenificiary extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forcastJsonStr = null;
            // Will contain the raw JSON response as a string.
            try {
                // Reads the URL that the confirm handler stored just before execute.
                URL url = new URL(deletebenificiary_url);

                // The query carries the PIN, so only the path is logged
                Log.e("deletebenificiary_url : ", url.getPath());

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();


                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a lot easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }

                // An empty body returns null and is shown as a network error.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                forcastJsonStr = buffer.toString();

                return forcastJsonStr;
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "response : " + result);

            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Stays null if any of the reply, Data or Status is missing, which falls through
                // to the "not deleted" message.
                String delete_status = null;
                try {
                    delete_status = new JSONObject(result).getJSONObject("Data").getString("Status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                if ("True".equals(delete_status)) {
                    Toast.makeText(context, "Benificiary delete successfull", Toast.LENGTH_SHORT).show();
                    // Removes the entry from the shared list and redraws every row; on failure the
                    // list is left unchanged.
                    beneficiaryList.remove(deleteModel);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Benificiary not deleted, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
