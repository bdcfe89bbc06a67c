/*
 * Registers a money-transfer customer and then confirms the registration with an OTP. Submit
 * checks the mobile number and name, builds a GET URL that carries the agent's number and PIN from
 * AppUtils, and runs GetRegisterDetails off the UI thread. If the response's Data.Status is
 * "True", a dialog asks for the OTP; its buttons start SendOtp to verify the code or ReSendOtp to
 * request a new one. A successful verify opens DMTAddBenificeryFragment for the same mobile
 * number. All three tasks share one progressDialog, the mobile field, dataStatus, and URL fields
 * that a click handler writes just before it calls execute.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the registration form and handles its own submit clicks; the three inner AsyncTasks turn
 * each server response into toasts, the OTP dialog or the next screen.
 */
public class DMTRegistrationFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * Tag for every Log.e call in the fragment and its inner tasks.
     */
    private String TAG = "DMTRegistrationFragment";
    /**
     * One dialog shared by all three tasks: each onPreExecute shows it and each onPostExecute
     * dismisses it, so it must exist before any task starts.
     */
    ProgressDialog progressDialog;

    /**
     * Bound once in initComponent; onClick reads both values at submit time.
     */
    private EditText et_mobile, et_username;
    private Button btn_submit;
    /**
     * mobile is captured at submit and reused by the verify and resend URLs, so the OTP always
     * goes to the number that was registered. Each URL field is set on the UI thread right before
     * its task runs and is read in doInBackground. dataStatus holds the Data.Status of the latest
     * response.
     */
    private String mobile, register_url, status, dataStatus, dataMessage, send_otp_url, resend_otp_url;
    /**
     * Created only after a successful registration response; SendOtp dismisses it after a
     * successful verify.
     */
    private Dialog otpDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_dmtregistration, container, false);
        AppUtils.position = 18;

        // Built here, before initComponent, so it already exists when the first click can start a
        // task.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancelable, so the user cannot close it with back while a request is running.
        progressDialog.setCancelable(false);

        // initComponent has to run before addComponent and before the prefill below, because both
        // use the views it binds.
        initComponent(view);
        addComponent();
        // A caller can pass the number under the "mobile" argument to prefill the form; with no
        // bundle the field keeps its layout default.
        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        if (bundle != null) {
            String number = bundle.getString("mobile");
            et_mobile.setText(number);
        }

        return view;
    }

    /**
     * Binds the widgets from the inflated layout to fields; the IDs must exist in
     * fragment_dmtregistration.
     */
    private void initComponent(View view) {
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_username = (EditText) view.findViewById(R.id.et_username);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
    }

    private void addComponent() {
        // The fragment is its own listener, and onClick tells the source apart by comparing the
        // view with btn_submit.
        btn_submit.setOnClickListener(this);
    }

    /**
     * Casts the host to BaseNavigationActivity to set the title and hide both tab bars, so this
     * fragment only works inside that activity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.registration));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {

        // Checks run in order: mobile length, then name, then connectivity; the first failure
        // shows a toast and no request is sent.
        if (v == btn_submit) {
            mobile = et_mobile.getText().toString().trim();
            String username = et_username.getText().toString().trim();
            // Encodes the name for the query string, so "Ravi Kumar" becomes "Ravi+Kumar". An
            // empty name encodes to an empty string and fails the check below.
            String username_encode = URLEncoder.encode(username);

            // Only the length is tested: the trimmed text must be exactly 10 characters.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
            } else if (username_encode.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid First Name.", Toast.LENGTH_SHORT).show();
            } else {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                } else {
                    // Only the name is encoded; the mobile number is appended as typed. The "?&"
                    // start gives the query an empty first parameter before MobileNo.
                    register_url = "https://moneyapi.example/ReCharge/moneyTransfer.asmx/RegisterCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&MobileNumber=" + mobile + "&Name=" + username_encode;
                    GetRegisterDetails getRegisterDetails = new GetRegisterDetails();
                    // A new task object is made on every click, because an AsyncTask instance can
                    // execute only once.
                    getRegisterDetails.execute();
                }
            }

        }
    }

    /**
     * Sends the registration request and, if the server reports success, builds and shows the OTP
     * dialog.
     */
    private class GetRegisterDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Runs on a worker thread and returns the whole response body, or null if the request
         * throws IOException or the body is empty.
         */
        @Override
        protected String doInBackground(Void... args) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw response as a string.
            String registerJsonStr = null;

            try {
                //Construct the URL for the request
                URL url = new URL(register_url);
                // getPath leaves out the query string, so only the endpoint path is logged, not
                // the number or PIN.
                Log.e("register_url : ", url.getPath());

                //Open the connection
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");

                urlConnection.connect();

                //Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    //Nothing to do
                    return null;
                }
                // InputStreamReader without a charset decodes with the platform default.
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine drops the line ending, and a newline is added back after each line, so
                // a body of "{" and "}" on two lines becomes "{\n}\n".
                while ((line = reader.readLine()) != null) {
                     /* Since it's JSON, adding a newline isn't necessary
                     (it won't affect parsing) but it does make debugging
                     a *lot* easier if you print out the completed
                     buffer for debugging */
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    //Stream was empty -returns null
                    return null;
                }
                registerJsonStr = buffer.toString();
            } catch (IOException ex) {
                Log.e(TAG, "Login :  " + ex);
                //If the code didn't work data wasn't retrieved nothing to parse.
                return null;

            } finally {
                // The finally block also runs on the early null returns, so the connection and
                // reader are released on every path.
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
            return registerJsonStr;
        }

        @Override
        protected void onPostExecute(String response_string) {
            super.onPostExecute(response_string);
            Log.e(TAG, "response : " + response_string);
            progressDialog.dismiss();
            // A body that is the text "null", after trimming and ignoring case, counts as a
            // network failure, the same as a null result.
            if (response_string == null || response_string.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                // Cleared first, so a JSONException leaves dataStatus null and the "True" check
                // below fails instead of reusing an earlier response.
                dataStatus = null;
                try {
                    JSONObject jsonObject = new JSONObject(response_string);
                    // getString and getJSONObject throw when a key is missing, which skips the
                    // rest of the parse; the optString calls inside Data return "" instead.
                    status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    JSONObject data = jsonObject.getJSONObject("Data");
                    dataStatus = data.optString("Status");
                    dataMessage = data.optString("Message");

                    Log.e(TAG, "dataStatus : " + dataStatus);
                    Log.e(TAG, "message : " + message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

                // Shows Data.Message whether registration succeeded or not.
                Toast.makeText(getActivity(), dataMessage, Toast.LENGTH_SHORT).show();
                // The match is exact and case-sensitive, so "true" or "TRUE" counts as failure and
                // no OTP dialog opens.
                if (!"True".equals(dataStatus)) {
                    return; // no OTP was sent
                }

                otpDialog = new Dialog(getActivity());
                // Dims the screen behind the dialog so the form underneath looks inactive.
                otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Must come before setContentView, because Android rejects window features
                // requested after content is added.
                otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View viewlayout = inflater.inflate(R.layout.otp, null);
                otpDialog.setContentView(viewlayout);
                otpDialog.setCancelable(true);
                // Makes the dialog full width; its height wraps the inflated otp layout.
                otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                otpDialog.show();

                final EditText edtotp = (EditText) viewlayout.findViewById(R.id.edtotp);
                Button btnotpsend = (Button) viewlayout.findViewById(R.id.btnotpsend);
                Button btnotpcancel = (Button) viewlayout.findViewById(R.id.btnotpcancel);
                // Relabels the layout's cancel button so it resends the OTP; its listener below
                // does not close the dialog.
                btnotpcancel.setText("Resend OTP"); // this dialog's second button resends the OTP

                // Verify handler: the OTP must be non-empty, and then connectivity is checked
                // before the request is built.
                btnotpsend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String otpp = edtotp.getText().toString().trim();

                        if (otpp.length() == 0) {
                            Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();

                        } else {
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                            } else {
                                // The OTP is appended as typed; the mobile is the one stored at
                                // submit, not the current text of et_mobile.
                                send_otp_url = "https://moneyapi.example/ReCharge/moneyTransfer.asmx/VerifyCustomer?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                                        + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&MobileNumber=" + mobile
                                        + "&OTP=" + otpp;
                                SendOtp sendOtp = new SendOtp();
                                sendOtp.execute();

                            }
                        }

                    }
                });

                // Resend handler: reuses the stored mobile and needs no input from the dialog.
                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                        } else {
                            // The dialog stays open while the resend runs, so the user can type
                            // the new code into the same field.
                            resend_otp_url = "https://moneyapi.example/ReCharge/moneyTransfer.asmx/ResendOTP?" +
                                    "&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&MobileNumber=" + mobile;
                            ReSendOtp reSendOtp = new ReSendOtp();
                            reSendOtp.execute();

                        }

                    }
                });


            }
        }
    }

    /**
     * Sends the entered OTP for verification; on success it closes the dialog and moves on to
     * adding a beneficiary.
     */
    private class SendOtp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... args) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw response as a string.
            String registerJsonStr = null;

            try {
                //Construct the URL for the request
                URL url = new URL(send_otp_url);
                // Like the registration task, it logs only the path, never the OTP in the query.
                Log.e("send_otp_url : ", url.getPath());

                //Open the connection
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");

                urlConnection.connect();

                //Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    //Nothing to do
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                     /* Since it's JSON, adding a newline isn't necessary
                     (it won't affect parsing) but it does make debugging
                     a *lot* easier if you print out the completed
                     buffer for debugging */
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    //Stream was empty -returns null
                    return null;
                }
                registerJsonStr = buffer.toString();
            } catch (IOException ex) {
                Log.e(TAG, "Login :  " + ex);
                //If the code didn't work data wasn't retrieved nothing to parse.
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
            return registerJsonStr;
        }

        @Override
        protected void onPostExecute(String response_string) {
            super.onPostExecute(response_string);
            Log.e(TAG, "response : " + response_string);
            progressDialog.dismiss();
            if (response_string == null || response_string.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                // Reset so that a response that fails to parse is treated as a failed
                // verification.
                dataStatus = null;
                try {
                    JSONObject jsonObject = new JSONObject(response_string);
                    status = jsonObject.getString("Status");
                    // The value is thrown away, but a missing top-level Message still throws
                    // before Data is read.
                    jsonObject.getString("Message");
                    JSONObject data = jsonObject.getJSONObject("Data");
                    dataStatus = data.optString("Status");
                    // A local variable used only for the log line; it leaves the dataMessage field
                    // untouched.
                    String dataMessage = data.optString("Message");

                    Log.e(TAG, "dataStatus : " + dataStatus);
                    Log.e(TAG, "message : " + dataMessage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

                // Success needs the exact string "True" in Data.Status; anything else, including a
                // parse failure, shows "Otp not verify" and keeps the dialog open.
                if ("True".equals(dataStatus)) {
                    Toast.makeText(getActivity(), "Otp verify successfully, Wallet opened successfully.", Toast.LENGTH_SHORT).show();
                    // Closed before the transaction, so the dialog does not stay over the new
                    // screen.
                    otpDialog.dismiss();

                    // Passes the verified number under the same "mobile" key that this fragment
                    // reads from its own arguments.
                    DMTAddBenificeryFragment addBenificeryFragment = new DMTAddBenificeryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    addBenificeryFragment.setArguments(bundle);
                    // Replaces the container content and records the step on the back stack under
                    // HomeFragment's class name, so back returns to this form.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.container, addBenificeryFragment)
                            .addToBackStack(HomeFragment.class.getName()).commit();
                } else {
                    Toast.makeText(getActivity(), "Otp not verify", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Asks the server to send the OTP again for the stored mobile number and reports the result
     * with a toast.
     */
    private class ReSendOtp extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... args) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw response as a string.
            String registerJsonStr = null;

            try {
                //Construct the URL for the request
                URL url = new URL(resend_otp_url);
                // Logs only the endpoint path, without the query parameters.
                Log.e("resend_otp_url : ", url.getPath());

                //Open the connection
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");

                urlConnection.connect();

                //Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    //Nothing to do
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                     /* Since it's JSON, adding a newline isn't necessary
                     (it won't affect parsing) but it does make debugging
                     a *lot* easier if you print out the completed
                     buffer for debugging */
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    //Stream was empty -returns null
                    return null;
                }
                registerJsonStr = buffer.toString();
            } catch (IOException ex) {
                Log.e(TAG, "Login :  " + ex);
                //If the code didn't work data wasn't retrieved nothing to parse.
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
            return registerJsonStr;
        }

        @Override
        protected void onPostExecute(String response_string) {
            super.onPostExecute(response_string);
            Log.e(TAG, "response : " + response_string);
            progressDialog.dismiss();
            if (response_string == null || response_string.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                // Cleared so that a failed parse is reported as a failed resend.
                dataStatus = null;
                try {
                    JSONObject jsonObject = new JSONObject(response_string);
                    status = jsonObject.getString("Status");
                    jsonObject.getString("Message");
                    JSONObject data = jsonObject.getJSONObject("Data");
                    dataStatus = data.optString("Status");
                    String dataMessage = data.optString("Message");

                    Log.e(TAG, "dataStatus : " + dataStatus);
                    Log.e(TAG, "message : " + dataMessage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

                // Only an exact "True" in Data.Status counts as a successful resend; the OTP
                // dialog stays open either way.
                if ("True".equals(dataStatus)) {
                    Toast.makeText(getActivity(), "Otp Resent successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "Otp  Resent Failed", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
