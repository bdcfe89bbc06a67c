/*
 * Runs a money-transfer screen for the sender number saved under "valimob". It has three tabs:
 * that sender's saved beneficiaries, a form to add a beneficiary, and a list of past transfers.
 * Each network call builds a GET URL by replacing angle-bracket placeholders, runs it on a worker
 * thread or AsyncTask, and parses the reply on the UI thread. It wraps the reply in brackets and
 * reads JSON strings nested inside it layer by layer. Adding a beneficiary takes two calls in
 * order: AddBeneficiary returns a trans_id, which showOTPdialog must send back with the OTP. A
 * transfer is split into parts of 5000 sent one after another, and the last part's reply gathers
 * each part's result line from splitlist into one summary.
 */
package com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.fragments.BaseFragment;
import com.mobile.bonrix.deetelrecharge.model.BenBeanGo;
import com.mobile.bonrix.deetelrecharge.model.DMTTransBeanGo;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;
import com.mobile.bonrix.deetelrecharge.utils.Log;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one view hierarchy for all three tabs and switches between them only by visibility. The
 * form fields, the lists and the balance text therefore stay alive while the user moves between
 * tabs, and later requests read values back from them (the balance text before a transfer, the
 * form fields when the OTP dialog opens).
 */
public class FragmentDMTBenifiListGo extends BaseFragment {

    private ListView lvtranslist, lvbenilist;
    private BenAdapter adapterbb;
    /**
     * textuserbalance is written by DownloadBal and parsed as a number by the proceed button, so
     * its text is both what the user sees and the value a transfer amount is checked against.
     */
    private TextView textlimitshow, txtlinerechargebb, txtlinestvbb, txtlinetrbb, textuserbalance;
    private ScrollView scrollViewaddbene;
    /**
     * Add-beneficiary form. showOTPdialog reads these same fields again when the AddBeneficiary
     * reply arrives, so the OTP request sends whatever the form holds at that moment.
     */
    private EditText dmtedtmobilenoaddbb, dmtedtaccnobb, dmtedtaccnamebb, dmtedtifscbb;
    private Button dmtbtnsubmitaddbb;
    /**
     * Holds the OTP dialog that is open now; showOTPdialog closes the previous one before it
     * builds a new one, so at most one is kept here.
     */
    private Dialog otpDialog;
    private TransAdapter adaptertrans;
    /**
     * One result line for each part of the transfer in progress. The proceed button clears it,
     * each part's reply appends to it, and the last part's reply joins all lines into the summary.
     */
    private List<String> splitlist = new ArrayList<String>();

    /**
     * Tag passed to Log.e for the ValidateCustomer and verification replies.
     */
    private String TAG = "FragmentDMTBenifiListGo";

    /**
     * Backing list for the beneficiary tab. doRequestValidateLimit clears and refills it on every
     * reply, and BenAdapter and its row listeners read it by reference and index it by row
     * position.
     */
    private List<BenBeanGo> benbeanlist = new ArrayList<BenBeanGo>();
    /**
     * Backing list for the transactions tab; the tab click and doRequestTrans both clear it before
     * new rows are added.
     */
    private List<DMTTransBeanGo> transbeanlist = new ArrayList<DMTTransBeanGo>();


    /**
     * Adds nothing to the base fragment's creation; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen with the beneficiary tab selected and shows the stored limit at once. It
     * then starts two requests: doRequestValidateLimit for the list and limit, and balanceMethod
     * for the balance. Each tab header only swaps visibility and starts the request its own
     * content needs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmntdmtbenlistgo, container, false);

        AppUtils.position = 20;

        lvbenilist = (ListView) view.findViewById(R.id.lvbenilist);
        lvtranslist = (ListView) view.findViewById(R.id.lvtranslist);
        textlimitshow = (TextView) view.findViewById(R.id.textlimitshow);

        LinearLayout linlayrechargebb = (LinearLayout) view.findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlaystvbb = (LinearLayout) view.findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlaytrbb = (LinearLayout) view.findViewById(R.id.linlayhrztrbb);

        txtlinerechargebb = (TextView) view.findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) view.findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) view.findViewById(R.id.txtlinetrbb);

        scrollViewaddbene = (ScrollView) view.findViewById(R.id.scrollViewaddbene);

        textuserbalance = (TextView) view.findViewById(R.id.textuserbalance);

        dmtedtmobilenoaddbb = (EditText) view.findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText) view.findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebb = (EditText) view.findViewById(R.id.dmtedtaccnamebb);
        dmtedtifscbb = (EditText) view.findViewById(R.id.dmtedtifscbb);

        dmtbtnsubmitaddbb = (Button) view.findViewById(R.id.dmtbtnsubmitaddbb);

        // Start on the beneficiary tab: only its underline and its list are visible, and the form
        // and transactions list are hidden.
        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);

        lvtranslist.setVisibility(View.GONE);
        lvbenilist.setVisibility(View.VISIBLE);
        scrollViewaddbene.setVisibility(View.GONE);

        // valimob is the sender number that every request on this screen sends. limitamount holds
        // the last remaining limit stored by doRequestValidateLimit, so the screen shows it before
        // the new reply arrives.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String valdmob = prefs.getString("valimob", "");
        String limitamnt = prefs.getString("limitamount", "Limit : Rs.0.0");
        String dmtcharge = prefs.getString("DMRVerificationChargespref", "DMR Verification Charges = Rs.0.0");

        // With nothing stored yet, the text reads "Limit : Rs.0.0" on one line and "DMR
        // Verification Charges = Rs.0.0" on the next.
        textlimitshow.setText(limitamnt + "\n" + dmtcharge);

        // The list starts empty and bound, so the ListView has an adapter before the first reply
        // fills benbeanlist.
        benbeanlist.clear();

        adapterbb = new BenAdapter(getActivity(), benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        // Failures of the network call itself are caught inside the request thread and end as an
        // empty reply. This catch only covers setting up the request, such as creating the
        // progress dialog.
        try {
            doRequestValidateLimit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prefill the mobile field with the sender number and blank the other fields.
        dmtedtmobilenoaddbb.setText("" + valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebb.setText("");
        dmtedtifscbb.setText("");

        // Checks the form before any request is sent. After trimming, the mobile number must be
        // exactly 10 characters, the name at least 2, the account number at least 6 and the IFSC
        // at least 5. For example, "SBIN" has 4 characters, fails the IFSC check, and nothing is
        // sent.
        dmtbtnsubmitaddbb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                String accno = dmtedtaccnobb.getText().toString().trim();
                String accnm = dmtedtaccnamebb.getText().toString().trim();
                String ifsc = dmtedtifscbb.getText().toString().trim();

                if (mobval1.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (accnm.length() <= 1) {
                    Toast.makeText(getActivity(), "Invalid Beneficiary Name.", Toast.LENGTH_SHORT).show();
                } else if (accno.length() <= 5) {
                    Toast.makeText(getActivity(), "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                } else if (ifsc.length() <= 4) {
                    Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                } else {

                    // MobileNo and PinNo carry the app's own login values from AppUtils;
                    // MobileNumber carries the number typed in the form.
                    String Req_URL = new String(
                            "https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/AddBeneficiary?" +
                                    "MobileNo=<mobile_number>&PinNo=<pinno>" +
                                    "&MobileNumber=<validation_mobileno>&" +
                                    "BenName=<bname>&AccountNo=<accno>" +
                                    "&IFSC=<ifsccd>");

                    // The typed name, account number and IFSC are URL-encoded before substitution,
                    // so a name such as "A B" arrives as "A+B" and cannot break the query string.
                    String requesturl = Req_URL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<validation_mobileno>", mobval1) // the number the OTP step sends too
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<bname>", URLEncoder.encode(accnm))
                            .replaceAll("<accno>", URLEncoder.encode(accno))
                            .replaceAll("<ifsccd>", URLEncoder.encode(ifsc));

                    // doRequestAddBene handles the reply and opens the OTP dialog when the server
                    // asks for one.
                    try {
                        doRequestAddBene(requesturl);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Add-beneficiary tab: shows the form and resets it on every tap, so values left from an
        // earlier attempt are cleared and the mobile field goes back to the stored sender number.
        linlaystvbb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.VISIBLE);

                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);

                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                dmtedtmobilenoaddbb.setText("" + valdmob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebb.setText("");
                dmtedtifscbb.setText("");

            }
        });

        // Beneficiary tab: shows the list and reloads it, together with the limit, on every tap,
        // so it reflects beneficiaries added or verified since the last load.
        linlayrechargebb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                txtlinerechargebb.setVisibility(View.VISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);

                lvbenilist.setVisibility(View.VISIBLE);
                scrollViewaddbene.setVisibility(View.GONE);

                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                try {
                    doRequestValidateLimit();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Transactions tab: empties and rebinds the list before the request so rows from the
        // previous load disappear at once; doRequestTrans then fills it and binds a new adapter.
        linlaytrbb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);

                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);

                txtlinetrbb.setVisibility(View.VISIBLE);
                lvtranslist.setVisibility(View.VISIBLE);

                transbeanlist.clear();

                adaptertrans = new TransAdapter(getActivity(), transbeanlist);
                lvtranslist.setAdapter(adaptertrans);
                adaptertrans.notifyDataSetChanged();

                try {
                    doRequestTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The balance loads once each time the view is created, and again after the last part of a
        // transfer is answered.
        balanceMethod();

        return view;
    }

    /**
     * Binds each beneficiary row and wires its verify and transfer buttons. Each listener looks up
     * the bean by the row's position in the list given to the constructor, which is benbeanlist in
     * every use in this class.
     */
    public class BenAdapter extends BaseAdapter {

        private List<BenBeanGo> beneficiaries;
        private LayoutInflater inflater;
        private Context context;
        private BenAdapter.ViewHolder holder;

        public BenAdapter(Context context, List<BenBeanGo> beneficiaries) {
            this.context = context;
            this.beneficiaries = beneficiaries;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return beneficiaries.size();
        }

        /**
         * Returns the position itself rather than the bean; rows read their bean directly from the
         * list.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches a row's child views in the row's tag, so a recycled row does not search its
         * layout again.
         */
        public class ViewHolder {

            public TextView textdetails;
            public Button btntransfer;
            public Button btnverifynew;
            public ImageView imagedeletebene;
        }

        /**
         * A null convertView means no recycled row is available, so a new row is inflated and its
         * holder stored as its tag; otherwise the stored holder is reused. The holder field is
         * reassigned on each call, and the listeners capture position, not the holder.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.benelistrowgo, parent, false);
                holder = new BenAdapter.ViewHolder();
                holder.textdetails = (TextView) convertView.findViewById(R.id.spinnerTarget1);
                holder.btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
                holder.btnverifynew = (Button) convertView.findViewById(R.id.btnverifynew);
                holder.imagedeletebene = (ImageView) convertView.findViewById(R.id.imagedeletebene);
                convertView.setTag(holder);

            } else {
                holder = (BenAdapter.ViewHolder) convertView.getTag();
            }

            final BenBeanGo translist = beneficiaries.get(position);

            // Reset the optional controls on every bind, because a recycled row may still show
            // them from another beneficiary.
            holder.imagedeletebene.setVisibility(View.GONE);
            holder.btnverifynew.setVisibility(View.GONE);

            // Only the value "0" counts as unverified and shows the verify button; any other
            // value, such as "1", is shown as verified with the button hidden.
            String is_verified = translist.getIs_verified();

            String isvarify = "No";

            if (is_verified.equalsIgnoreCase("0")) {
                isvarify = "No";
                holder.btnverifynew.setVisibility(View.VISIBLE);

            } else {
                isvarify = "Yes";
                holder.btnverifynew.setVisibility(View.GONE);
            }

            String beneficiary_name = translist.getBeneficiary_name();

            String beneficiary_account_no = translist.getBeneficiary_account_no();
            String beneficiary_ifsc_code = translist.getBeneficiary_ifsc_code();
            // Example row text: "Varified: No", then Name, Acc No and IFSC Code, each on its own
            // line.
            holder.textdetails.setText("Varified: " + isvarify + "\nName: " + beneficiary_name + "\nAcc No: " + beneficiary_account_no + "\nIFSC Code: " + beneficiary_ifsc_code);

            // Reads the bean again at click time. It checks that the stored sender number has 10
            // characters and that the trimmed id, account number and IFSC are not empty before
            // sending the verification request.
            holder.btnverifynew.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    BenBeanGo translist = beneficiaries.get(position);
                    String beneficiary_id = translist.getBeneficiary_id().trim();
                    String beneficiary_account_no = translist.getBeneficiary_account_no().trim();
                    String beneficiary_ifsc_code = translist.getBeneficiary_ifsc_code().trim();

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String validation_mobileno = prefs.getString("valimob", "");

                    if (validation_mobileno.length() != 10) {
                        Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                    } else if (beneficiary_id.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid Beneficiary Id.", Toast.LENGTH_LONG).show();
                    } else if (beneficiary_account_no.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid Account No.", Toast.LENGTH_LONG).show();
                    } else if (beneficiary_ifsc_code.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                    } else {

                        // <pinno> and <pinno2> are separate placeholders here, so PinNo and
                        // PinNumber both get the app PIN.
                        String Req_URL = new String(
                                "https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/BeneficiaryVerification?" +
                                        "MobileNo=<mobile_number>&PinNo=<pinno>" +
                                        "&MobileNumber=<validation_mobileno>&" +
                                        "BenId=<benid>&AccountNo=<accno>" +
                                        "&IFSC=<ifsccd>&PinNumber=<pinno2>");

                        String requesturl = Req_URL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                .replaceAll("<validation_mobileno>", validation_mobileno)
                                .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                .replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN)
                                .replaceAll("<benid>", URLEncoder.encode(beneficiary_id))
                                .replaceAll("<accno>", URLEncoder.encode(beneficiary_account_no))
                                .replaceAll("<ifsccd>", URLEncoder.encode(beneficiary_ifsc_code));

                        // doRequestVarify shows the reply's message and reloads the list, so this
                        // row's verified state is updated from the server.
                        try {
                            doRequestVarify(requesturl);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }


                }

            });

            // Opens a full-screen transfer dialog for this row that cannot be cancelled by tapping
            // outside. The bean's values are copied into final locals, so the dialog's buttons
            // keep using this beneficiary even if benbeanlist is reloaded while the dialog is
            // open.
            holder.btntransfer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog2 = new Dialog(getActivity());
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.frgmntdmttransfergo);
                    dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    dialog2.setCancelable(false);

                    TextView textbankdet = (TextView) dialog2.findViewById(R.id.textbankdet);

                    final EditText dmtedtamnt = (EditText) dialog2.findViewById(R.id.dmtedtamnt);

                    final Button btntfrcheckcharges = (Button) dialog2.findViewById(R.id.dmtbtntfrcheckcharges);
                    final Button btntfrproceed = (Button) dialog2.findViewById(R.id.dmtbtntfrproceed);
                    final Button btntfrcancel = (Button) dialog2.findViewById(R.id.dmtbtntfrcancel);

                    BenBeanGo translist = beneficiaries.get(position);

                    final String beneficiary_name = translist.getBeneficiary_name();

                    final String beneficiary_account_no = translist.getBeneficiary_account_no();

                    final String beneficiary_ifsc_code = translist.getBeneficiary_ifsc_code();

                    final String beneficiary_id = translist.getBeneficiary_id();

                    textbankdet.setText("Name: " + beneficiary_name + "\nAcc No: " + beneficiary_account_no + "\nIFSC Code: " + beneficiary_ifsc_code);

                    // Asks the server what the typed amount will cost and shows the answer; no
                    // money is sent from this button.
                    btntfrcheckcharges.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Only whole numbers pass. Input such as "12.5", "abc" or an empty
                            // field leaves trfamnt at 0 and is rejected as an invalid amount.
                            String transferamnt = dmtedtamnt.getText().toString().trim();
                            int trfamnt = 0;

                            try {
                                trfamnt = Integer.parseInt(transferamnt);
                            } catch (Exception e) {
                            }

                            if (trfamnt <= 0) {
                                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                            } else {

                                String Req_URL = new String(
                                        "https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/DMRCharges?" +
                                                "MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>");

                                String requesturl = Req_URL.replaceAll(
                                        "<mobile_number>",
                                        AppUtils.RECHARGE_REQUEST_MOBILENO)
                                        .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<amt>", "" + trfamnt);

                                // The progress dialog is created here on the UI thread and
                                // dismissed by the handler when the reply arrives.
                                try {

                                    final ProgressDialog progressDialog = new ProgressDialog(
                                            getActivity());
                                    progressDialog.setMessage("Please Wait...");
                                    progressDialog.show();

                                    // The worker thread stores the reply in res and posts message
                                    // 2. The Handler field is created while this Thread object is
                                    // constructed on the UI thread, so handleMessage runs on the
                                    // UI thread and may touch dialogs and views.
                                    new Thread() {

                                        String res = "";

                                        public void run() {
                                            try {

                                                res = CustomHttpClient.executeHttpGet(requesturl);
                                                System.out.println("res==" + res);

                                            } catch (Exception e) {
                                                res = "";
                                                e.printStackTrace();
                                            }

                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            Bundle b1 = new Bundle();
                                            b1.putString("text", "done");
                                            msg.setData(b1);
                                            grpmessageHandler2.sendMessage(msg);

                                        }

                                        @SuppressWarnings("unused")
                                        private Handler grpmessageHandler2 = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                if (getActivity() == null) {
                                                    return; // the user left (or rotated) while the request ran
                                                }

                                                if (msg.what == 2) {

                                                    progressDialog.dismiss();

                                                    String dmrCharge = "";
                                                    String message = "";

                                                    // The reply is one JSON object. Wrapping it in
                                                    // brackets lets JSONArray parse it, and the loop
                                                    // reads its single element. If parsing fails, the
                                                    // raw reply becomes the message and the charge stays
                                                    // empty.
                                                    if (res != null && res.length() > 0) {

                                                        res = "[" + res + "]";

                                                        try {

                                                            JSONArray jsonArray = new JSONArray(res);

                                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                                JSONObject object = jsonArray
                                                                        .getJSONObject(i);

                                                                dmrCharge = object.getString("DMRCharge").trim();
                                                                message = object.getString("Message").trim();

                                                            }

                                                        } catch (Exception e) {
                                                            message = res;
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        message = res;
                                                    }

                                                    // For a Message of "Charge" and a DMRCharge of "10"
                                                    // the dialog reads "Charge = 10"; an empty reply
                                                    // gives just " = ".
                                                    getInfoDialog(message + " = " + dmrCharge);

                                                }
                                            }

                                        };

                                    }.start();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Error to get DMR Charge.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                    // Checks the amount and compares it with the shown balance, splits it into
                    // parts and queues one MoneyTransfer request per part. The transfer dialog
                    // closes before the requests start.
                    btntfrproceed.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // splitlist still holds the previous transfer's lines until here;
                            // clearing it first keeps the final summary to this transfer's parts.
                            splitlist.clear();

                            String transferamnt = dmtedtamnt.getText().toString().trim();
                            int trfamnt = 0;

                            try {
                                trfamnt = Integer.parseInt(transferamnt);
                            } catch (Exception e) {
                            }

                            if (trfamnt <= 0) {
                                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                            } else {

                                // loopval ends as the index of the last part and remainingamnt as
                                // that part's amount; these defaults stand for a single part.
                                int loopval = 1;

                                int remainingamnt = 0;

                                // If the balance text parses and is lower than the amount, the
                                // transfer stops here and nothing is sent. If the text does not
                                // parse, for example while it is still empty, the exception is
                                // swallowed and the transfer goes ahead.
                                try {

                                    String blnc = textuserbalance.getText().toString().trim();
                                    double bal = Double.parseDouble(blnc);

                                    if (bal < trfamnt) {
                                        Toast.makeText(getActivity(), "Your Balance is lower than Transfer Amount.", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                } catch (Exception e) {
                                }

                                // Split into transfers of 5000; loopval is the index of the last (remainder) transfer
                                try {

                                    System.out.println(trfamnt + "==0");

                                    // For 12000: remainingamnt starts at 7000 with loopval 1, and
                                    // the loop takes it to 2000 with loopval 2, so parts 0 and 1
                                    // send 5000 each and part 2 sends 2000. For 10000 the loop
                                    // does not run: loopval stays 1 and the last part is 5000.
                                    if (trfamnt > 5000) {
                                        remainingamnt = trfamnt - 5000;

                                        try {

                                            System.out.println(remainingamnt + "==1");

                                            while (remainingamnt > 5000) {
                                                remainingamnt = remainingamnt - 5000;
                                                loopval = loopval + 1;
                                                System.out.println(remainingamnt + "==" + loopval);
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        // Amounts of 5000 or less go as one part, index 0,
                                        // carrying the whole amount.
                                        remainingamnt = trfamnt;
                                        loopval = 0;
                                    }

                                    System.out.println(remainingamnt + "*==*" + loopval);

                                } catch (Exception e) {
                                }

                                // infotext is the heading of the summary that the last part's
                                // reply shows.
                                String infotext = "Transfer Total Amount = " + trfamnt;

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                String validation_mobileno = prefs.getString("valimob", "");

                                // The transfer dialog is closed before the requests are queued, so
                                // the parts cannot be sent twice from the same dialog.
                                dialog2.dismiss();

                                // One progress dialog is shared by every part and stays up until
                                // the last part's reply.
                                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                // Each call below only queues a task, so this loop finishes at
                                // once and the replies arrive later, one part at a time.
                                for (int i = 0; i <= loopval; i++) {

                                    // Only the last index sends remainingamnt; every earlier index
                                    // sends a fixed 5000.
                                    if (i == loopval) {

                                        // <pinno> appears twice in this template, so replaceAll
                                        // fills both PinNo and PinNumber. The beneficiary id fills
                                        // both RecipientId and BenId.
                                        String Req_URL
                                                = new String("https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/MoneyTransfer?" +
                                                "MobileNo=<mobile_number>&PinNo=<pinno>" +
                                                "&SenderMobileNo=<validation_mobileno>&" +
                                                "Amount=<amnt>" +
                                                "&AccountNo=<accno>&IFSC=<ifsccd>" +
                                                "&PinNumber=<pinno>" +
                                                "&RecipientId=<rcid>" +
                                                "&Recipient_Name=<rcname>" +
                                                "&BenId=<BenId>");

                                        String requesturl = Req_URL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                .replaceAll("<validation_mobileno>", validation_mobileno)
                                                .replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN)
                                                .replaceAll("<amnt>", "" + remainingamnt)
                                                .replaceAll("<accno>", URLEncoder.encode(beneficiary_account_no))
                                                .replaceAll("<ifsccd>", URLEncoder.encode(beneficiary_ifsc_code))
                                                .replaceAll("<rcid>", URLEncoder.encode(beneficiary_id))
                                                .replaceAll("<rcname>", URLEncoder.encode(beneficiary_name))
                                                .replaceAll("<BenId>", URLEncoder.encode(beneficiary_id));

                                        try {
                                            // i and loopval let the reply handler tell whether
                                            // this is the last part; remainingamnt is the amount
                                            // printed in this part's line.
                                            doRequestTransferbb(requesturl, infotext, i, loopval, remainingamnt, progressDialog);
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                    } else {

                                        // Same template as the last part, but with the amount
                                        // fixed at 5000.
                                        String Req_URL = new String("https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/MoneyTransfer?" +
                                                "MobileNo=<mobile_number>&PinNo=<pinno>" +
                                                "&SenderMobileNo=<validation_mobileno>&" +
                                                "Amount=<amnt>" +
                                                "&AccountNo=<accno>&IFSC=<ifsccd>" +
                                                "&PinNumber=<pinno>" +
                                                "&RecipientId=<rcid>" +
                                                "&Recipient_Name=<rcname>" +
                                                "&BenId=<BenId>");

                                        String requesturl = Req_URL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                .replaceAll("<validation_mobileno>", validation_mobileno)
                                                .replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN)
                                                .replaceAll("<amnt>", "5000")
                                                .replaceAll("<accno>", URLEncoder.encode(beneficiary_account_no))
                                                .replaceAll("<ifsccd>", URLEncoder.encode(beneficiary_ifsc_code))
                                                .replaceAll("<rcid>", URLEncoder.encode(beneficiary_id))
                                                .replaceAll("<rcname>", URLEncoder.encode(beneficiary_name))
                                                .replaceAll("<BenId>", URLEncoder.encode(beneficiary_id));

                                        try {
                                            // Earlier parts report 5000 as their amount in the
                                            // summary.
                                            doRequestTransferbb(requesturl, infotext, i, loopval, 5000, progressDialog);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }

                        }
                    });

                    // Cancel only closes the dialog; nothing is sent.
                    btntfrcancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });

                    dialog2.show();
                }
            });

            return convertView;
        }

    }

    /**
     * Binds each transaction as one block of text. The check-status and refund images are hidden
     * on every bind.
     */
    public class TransAdapter extends BaseAdapter {

        private List<DMTTransBeanGo> transactions;
        private LayoutInflater inflater;
        private Context context;
        private TransAdapter.ViewHolder holder;

        public TransAdapter(Context context, List<DMTTransBeanGo> transactions) {
            this.context = context;
            this.transactions = transactions;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {

            public TextView textdetails;
            public ImageView imagechkst;
            public ImageView imagerefund;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row and holder are made only when there is no row to recycle; otherwise the
            // holder comes from the row's tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.transrowdmt, parent, false);
                holder = new TransAdapter.ViewHolder();
                holder.textdetails = (TextView) convertView.findViewById(R.id.transTarget1);
                holder.imagechkst = (ImageView) convertView.findViewById(R.id.imagechkst);
                holder.imagerefund = (ImageView) convertView.findViewById(R.id.imagerefund);
                convertView.setTag(holder);

            } else {
                holder = (TransAdapter.ViewHolder) convertView.getTag();
            }

            DMTTransBeanGo translist = transactions.get(position);

            // doRequestTrans sets every field on the beans it builds, using "" for missing keys,
            // so these getters return text for those rows.
            String name = translist.getRecipient_name().toUpperCase();
            String Beneficiary_Mobile = translist.getRecipient_mobile();
            String bank = translist.getBankName().toUpperCase();
            String createdt = translist.getCreatedDate();

            String ifsc = translist.getIfsc().toUpperCase();
            String acno = translist.getAccountno();
            String servicenm = translist.getServiceName().toUpperCase();
            String amount = translist.getAmount();
            String rechargeid = translist.getRechargeId();
            String trid = translist.getTransactionId();
            String bankid = translist.getBankRefrenceNo();

            String statusid = translist.getTransactionStatus();

            String txtstatus = "Unknown";

            // Status codes map to text: "7" is Success, "6" is Fail, "5" is Pending, and any other
            // value shows Unknown.
            if (statusid.equalsIgnoreCase("7")) {
                txtstatus = "Success";
            } else if (statusid.equalsIgnoreCase("6")) {
                txtstatus = "Fail";
            } else if (statusid.equalsIgnoreCase("5")) {
                txtstatus = "Pending";
            }

            holder.imagerefund.setVisibility(View.GONE);
            holder.imagechkst.setVisibility(View.GONE);

            // For "x(1500000000000)y", the text between the last "(" and the last ")" is
            // "1500000000000".
            String datetime = createdt.lastIndexOf(")") > createdt.lastIndexOf("(") ? createdt.substring(createdt.lastIndexOf("(") + 1, createdt.lastIndexOf(")")).trim() : createdt; // no date in parentheses: shown as it is

            // Only values longer than 8 characters are tried as epoch milliseconds and formatted
            // as dd-MM-yyyy HH:mm:ss in the device's time zone. A short value such as "0" is shown
            // as it is, and text that is not a whole number stays as extracted because the
            // exception is ignored.
            if (datetime.length() > 8) {
                try {
                    DateFormat f4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    long milllisecond = Long.parseLong(datetime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(milllisecond);
                    datetime = f4.format(calendar.getTime());
                } catch (Exception e) {
                }
            }

            // The row lists date, status, amount, name, mobile, bank with IFSC, account with
            // service name, and the three reference ids, one per line.
            holder.textdetails.setText(datetime + "\nStatus: " + txtstatus + "\nAmount: " + amount + "\nName: " + name + "\nMobile: " + Beneficiary_Mobile + "\nBank: " + bank + " (" + ifsc + ")\nAcc: " + acno + " (" + servicenm + ")" + "\nRechargeId: " + rechargeid + "\nTransactionId: " + trid + "\nBankRefrenceNo: " + bankid);

            return convertView;
        }
    }

    /**
     * Expects the host activity to be a BaseNavigationActivity; it sets the money-transfer title
     * and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

    }

    /**
     * Shows the OTP prompt for the beneficiary being added. transId is the trans_id from the
     * AddBeneficiary reply, and it goes back to the server with the typed OTP and the form values
     * read here.
     */
    private void showOTPdialog(final String transId) {

        // The form values are captured when the dialog opens, and the OTP request sends these
        // captured values, not what is typed later.
        final String mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
        final String accno = dmtedtaccnobb.getText().toString().trim();
        final String accnm = dmtedtaccnamebb.getText().toString().trim();
        final String ifsc = dmtedtifscbb.getText().toString().trim();

        // On the first call otpDialog is still null and the catch absorbs that; on later calls any
        // earlier dialog is closed.
        try {
            otpDialog.dismiss();
        } catch (Exception e) {
        }

        // The new dialog dims the screen behind it and cannot be cancelled by tapping outside, so
        // the user must send or cancel.
        otpDialog = new Dialog(getActivity());
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.otp, null);
        otpDialog.setContentView(view);
        otpDialog.setCancelable(false);

        otpDialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        // The views are looked up in the inflated layout after the dialog is shown; the lookup
        // does not depend on the dialog being shown.
        otpDialog.show();

        final EditText edtotp = (EditText) view.findViewById(R.id.edtotp);

        Button btnotpsend = (Button) view.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button) view.findViewById(R.id.btnotpcancel);

        btnotpsend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty OTP is rejected first, then the same form rules as the submit button
                // apply, and finally transId must be longer than 3 characters.
                String otpstr = edtotp.getText().toString().trim();

                if (otpstr.length() <= 0) {
                    Toast.makeText(getActivity(), "Incorrect OTP.",Toast.LENGTH_LONG).show();
                } else if (mobval1.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (accnm.length() <= 1) {
                    Toast.makeText(getActivity(), "Invalid Beneficiary Name.", Toast.LENGTH_SHORT).show();
                } else if (accno.length() <= 5) {
                    Toast.makeText(getActivity(), "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                } else if (ifsc.length() <= 4) {
                    Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                } else if (transId.length() <= 3) {
                    Toast.makeText(getActivity(), "Invalid Transaction Id.", Toast.LENGTH_SHORT).show();
                } else {


                    String Req_URL = new String("https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/AddBeneficiaryOTP?" +
                            "MobileNo=<mobile_number>&PinNo=<pinno>" +
                            "&MobileNumber=<validation_mobileno>&" +
                            "BenName=<bname>&AccountNo=<accno>" +
                            "&IFSC=<ifsccd>&TransactionId=<trid>&OTP=<otp>");

                    String requesturl = Req_URL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<validation_mobileno>", mobval1)
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<bname>", URLEncoder.encode(accnm))
                            .replaceAll("<accno>", URLEncoder.encode(accno))
                            .replaceAll("<ifsccd>", URLEncoder.encode(ifsc))
                            .replaceAll("<trid>", URLEncoder.encode(transId))
                            .replaceAll("<otp>", URLEncoder.encode(otpstr));

                    // The OTP dialog closes before the request, and doRequestOTP's progress dialog
                    // takes its place.
                    otpDialog.dismiss();

                    try {
                        doRequestOTP(requesturl);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        });

        // Cancel closes the prompt without sending anything; the form values stay in place.
        btnotpcancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                otpDialog.dismiss();
            }
        });
    }

    /**
     * Sends the OTP request and shows the outcome as a toast. Whatever the outcome, it then clears
     * the form, returns to the beneficiary tab and reloads the list and limit.
     */
    private void doRequestOTP(final String requesturl) throws Exception {
        // ProgressDialog.show already displays the dialog; the calls that follow change its
        // message and leave it shown.
        final ProgressDialog progressDialog = ProgressDialog.show(
                getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Same thread-and-handler pattern as the charge check: the reply goes into res on the
        // worker thread and is parsed in handleMessage on the UI thread.
        new Thread() {

            String res = "";

            public void run() {
                try {

                    res = CustomHttpClient.executeHttpGet(requesturl);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" +res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b1 = new Bundle();
                b1.putString("text", "done");
                msg.setData(b1);
                grpmessageHandler2.sendMessage(msg);

            }

            @SuppressWarnings("unused")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {

                        progressDialog.dismiss();

                        String message = "";

                        // The reply carries its result as the data value, and that text is parsed
                        // again as a second object holding status and message.
                        if (res != null && res.length() > 0) {

                            res = "[" + res + "]";

                            try {

                                JSONArray jsonArray = new JSONArray(res);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    message = object.getString("data").trim();

                                }

                            } catch (Exception e) {
                                message = "";
                            }

                        } else {
                            message = "";
                        }

                        // A data value of 5 characters or fewer, or the text "null", counts as no
                        // answer.
                        if (message != null && message.length() > 5 && !message.equalsIgnoreCase("null")) {

                            message = "[" + message + "]";

                            String status = "";
                            String mesdata = "";

                            try {
                                JSONArray jsonArray = new JSONArray(message);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    status = object.getString("status").trim();
                                    mesdata = object.getString("message").trim();
                                }

                            } catch (Exception e) {
                                status = "";
                            }

                            // Only a status of "True" (any case) shows the server's message; any
                            // other status shows a generic error.
                            if (status.equalsIgnoreCase("True")) {
                                Toast.makeText(getActivity(), ""+ mesdata, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "Invalid Information.", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                        // Account, name and IFSC are cleared, but the mobile field keeps the
                        // sender number for the next beneficiary.
                        dmtedtaccnobb.setText("");
                        dmtedtaccnamebb.setText("");
                        dmtedtifscbb.setText("");

                        // Switch back to the beneficiary tab so the reloaded list shows the new
                        // beneficiary.
                        txtlinerechargebb.setVisibility(View.VISIBLE);
                        txtlinestvbb.setVisibility(View.INVISIBLE);

                        lvbenilist.setVisibility(View.VISIBLE);
                        scrollViewaddbene.setVisibility(View.GONE);

                        txtlinetrbb.setVisibility(View.INVISIBLE);
                        lvtranslist.setVisibility(View.GONE);

                        try {
                            doRequestValidateLimit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                        }

                    }
                }

            };

        }.start();

    }

    /**
     * Sends AddBeneficiary and reads three JSON layers from the reply. Only when every layer
     * reports success and a trans_id is present does it open the OTP dialog.
     */
    private void doRequestAddBene(final String requesturl) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(
                getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {

            String res = "";

            public void run() {

                try {

                    res = CustomHttpClient.executeHttpGet(requesturl);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" +res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b1 = new Bundle();
                b1.putString("text", "done");
                msg.setData(b1);
                grpmessageHandler2.sendMessage(msg);

            }

            @SuppressWarnings("unused")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {

                        // The progress dialog is dismissed before parsing, so it also closes when
                        // the reply is empty or cannot be parsed.
                        progressDialog.dismiss();

                        String data = "";
                        String status = "";
                        String mesdata = "";

                        // Layer one: the outer object's data value, read as text.
                        if (res != null && res.length() > 0) {

                            res = "[" + res + "]";

                            try {

                                JSONArray jsonArray = new JSONArray(res);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    data = object.getString("data").trim();

                                }

                            } catch (Exception e) {
                                data = "";
                            }

                            // Layer two: the outer data text must be present and not "null". Its
                            // status, message and inner data are read, and data is overwritten
                            // with the inner value.
                            if (data != null && data.length() > 0 && !data.equalsIgnoreCase("null")) {

                                data = "[" + data + "]";

                                String otp_status = "";
                                String message = "";
                                String trans_id = "";


                                try {
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        status = object.getString("status").trim();
                                        mesdata = object.getString("message").trim();
                                        data = object.getString("data").trim();
                                    }

                                } catch (Exception e) {
                                    status = "";
                                }

                                // Layer three is parsed only when layer two's status is "True".
                                // Its status and otp_status must both be "1", and trans_id must be
                                // longer than 2 characters. remarks replaces mesdata, so the toast
                                // shows the message and remarks together.
                                if (status.equalsIgnoreCase("True")) {

                                    otp_status = "";
                                    message = "";
                                    trans_id = "";


                                    try {
                                        data = "[" + data + "]";
                                        JSONArray jsonArray = new JSONArray(data);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            status = object.getString("status").trim();
                                            message = object.getString("message").trim();
                                            otp_status = object.getString("otp_status").trim();
                                            mesdata = object.getString("remarks").trim();
                                            trans_id = object.getString("trans_id").trim();
                                        }

                                    } catch (Exception e) {
                                        status = "";
                                    }

                                    // Any other combination, such as otp_status "0", ends with a
                                    // generic message and no OTP dialog.
                                    if (status.equalsIgnoreCase("1")) {

                                        if (otp_status.equalsIgnoreCase("1")) {

                                            if (trans_id.length() > 2) {

                                                Toast.makeText(getActivity(), "" + message + " " + mesdata, Toast.LENGTH_LONG).show();
                                                showOTPdialog(trans_id);
                                            } else {
                                                Toast.makeText(getActivity(), "Invalid Information", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Invalid Information", Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        Toast.makeText(getActivity(), "Invalid Information", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    // When layer two reports failure, its own message is shown as
                                    // is.
                                    Toast.makeText(getActivity(), "" + mesdata, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), "Invalid Information", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                    }
                }

            };

        }.start();

    }

    /**
     * Starts DownloadBal to fetch the account balance into textuserbalance.
     */
    private void balanceMethod() {

        String Req_URL = new String("https://api.topup-service.example/ReCharge/AndroidApi.asmx/Balance?" + "MobileNo=<mob>&PinNo=<pin>");
        String requesturl = Req_URL.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        DownloadBal download = new DownloadBal();
        // From API 11 the task runs on the thread pool, so it does not wait behind tasks queued
        // with plain execute(), such as the transfer parts.
        if (Build.VERSION.SDK_INT >= 11) {
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requesturl);
        } else {
            download.execute(requesturl);
        }
    }

    /**
     * Fetches the balance reply in the background and writes the Balance value into
     * textuserbalance on the UI thread.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String balance = "";
            // Every URL passed in is fetched but only the last reply is kept; balanceMethod passes
            // one.
            for (String requesturl : url) {

                try {
                    balance = CustomHttpClient.executeHttpGet(requesturl).toString();
                    System.out.println("bal=" + balance);
                } catch (Exception e) {
                    e.printStackTrace();
                    balance = "";
                }
            }
            return balance;
        }

        @Override
        protected void onPostExecute(String response) {

            // Two layers: the outer object must have Status "True" (any case), and then its Data
            // text is parsed for Balance.
            if (response != null && !response.equals("")) {

                response = "[" + response + "]";

                String message = "";
                String status = "";
                String message2 = "";
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        status = jsonObject.getString("Status").trim();
                        message = jsonObject.getString("Data").trim();
                    }

                    if (status.equalsIgnoreCase("True")) {

                        message = "[" + message + "]";


                        JSONArray jsonArray1 = new JSONArray(message);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            message2 = jsonObject.getString("Balance").trim();

                        }

                        // Written only after both layers parse. A missing key throws, the catch
                        // ignores it, and the previous balance text stays.
                        textuserbalance.setText("" + message2);

                    }

                } catch (Exception e) {
                }
            }


        }
    }

    /**
     * Fetches the sender's details. On the UI thread it then rebuilds benbeanlist, rebinds the
     * beneficiary list and, when a remaining limit is present, stores and shows it.
     */
    private void doRequestValidateLimit() throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(
                getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {

            String res = "";

            public void run() {

                // The URL is built on the worker thread from the current valimob value, so each
                // call picks up the sender number stored at that time.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String validation_mobileno = prefs.getString("valimob", "");

                String Req_URL = new String(
                        "https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/ValidateCustomer?" +
                                "MobileNo=<mobile_number>&PinNo=<pinno>" +
                                "&MobileNumber=<validation_mobileno>");

                String requesturl = Req_URL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<validation_mobileno>", validation_mobileno)
                        .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                try {

                    // The raw reply is logged under TAG before parsing.
                    res = CustomHttpClient.executeHttpGet(requesturl);
                    Log.e(TAG, "ValidateCust_DMT3  res=="+res );

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" +res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b1 = new Bundle();
                b1.putString("text", "done");
                msg.setData(b1);
                grpmessageHandler2.sendMessage(msg);

            }

            // Same thread-and-handler pattern: the Handler is created with the Thread on the UI
            // thread, so the list and texts below are updated there.
            @SuppressWarnings("unused")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {


                        String status = "";
                        String message = "";
                        String limitamnt = "";


                        // The list is cleared before parsing, so a failure at any layer below
                        // leaves the tab empty instead of showing old rows.
                        benbeanlist.clear();
                        progressDialog.dismiss();

                        if (res != null && res.length() > 0) {

                            res = "[" + res + "]";

                            try {

                                JSONArray jsonArray = new JSONArray(res);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    // Layer one: status and message are required, but a missing
                                    // data key only leaves the limit text empty.
                                    status = object.getString("status").trim();
                                    message = object.getString("message").trim();

                                    try {
                                        limitamnt = object.getString("data").trim();

                                    } catch (Exception e) {
                                        limitamnt = "";
                                    }

                                }

                            } catch (Exception e) {
                                status = "";
                            }

                            // Layer two is parsed only when layer one's status is "True"; its
                            // status must also be "True" before layer three is read.
                            if (status.equalsIgnoreCase("True")) {

                                String status1 = "";
                                String data1 = "";

                                limitamnt = "[" + limitamnt + "]";

                                try {

                                    JSONArray jsonArray = new JSONArray(limitamnt);

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object = jsonArray.getJSONObject(i);

                                        status1 = object.getString("status").trim();

                                        try {
                                            data1 = object.getString("data").trim();

                                        } catch (Exception e) {
                                            data1 = "";
                                        }

                                    }

                                } catch (Exception e) {
                                    status1 = "";
                                }

                                if (status1.equalsIgnoreCase("True")) {

                                    data1 = "[" + data1 + "]";

                                    String remaining_limit = "";
                                    String beneficiary = "";

                                    // Layer three holds remaining_limit and beneficiary, and
                                    // beneficiary is itself a JSON array in text form.
                                    try {
                                        JSONArray jsonArray = new JSONArray(data1);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            remaining_limit = object.getString("remaining_limit").trim();
                                            beneficiary = object.getString("beneficiary").trim();

                                        }

                                    } catch (Exception e) {
                                        // If layer three cannot be read, both values are emptied
                                        // and the exception's text is shown as a toast.
                                        remaining_limit = "";

                                        beneficiary = "";
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    // A non-empty limit is saved under limitamount for the next
                                    // onCreateView and shown now with the stored
                                    // verification-charge text. For example, remaining_limit
                                    // "25000" shows "Limit : Rs.25000".
                                    if (remaining_limit.length() > 0) {

                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("limitamount", "Limit : Rs." + remaining_limit);
                                        editor.commit();

                                        String dmtcharge = prefs.getString("DMRVerificationChargespref", "DMR Verification Charges = Rs.0.0");
                                        textlimitshow.setText("Limit : Rs." + remaining_limit + "\n" + dmtcharge);
                                    }

                                    // A beneficiary text of 3 characters or fewer, such as "[]",
                                    // counts as having no beneficiaries.
                                    if (beneficiary.length() > 3) {

                                        try {

                                            // Every key below is required. If an entry lacks one,
                                            // the exception ends the loop and shows the error, and
                                            // the entries added before it stay in the list.
                                            JSONArray jsonArray1 = new JSONArray(beneficiary);
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                JSONObject benObject = jsonArray1.getJSONObject(j);

                                                String beneficiary_id = benObject.getString("beneficiary_id").trim();
                                                String beneficiary_name = benObject.getString("beneficiary_name").trim();
                                                String beneficiary_account_no = benObject.getString("beneficiary_account_no").trim();
                                                String beneficiary_ifsc_code = benObject.getString("beneficiary_ifsc_code").trim();
                                                String is_active = benObject.getString("is_active").trim();
                                                String is_verified = benObject.getString("is_verified").trim();
                                                String verification_available = benObject.getString("verification_available").trim();
                                                String delete_available = benObject.getString("delete_available").trim();
                                                String disabled_available = benObject.getString("disabled_available").trim();
                                                String enable_available = benObject.getString("enable_available").trim();


                                                BenBeanGo benBean = new BenBeanGo();
                                                benBean.setBeneficiary_id(beneficiary_id);
                                                benBean.setBeneficiary_name(beneficiary_name);
                                                benBean.setBeneficiary_account_no(beneficiary_account_no);
                                                benBean.setBeneficiary_ifsc_code(beneficiary_ifsc_code);
                                                benBean.setIs_active(is_active);
                                                benBean.setIs_verified(is_verified);
                                                benBean.setVerification_available(verification_available);
                                                benBean.setDelete_available(delete_available);
                                                benBean.setDisabled_available(disabled_available);
                                                benBean.setEnable_available(enable_available);

                                                benbeanlist.add(benBean);

                                            }


                                        } catch (Exception e) {
                                            Toast.makeText(getActivity(), "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                            }

                        }

                        // A new adapter is bound on every reply, including failed ones; it reads
                        // benbeanlist, which the row listeners also index by position.
                        adapterbb = new BenAdapter(getActivity(), benbeanlist);
                        lvbenilist.setAdapter(adapterbb);
                        adapterbb.notifyDataSetChanged();

                    }
                }

            };

        }.start();

    }

    /**
     * Loads the sender's past transfers into transbeanlist and binds a new TransAdapter, with a
     * toast when nothing is loaded.
     */
    private void doRequestTrans() throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {

            String res = "";

            public void run() {

                // The URL is built inside the try, so a failure here or in the request ends as an
                // empty reply.
                try {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String validation_mobileno = prefs.getString("valimob", "");

                    String Req_URL = new String(
                            "https://api.topup-service.example/ReCharge/GoMoneyTransfer.asmx/TransactionList?" +
                                    "MobileNo=<mobile_number>&PinNo=<pinno>" +
                                    "&SenderMobileno=<validation_mobileno>");

                    String requesturl = Req_URL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<validation_mobileno>", validation_mobileno)
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                    res = CustomHttpClient.executeHttpGet(requesturl);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" +res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b1 = new Bundle();
                b1.putString("text", "done");
                msg.setData(b1);
                grpmessageHandler2.sendMessage(msg);

            }

            @SuppressWarnings("unused")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        // Cleared again on arrival, so only this reply's rows are shown.
                        transbeanlist.clear();

                        if (res != null && res.length() > 0) {

                            res = "[" + res + "]";

                            try {

                                JSONArray jsonArray = new JSONArray(res);

                                // The outer array holds the single wrapped reply; its data value
                                // is parsed as an array of transactions.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    String data = "";

                                    try {

                                        JSONObject object = jsonArray.getJSONObject(i);

                                        data = object.getString("data").trim();

                                        JSONArray transArray = new JSONArray(data);

                                        for (int ii = 0; ii < transArray.length(); ii++) {

                                            JSONObject transObject = transArray.getJSONObject(ii);

                                            DMTTransBeanGo transBean = new DMTTransBeanGo();
                                            String accountno = "";

                                            // Each field is optional: a missing key stores "", so
                                            // the beans built here carry text in every field
                                            // TransAdapter reads.
                                            try {
                                                accountno = transObject.getString("accountno").trim();
                                                transBean.setAccountno(accountno);
                                            } catch (Exception e) {
                                                accountno = "";
                                                transBean.setAccountno(accountno);
                                            }

                                            String Amount = "";

                                            try {
                                                Amount = transObject.getString("Amount").trim();
                                                transBean.setAmount(Amount);
                                            } catch (Exception e) {
                                                Amount = "";
                                                transBean.setAmount(Amount);
                                            }

                                            String bankName = "";

                                            try {
                                                bankName = transObject.getString("bankName").trim();
                                                transBean.setBankName(bankName);
                                            } catch (Exception e) {
                                                bankName = "";
                                                transBean.setBankName(bankName);
                                            }

                                            String BankRefrenceNo = "";

                                            try {
                                                BankRefrenceNo = transObject.getString("BankRefrenceNo").trim();
                                                transBean.setBankRefrenceNo(BankRefrenceNo);
                                            } catch (Exception e) {
                                                BankRefrenceNo = "";
                                                transBean.setBankRefrenceNo(BankRefrenceNo);
                                            }

                                            String CreateByUserName = "";

                                            try {
                                                CreateByUserName = transObject.getString("CreateByUserName").trim();
                                                transBean.setCreateByUserName(CreateByUserName);
                                            } catch (Exception e) {
                                                CreateByUserName = "";
                                                transBean.setCreateByUserName(CreateByUserName);
                                            }

                                            String CreatedBy = "";
                                            try {
                                                CreatedBy = transObject.getString("CreatedBy").trim();
                                                transBean.setCreatedBy(CreatedBy);
                                            } catch (Exception e) {
                                                CreatedBy = "";
                                                transBean.setCreatedBy(CreatedBy);
                                            }

                                            String CreatedDate = "";
                                            try {
                                                CreatedDate = transObject.getString("CreatedDate").trim();
                                                transBean.setCreatedDate(CreatedDate);
                                            } catch (Exception e) {
                                                CreatedDate = "";
                                                transBean.setCreatedDate(CreatedDate);
                                            }

                                            String DistId = "";
                                            try {
                                                DistId = transObject.getString("DistId").trim();
                                                transBean.setDistId(DistId);
                                            } catch (Exception e) {
                                                DistId = "";
                                                transBean.setDistId(DistId);
                                            }

                                            String DistName = "";
                                            try {
                                                DistName = transObject.getString("DistName").trim();
                                                transBean.setDistName(DistName);
                                            } catch (Exception e) {
                                                DistName = "";
                                                transBean.setDistName(DistName);
                                            }

                                            String Id = "";
                                            try {
                                                Id = transObject.getString("Id").trim();
                                                transBean.setId(Id);
                                            } catch (Exception e) {
                                                Id = "";
                                                transBean.setId(Id);
                                            }

                                            String ifsc = "";
                                            try {
                                                ifsc = transObject.getString("ifsc").trim();
                                                transBean.setIfsc(ifsc);
                                            } catch (Exception e) {
                                                ifsc = "";
                                                transBean.setIfsc(ifsc);
                                            }

                                            String MdsId = "";
                                            try {
                                                MdsId = transObject.getString("MdsId").trim();
                                                transBean.setMdsId(MdsId);
                                            } catch (Exception e) {
                                                MdsId = "";
                                                transBean.setMdsId(MdsId);
                                            }

                                            String MDSName = "";
                                            try {
                                                MDSName = transObject.getString("MDSName").trim();
                                                transBean.setMDSName(MDSName);
                                            } catch (Exception e) {
                                                MDSName = "";
                                                transBean.setMDSName(MDSName);
                                            }

                                            String MobileNo = "";
                                            try {
                                                MobileNo = transObject.getString("MobileNo").trim();
                                                transBean.setMobileNo(MobileNo);
                                            } catch (Exception e) {
                                                MobileNo = "";
                                                transBean.setMobileNo(MobileNo);
                                            }

                                            String RechargeId = "";
                                            try {
                                                RechargeId = transObject.getString("RechargeId").trim();
                                                transBean.setRechargeId(RechargeId);
                                            } catch (Exception e) {
                                                RechargeId = "";
                                                transBean.setRechargeId(RechargeId);
                                            }

                                            String recipient_id_type = "";
                                            try {
                                                recipient_id_type = transObject.getString("recipient_id_type").trim();
                                                transBean.setRecipient_id_type(recipient_id_type);
                                            } catch (Exception e) {
                                                recipient_id_type = "";
                                                transBean.setRecipient_id_type(recipient_id_type);
                                            }

                                            String Recipient_MobileNo = "";
                                            try {
                                                Recipient_MobileNo = transObject.getString("recipient_mobile").trim();
                                                transBean.setRecipient_mobile(Recipient_MobileNo);
                                            } catch (Exception e) {
                                                Recipient_MobileNo = "";
                                                transBean.setRecipient_mobile(Recipient_MobileNo);
                                            }

                                            String recipient_name = "";
                                            try {
                                                recipient_name = transObject.getString("recipient_name").trim();
                                                transBean.setRecipient_name(recipient_name);
                                            } catch (Exception e) {
                                                recipient_name = "";
                                                transBean.setRecipient_name(recipient_name);
                                            }

                                            String RecipientId = "";
                                            try {
                                                RecipientId = transObject.getString("RecipientId").trim();
                                                transBean.setRecipientId(RecipientId);
                                            } catch (Exception e) {
                                                RecipientId = "";
                                                transBean.setRecipientId(RecipientId);
                                            }

                                            String ServiceId = "";
                                            try {
                                                ServiceId = transObject.getString("ServiceId").trim();
                                                transBean.setServiceId(ServiceId);
                                            } catch (Exception e) {
                                                ServiceId = "";
                                                transBean.setServiceId(ServiceId);
                                            }

                                            String ServiceName = "";
                                            try {
                                                ServiceName = transObject.getString("ServiceName").trim();
                                                transBean.setServiceName(ServiceName);
                                            } catch (Exception e) {
                                                ServiceName = "";
                                                transBean.setServiceName(ServiceName);
                                            }

                                            String TransactionId = "";
                                            try {
                                                TransactionId = transObject.getString("TransactionId").trim();
                                                transBean.setTransactionId(TransactionId);
                                            } catch (Exception e) {
                                                TransactionId = "";
                                                transBean.setTransactionId(TransactionId);
                                            }

                                            String Transactionstatus = "";
                                            try {
                                                Transactionstatus = transObject.getString("TransactionStatus").trim();
                                                transBean.setTransactionStatus(Transactionstatus);
                                            } catch (Exception e) {
                                                Transactionstatus = "";
                                                transBean.setTransactionStatus(Transactionstatus);
                                            }

                                            transbeanlist.add(transBean);
                                        }


                                    } catch (Exception e) {
                                        // A malformed element discards every row loaded so far and
                                        // stops the loop, so the tab shows either all rows or
                                        // none.
                                        e.printStackTrace();
                                        transbeanlist.clear();
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                // An unparsable reply also leaves the list empty, and the toast
                                // below reports it.
                                e.printStackTrace();
                                transbeanlist.clear();
                            }
                        }

                        // An empty result, from an empty reply, a parse failure or a reply with no
                        // transactions, shows "Data Not Available." and an empty list.
                        if (transbeanlist.size() <= 0) {
                            Toast.makeText(getActivity(), "Data Not Available.", Toast.LENGTH_LONG).show();
                        }

                        // The rows are bound through a new adapter over the same transbeanlist.
                        adaptertrans = new TransAdapter(getActivity(), transbeanlist);
                        lvtranslist.setAdapter(adaptertrans);
                        adaptertrans.notifyDataSetChanged();
                    }
                }
            };
        }.start();
    }

    /**
     * Shows msg in an "Info" dialog. The user must press OK or Cancel to close it, and both only
     * close it.
     */
    private void getInfoDialog(String msg) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        TextView textTile = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textTile.setText("Info");

        TextView textMsg = (TextView) dialog.findViewById(R.id.textViewmsg1);

        textMsg.setText(msg);
        textMsg.setMovementMethod(new ScrollingMovementMethod());

        // The dialog cannot be closed by tapping outside, so multi-part transfer summaries stay
        // until the user presses a button; the message text scrolls when it is long.
        dialog.setCancelable(false);

        final Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        final Button buttonCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCANCEL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Sends the beneficiary verification request, shows the reply's message, returns to the
     * beneficiary tab and reloads the list and limit.
     */
    private void doRequestVarify(final String requesturl) throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {

            String res = "";

            public void run() {

                try {

                    res = CustomHttpClient.executeHttpGet(requesturl);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                // The raw reply is logged under TAG before parsing.
                Log.e(TAG, " veriy res==" +res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b1 = new Bundle();
                b1.putString("text", "done");
                msg.setData(b1);
                grpmessageHandler2.sendMessage(msg);

            }

            @SuppressWarnings("unused")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        String message = "";

                        // The reply is a single object whose message value is shown; an empty
                        // reply shows "Error to get response.".
                        if (res != null && res.length() > 0) {

                            res = "[" + res + "]";

                            try {

                                JSONArray jsonArray = new JSONArray(res);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    message = object.getString("message").trim();

                                }

                            } catch (Exception e) {
                                // On a parse failure the exception's own text is shown instead.
                                message = e.getMessage();
                            }

                        } else {
                            message = "Error to get response.";
                        }

                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                        txtlinerechargebb.setVisibility(View.VISIBLE);
                        txtlinestvbb.setVisibility(View.INVISIBLE);

                        lvbenilist.setVisibility(View.VISIBLE);
                        scrollViewaddbene.setVisibility(View.GONE);

                        txtlinetrbb.setVisibility(View.INVISIBLE);
                        lvtranslist.setVisibility(View.GONE);

                        // The list is reloaded after every reply, so the row's verified state
                        // follows the server whether verification succeeded or not.
                        try {
                            doRequestValidateLimit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                        }
                    }


                }

            };

        }.start();

    }

    /**
     * Sends one transfer part. indexid is this part's index, totalloop the last index,
     * remainingamnt the amount this part sends, and infotext the summary heading.
     */
    private void doRequestTransferbb(final String requesturl, final String infotext, final int indexid, final int totalloop, final int remainingamnt, final ProgressDialog progressDialog) throws Exception {

        new AsyncTask<Void, Void, String>() { // the request runs off the UI thread; execute() runs the parts one after another

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return CustomHttpClient.executeHttpGet(requesturl);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String res) {
                try {

                    String status = "";

                    System.out.println(indexid + "==res==" +res);

                    String infotxt;

                    // Every reply adds exactly one line: the reply's Message in brackets, the raw
                    // reply if it does not parse, or "No Response" if it is empty.
                    if (res != null && res.length() > 0) {

                        res = "[" + res + "]";

                        try {

                            JSONArray jsonArray = new JSONArray(res);

                            infotxt = "";

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                // For part 0 of 5000 with Message "Success", the line reads "0).
                                // Transfer Amount = Rs.5000 [Success]".
                                status = object.getString("Message").trim();

                                infotxt = "" + indexid + "). Transfer Amount = Rs." + remainingamnt + " [" + status + "]";
                            }

                        } catch (Exception e) {
                            infotxt = "" + indexid + "). Transfer Amount = Rs." + remainingamnt + " " + res;

                        }

                    } else {
                        infotxt = "" + indexid + "). Transfer Amount = Rs." + remainingamnt + " " + "No Response";
                    }

                    // Lines are added in the order the replies arrive, which follows part order
                    // because the tasks run one after another.
                    splitlist.add(infotxt);

                    // Only the last part builds the summary: infotext first, then each part's line
                    // after a dashed separator.
                    if (indexid == totalloop) {

                        String message1 = infotext;

                        try {
                            // With two parts, the summary is the "Transfer Total Amount" heading,
                            // then the first part's line and the second part's line, each after
                            // its own separator.
                            for (int j = 0; j < splitlist.size(); j++) {
                                message1 = message1 + "\n" + "----------------------------\n" + splitlist.get(j);
                            }
                        } catch (Exception e) {
                        }

                        try {

                            progressDialog.dismiss(); // shown until the last part is answered
                            getInfoDialog(message1);

                            try {
                                // Reload the limit, the beneficiary list and the balance so the
                                // screen reflects the money sent.
                                doRequestValidateLimit();
                                balanceMethod();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
