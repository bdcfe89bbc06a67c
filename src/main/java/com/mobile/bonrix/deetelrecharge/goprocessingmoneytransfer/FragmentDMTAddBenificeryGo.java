/*
 * Collects a beneficiary's mobile number, name, account number and IFSC code, checks their
 * lengths, and sends them as a GET request to an AddBeneficiary endpoint. The request runs on a
 * worker thread, and its reply is handed to a Handler on the UI thread. The Handler unwraps nested
 * JSON and, on success, opens a dialog that asks for an OTP. Sending that OTP, together with the
 * same form values and the returned transaction id, goes through the same thread-plus-Handler
 * pattern against AddBeneficiaryOTP. A success there replaces this screen with the beneficiary
 * list.
 */
package com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.fragments.BaseFragment;
import com.mobile.bonrix.deetelrecharge.fragments.HomeFragment;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The submit flow and the OTP dialog both read the form fields, so the dialog only works while
 * this fragment's view still exists.
 */
public class FragmentDMTAddBenificeryGo extends BaseFragment {

    /**
     * These four inputs are read twice: once when submit is tapped and again when the OTP dialog
     * opens. The second request therefore carries the values present at that moment.
     */
    private EditText dmtedtmobilenoadd, dmtedtaccno, dmtedtaccname, dmtedtifsc;
    private Button dmtbtnsubmitadd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frgmntdmtaddbenifgo, container, false);

        AppUtils.position = 19;

        dmtedtmobilenoadd = (EditText) view.findViewById(R.id.dmtedtmobilenoadd);
        dmtedtaccno = (EditText) view.findViewById(R.id.dmtedtaccno);
        dmtedtaccname = (EditText) view.findViewById(R.id.dmtedtaccname);
        dmtedtifsc = (EditText) view.findViewById(R.id.dmtedtifsc);
        dmtbtnsubmitadd = (Button) view.findViewById(R.id.dmtbtnsubmitadd);

        // The mobile field is prefilled from the default shared preferences key "valimob", and
        // falls back to an empty string when the key is absent.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String valdmob = pref.getString("valimob", "");
        dmtedtmobilenoadd.setText(valdmob);

        // The other three fields are cleared each time the view is created, so returning to this
        // screen never shows a previous entry.
        dmtedtaccno.setText("");
        dmtedtaccname.setText("");
        dmtedtifsc.setText("");

        // Each tap validates the form, builds one URL and starts one background request. Nothing
        // here blocks a second tap while a request is still running.
        dmtbtnsubmitadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobval = dmtedtmobilenoadd.getText().toString().trim();
                String accno = dmtedtaccno.getText().toString().trim();
                String accnm = dmtedtaccname.getText().toString().trim();
                String ifsc = dmtedtifsc.getText().toString().trim();

                // The rules are checked in order and only the first failure is reported. The
                // mobile number must be exactly 10 characters, the name at least 2, the account
                // number at least 6 and the IFSC code at least 5. For example, an account number
                // "12345" (5 characters) is rejected with "Invalid Account Number."
                if (mobval.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (accnm.length() <= 1) {
                    Toast.makeText(getActivity(), "Invalid Beneficiary Name.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (accno.length() <= 5) {
                    Toast.makeText(getActivity(), "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ifsc.length() <= 4) {
                    Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each placeholder is swapped with replaceAll, which treats the first argument as
                // a regex. The angle-bracket tokens have no special regex meaning, so they match
                // literally.
                String url = new String("https://topup.example/ReCharge/GoMoneyTransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenName=<bname>&AccountNo=<accno>&IFSC=<ifsccd>");
                url = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                url = url.replaceAll("<validation_mobileno>", mobval); // the number the OTP step sends too
                url = url.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                // The name, account number and IFSC code are URL-encoded with the platform default
                // charset, so a name "A B" becomes "A+B". The mobile numbers and the AppUtils
                // values are inserted unencoded.
                url = url.replaceAll("<bname>", URLEncoder.encode(accnm));
                url = url.replaceAll("<accno>", URLEncoder.encode(accno));
                url = url.replaceAll("<ifsccd>", URLEncoder.encode(ifsc));

                // doRequest returns as soon as the thread starts. Any exception caught here
                // therefore comes from setup, such as showing the progress dialog, and not from
                // the network call.
                try {
                    doRequest(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    /**
     * Requires the host activity to be a BaseNavigationActivity, because the cast fails otherwise.
     * The toolbar title is set and both tab bars are hidden while this screen is visible.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.addbeni));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Shows a progress dialog, fetches the URL on a new thread, and lets the inner Handler parse
     * the reply on the UI thread. The reply may open the OTP dialog via showOTPdialog.
     */
    private void doRequest(final String userurl) throws Exception {

        // The dialog is created on the calling UI thread and is dismissed only inside the Handler
        // once the reply message arrives.
        final ProgressDialog pd = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        pd.setMessage("Please Wait...");
        pd.show();

        // The Handler below is a field of this anonymous Thread. It is initialised while the
        // Thread is constructed, which happens on the calling thread, so it binds to that thread's
        // Looper. That is why doRequest must be called from the UI thread.
        new Thread() {

            // res is written by run() on the worker thread before the message is sent, and is then
            // read and rewritten by the Handler.
            String res = "";

            public void run() {
                try {
                    // A failed request leaves res empty, and the Handler reports this as "Error to
                    // get response."
                    res = CustomHttpClient.executeHttpGet(userurl);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" + res);

                // The Handler only checks msg.what, so the value 2 must match the check in
                // handleMessage.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            @SuppressLint("Handler")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {
                        pd.dismiss();

                        if (res != null && res.length() > 0) {
                            // Wrapping a single object in brackets lets JSONArray parse it. For
                            // example, {"data":"x"} becomes [{"data":"x"}], which has one element.
                            // If the reply were already an array, getJSONObject would fail, and
                            // datastr would fall back to "".
                            res = "[" + res + "]";

                            JSONArray jsonArray = null;
                            String datastr = "";

                            try {
                                jsonArray = new JSONArray(res);
                                // Extract data from json
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject result = jsonArray
                                            .getJSONObject(i);
                                    datastr = result.getString("data").trim();
                                }

                            } catch (Exception e) {
                                datastr = "";
                            }

                            // getString returns the text "null" for a JSON null, so that case is
                            // treated as an empty payload and ends in "Invalid Information".
                            if (datastr != null && datastr.length() > 0 && !datastr.equalsIgnoreCase("null")) {

                                String statusstr = "";
                                String messagestr = "";
                                String datatstr = "";

                                try {
                                    // The "data" text is parsed again as JSON. A parse failure
                                    // clears statusstr, which then routes to the branch that shows
                                    // messagestr.
                                    datastr = "[" + datastr + "]";
                                    JSONArray jsonArray1 = new JSONArray(datastr);
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject result = jsonArray1.getJSONObject(i);
                                        statusstr = result.getString("status").trim();
                                        messagestr = result.getString("message").trim();
                                        datatstr = result.getString("data").trim();
                                    }
                                } catch (Exception e) {
                                    statusstr = "";
                                    datatstr = "";
                                }


                                // The case-insensitive check accepts "True" or "true". Any other
                                // status shows the server's message text.
                                if (statusstr.equalsIgnoreCase("True")) {

                                    String statusstr1 = "";
                                    String messagestr1 = "";
                                    String otpstatusstr = "";
                                    String remarksstr = "";
                                    String trans_idstr = "";

                                    try {
                                        // The inner "data" carries the OTP step's details. A
                                        // missing key throws an exception, which resets all five
                                        // values to "".
                                        datatstr = "[" + datatstr + "]";
                                        JSONArray jsonArray2 = new JSONArray(datatstr);
                                        for (int i = 0; i < jsonArray2.length(); i++) {
                                            JSONObject result = jsonArray2.getJSONObject(i);
                                            statusstr1 = result.getString("status").trim();
                                            messagestr1 = result.getString("message").trim();
                                            otpstatusstr = result.getString("otp_status").trim();
                                            remarksstr = result.getString("remarks").trim();
                                            trans_idstr = result.getString("trans_id").trim();
                                        }
                                    } catch (Exception e) {
                                        statusstr1 = "";
                                        messagestr1 = "";
                                        otpstatusstr = "";
                                        remarksstr = "";
                                        trans_idstr = "";
                                    }

                                    // Three gates must all pass before the OTP dialog opens:
                                    // status "1", otp_status "1", and a trans_id longer than 2
                                    // characters. Any failure gives the same "Invalid Information"
                                    // toast.
                                    if (statusstr1.equalsIgnoreCase("1")) {

                                        if (otpstatusstr.equalsIgnoreCase("1")) {
                                            if (trans_idstr.length() > 2) {
                                                // The server's message and remarks are shown
                                                // together just before the dialog opens.
                                                Toast.makeText(getActivity(), "" + messagestr1 + " " + remarksstr, Toast.LENGTH_LONG).show();
                                                showOTPdialog(trans_idstr);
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
                                    Toast.makeText(getActivity(), messagestr, Toast.LENGTH_LONG).show();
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


    //------------------------------------------------------------------------------- Otp
    private Dialog otpDialog;

    /**
     * Builds a non-cancelable OTP dialog bound to transId. Its send button validates the input,
     * builds the AddBeneficiaryOTP URL, closes the dialog and calls doRequestOTP.
     */
    private void showOTPdialog(final String transId) {
        // The form values are captured once when the dialog opens, and the send button uses these
        // copies.
        final String mobval = dmtedtmobilenoadd.getText().toString().trim();
        final String accno = dmtedtaccno.getText().toString().trim();
        final String accnm = dmtedtaccname.getText().toString().trim();
        final String ifsc = dmtedtifsc.getText().toString().trim();

        try {
            // On the first call otpDialog is null, and the resulting exception is swallowed. On
            // later calls any previous dialog is closed, so only one dialog is open at a time.
            otpDialog.dismiss();
        } catch (Exception e) {
        }

        otpDialog = new Dialog(getActivity());
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.otp, null);
        otpDialog.setContentView(layout);
        // Back and outside taps do not close the dialog. Only the send button, once its checks
        // pass, or the cancel button dismiss it.
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        otpDialog.show();


        final EditText edtotp = (EditText) layout.findViewById(R.id.edtotp);
        Button btnotpsend = (Button) layout.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button) layout.findViewById(R.id.btnotpcancel);

        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty OTP is refused. The transaction id must be at least 4 characters, which
                // is stricter than the 3 needed to open the dialog. So a 3-character trans_id
                // opens the dialog, but sending is refused with "Invalid Transaction Id."
                String otpstr = edtotp.getText().toString().trim();

                if (otpstr.length() <= 0) {
                    Toast.makeText(getActivity(), "Incorrect OTP.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mobval.length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (accnm.length() <= 1) {
                    Toast.makeText(getActivity(), "Invalid Beneficiary Name.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (accno.length() <= 5) {
                    Toast.makeText(getActivity(), "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ifsc.length() <= 4) {
                    Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (transId.length() <= 3) {
                    Toast.makeText(getActivity(), "Invalid Transaction Id.", Toast.LENGTH_SHORT).show();
                    return;
                }


                // This URL carries the same parameters as the first request, plus TransactionId
                // and OTP, so the server receives the beneficiary again with the code.
                String url = new String("https://topup.example/ReCharge/GoMoneyTransfer.asmx/AddBeneficiaryOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenName=<bname>&AccountNo=<accno>&IFSC=<ifsccd>&TransactionId=<trid>&OTP=<otp>");
                url = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                url = url.replaceAll("<validation_mobileno>", mobval);
                url = url.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                url = url.replaceAll("<bname>", URLEncoder.encode(accnm));
                url = url.replaceAll("<accno>", URLEncoder.encode(accno));
                url = url.replaceAll("<ifsccd>", URLEncoder.encode(ifsc));

                url = url.replaceAll("<trid>", URLEncoder.encode(transId));
                url = url.replaceAll("<otp>", URLEncoder.encode(otpstr));

                // The dialog closes before the request starts, and nothing in this flow reopens
                // it. After a failed OTP reply the user has to submit the form again to get a new
                // transaction id.
                otpDialog.dismiss();

                try {
                    // Setup exceptions are only logged here, so no toast appears, unlike the
                    // submit path.
                    doRequestOTP(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling sends no request, and the entered form stays on screen.
                otpDialog.dismiss();
            }
        });

    }


    /**
     * Uses the same thread-plus-Handler pattern as doRequest. The reply is unwrapped only two
     * levels, to status and message, and success navigates to the beneficiary list.
     */
    private void doRequestOTP(final String userurl) throws Exception {

        final ProgressDialog pd = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        pd.setMessage("Please Wait...");
        pd.show();

        new Thread() {

            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(userurl);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" + res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            @SuppressLint("Handler")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {
                        pd.dismiss();

                        // datastr is declared outside the reply check, so an empty res skips
                        // parsing and reaches the "Error to get response." branch below.
                        String datastr = "";

                        if (res != null && res.length() > 0) {
                            res = "[" + res + "]";

                            JSONArray jsonArray = null;

                            try {
                                jsonArray = new JSONArray(res);
                                // Extract data from json
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject result = jsonArray
                                            .getJSONObject(i);
                                    datastr = result.getString("data").trim();
                                }

                            } catch (Exception e) {
                                datastr = "";
                            }
                        }


                        // The payload must be longer than 5 characters. For example, "null" (4
                        // characters) or a short "{}" both end in "Error to get response." rather
                        // than "Invalid Information."
                        if (datastr != null && datastr.length() > 5 && !datastr.equalsIgnoreCase("null")) {

                            datastr = "[" + datastr + "]";

                            String statusstr = "";
                            String messagestr = "";

                            try {

                                JSONArray jsonArray1 = new JSONArray(datastr);
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject result = jsonArray1.getJSONObject(i);
                                    // A missing "status" or "message" key throws an exception,
                                    // which clears both values and leads to "Invalid Information."
                                    statusstr = result.getString("status").trim();
                                    messagestr = result.getString("message").trim();
                                }
                            } catch (Exception e) {
                                statusstr = "";
                                messagestr = "";
                            }

                            // On success the server's message is shown, then the container is
                            // replaced with FragmentDMTBenifiListGo. The back-stack entry is named
                            // after HomeFragment's class name.
                            if (statusstr.equalsIgnoreCase("True")) {
                                Toast.makeText(getActivity(), "" + messagestr, Toast.LENGTH_LONG).show();

                                FragmentDMTBenifiListGo fragh = new FragmentDMTBenifiListGo();
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, fragh).addToBackStack(HomeFragment.class.getName()).commitAllowingStateLoss(); // the reply may come after the app went to the background


                            } else {
                                Toast.makeText(getActivity(), "Invalid Information.", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            };
        }.start();
    }
    //------------------------------------------------------------------------------- Otp

}
