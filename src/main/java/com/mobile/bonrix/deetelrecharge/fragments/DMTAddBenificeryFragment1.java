/*
 * Lets the user register a money-transfer beneficiary: it loads the bank list into a spinner, asks
 * the server which form fields the chosen bank needs, can verify the account to fetch the holder's
 * name, and then submits the beneficiary. Four AsyncTask inner classes each send one GET request,
 * which the fragment first builds into its own URL field. Each reads the response body on a worker
 * thread and parses the JSON back on the UI thread. They share one ProgressDialog, shown in
 * onPreExecute and dismissed on every result path, and store parsed values in fragment fields that
 * later steps read. The bank list comes first; a spinner choice then sets bankcode, which the
 * verify and submit requests both reuse.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.BankAdapter;
import com.mobile.bonrix.deetelrecharge.model.MyProfileCityBean;
import com.mobile.bonrix.deetelrecharge.model.MyProfileStateBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so a single onClick handles the reset, verify and submit
 * buttons by comparing the clicked view against each button field.
 */
public class DMTAddBenificeryFragment1 extends BaseFragment implements View.OnClickListener{

    private String TAG="DMTAddBenificeryFragment1";
    private EditText et_mobile,et_accountnumber,et_ifcs,et_recipients;
    private Button btn_verify,btn_submit,btn_reset;
    private Spinner sp_bank_name;
    /**
     * Each request URL is built on the UI thread just before its task starts. Only that task's
     * doInBackground reads it.
     */
    private String bankListUrl,verify_url,accountverify_url,addrecipient_url;
    /**
     * Parsed response values are kept in fields rather than locals so onPostExecute can branch on
     * them after the try block. The status field is overwritten by every task's response.
     */
    private String status, data1_status, data1_message,data2_status,data2_message,bankcode,bankname,shortcode;
    /**
     * Filled from the Data object of the account verification response; optString turns a missing
     * key into an empty string.
     */
    private String accverify_Status,accverify_Message,accverify_RecipientName,accverify_IFSC;
    private String addreciient_status,addreciient_message;
    private List<MyProfileStateBean> statelist = new ArrayList<MyProfileStateBean>();
    private List<MyProfileCityBean> citylist = new ArrayList<MyProfileCityBean>();
    ProgressDialog progressDialog;
    /**
     * Index-aligned pair: position i in the name list and position i in the code list describe the
     * same bank, and index 0 holds a placeholder in both.
     */
    private ArrayList<String> bamkCodeList,banknameList;
    View view;

    /**
     * Stores param1 under the key msg in the fragment arguments, the Bundle that Android keeps
     * when it recreates the fragment.
     */
    public static DMTAddBenificeryFragment1 newInstance(String param1) {
        DMTAddBenificeryFragment1 fragment = new DMTAddBenificeryFragment1();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dmtaddbenificery, container, false);

        AppUtils.position = 22;
        // One non-cancelable dialog is reused by all four tasks; setCancelable(false) stops the
        // back key from dismissing it while a request runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // initComponents must run before addComponents and before the spinner listener below,
        // since both use the views it looks up. It also creates fresh empty bank lists on every
        // onCreateView, so reloading the list does not append to an old one.
        initComponents(view);
        addComponents();

        Log.e(TAG,"AppUtils.MOBILE: "+AppUtils.MOBILE);
        // Prefills the customer mobile number from the shared AppUtils.MOBILE value; the verify
        // and submit handlers read it back from this field.
        et_mobile.setText(AppUtils.MOBILE);

        // The bank list request identifies itself with the stored request mobile number and PIN.
        // It starts right away so the spinner fills as early as possible.
        bankListUrl = "https://mobiletopup.example/ReCharge/moneyTransfer.asmx/BankList?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO+ "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN ;
        new GetBankList().execute();
        // Each selection re-reads the code for the chosen row and, unless the placeholder row is
        // chosen, asks the server which fields that bank requires.
        sp_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int PositionId = sp_bank_name.getSelectedItemPosition();
                // The spinner position indexes bamkCodeList directly because GetBankList adds
                // names and codes in the same order. Trimming drops surrounding whitespace from
                // the server's short code.
                bankcode = bamkCodeList.get(PositionId).trim();
                Log.e(TAG," id: "+PositionId);
                Log.e(TAG,"selected id: "+bamkCodeList.get(PositionId));
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Position 0 is the Select Bank Name placeholder, so no request is sent for
                    // it, although bankcode now holds the placeholder code.
                    if (PositionId == 0) {

                    }
                    else {
                        // Spaces inside the code become underscores instead of being URL-encoded,
                        // so a code X Y is sent as X_Y.
                        verify_url = "https://mobiletopup.example/ReCharge/moneyTransfer.asmx/AllBankDetailByEKOAPI?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&BankCode=" + bankcode.replace(" ","_") ;

                        new GetBankVerify().execute();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    private void initComponents(View view) {
        bamkCodeList = new ArrayList<String>();
        banknameList = new ArrayList<String>();
        et_mobile = view.findViewById(R.id.et_mobile);
        et_accountnumber = view.findViewById(R.id.et_accountnumber);
        et_ifcs = view.findViewById(R.id.et_ifsc);
        et_recipients = view.findViewById(R.id.et_recipient);
        btn_verify = view.findViewById(R.id.btn_verify);
        btn_reset = view.findViewById(R.id.btn_reset);
        btn_submit = view.findViewById(R.id.btn_submit);
        sp_bank_name = view.findViewById(R.id.spinner_bankname);

    }

    private void addComponents() {

        btn_reset.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


    }

    /**
     * Casts the host to BaseNavigationActivity, so this only works inside that activity. It sets
     * the toolbar title and hides the tab strip.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Reset throws away the form by swapping in DMTValidateFragment; the back stack entry is
        // named after HomeFragment.
        if (v == btn_reset) {
            DMTValidateFragment ldf = new DMTValidateFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ldf).addToBackStack(HomeFragment.class.getName())
                    .commit();
        }

        if (v == btn_verify) {
            String MobileNo = et_mobile.getText().toString().trim();
            // Inner spaces are removed as well, so 1234 5678 is validated and sent as 12345678.
            String AccNo = et_accountnumber.getText().toString().trim().replace(" ","");
            // Checks run in order and stop at the first failure: the trimmed mobile number must be
            // exactly 10 characters, the account number must not be empty, and the network must be
            // available.
            if (MobileNo.length() != 10) {
                Toast.makeText(getActivity(),"Invalid mobile number",Toast.LENGTH_SHORT).show();
            }
            else if (AccNo.length() == 0){
                Toast.makeText(getActivity(),"Invalid Account number",Toast.LENGTH_SHORT).show();
            }
            else {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // User-entered values go through URLEncoder, while the bank code only has its
                    // spaces replaced. The IFSC text is sent untrimmed and may be empty when its
                    // field is hidden.
                    accountverify_url = "https://mobiletopup.example/ReCharge/moneyTransfer.asmx/VerifyAccount?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN +
                            "&MobileNumber=" + URLEncoder.encode(MobileNo) + "&BankCode=" + bankcode.replace(" ", "_") + "&AccountNo=" + URLEncoder.encode(AccNo) + "&IfscCode=" + URLEncoder.encode(et_ifcs.getText().toString());
                    new GetAccountVerify().execute();
                }
            }
        }


        // Submit has none of verify's length checks. It relies on bankcode from the last spinner
        // selection and on a recipient name that was either typed or filled in by verification.
        if (v == btn_submit) {
            String MobileNo = et_mobile.getText().toString().trim();
            String AccNo = et_accountnumber.getText().toString().trim().replace(" ","");
            int PositionId = sp_bank_name.getSelectedItemPosition();
            // Encoded once here and appended as is below, so a name A B is sent as A+B.
            String RecipientsName = URLEncoder.encode(et_recipients.getText().toString());
            String IFCS = et_ifcs.getText().toString();
            Log.e(TAG," id: "+PositionId);
            // Reads the code list at the selected position only for logging; the request itself
            // uses the bankcode field.
            Log.e(TAG,"selected id: "+bamkCodeList.get(PositionId));
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The same customer mobile number fills both MobileNumber and CustomerMobileNo.
                addrecipient_url = "https://mobiletopup.example/ReCharge/moneyTransfer.asmx/AddBeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN
                        + "&IfscCode=" + URLEncoder.encode(IFCS) + "&MobileNumber=" + URLEncoder.encode(MobileNo) + "&Name=" + RecipientsName+ "&CustomerMobileNo=" + URLEncoder.encode(MobileNo)+ "&AccountNo=" + URLEncoder.encode(AccNo)+ "&BankCode=" + bankcode;
                new AddRecipientDetailsl().execute();

            }
        }
    }

    /**
     * For the selected bank, the server says which parts of the form apply: Data1 decides whether
     * account verification is offered, and Data2 decides whether the IFSC field is shown.
     */
    private class GetBankVerify extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on a worker thread: opens a GET to verify_url and reads the body line by line,
            // adding a newline back after each line.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;
            try {
                URL url = new URL( verify_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // getInputStream throws on an HTTP error status, and new URL throws
                // MalformedURLException for a bad address. Both are IOExceptions, so those cases
                // reach the catch and return null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                // An empty body is turned into null so onPostExecute treats it the same as a
                // network failure.
                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
                return forecastJsonStr;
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);

            // null stands for every failure in doInBackground: no stream, an empty body, or an
            // IOException.
            if(response==null){
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString and getJSONObject throw JSONException when Status, Message, Data1
                    // or Data2 is missing, which sends control to the catch. The inner Status and
                    // Message use optString and become empty strings instead.
                    status = object.getString("Status");
                    String message = object.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONObject data1 = object.getJSONObject("Data1");
                    data1_status = data1.optString("Status");
                    data1_message = data1.optString("Message");
                    Log.e(TAG, "data1_status : " + data1_status);
                    Log.e(TAG, "data1_message : " + data1_message);

                    JSONObject data2 = object.getJSONObject("Data2");
                    data2_status = data2.optString("Status");
                    data2_message = data2.optString("Message");
                    Log.e(TAG, "data2_status : " + data2_status);
                    Log.e(TAG, "data2_message : " + data2_message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    // Returns early so the visibility logic below never runs on half-parsed
                    // fields.
                    return;
                }
                progressDialog.dismiss();

                // The comparison is exact and case-sensitive: only True counts, so true or an
                // empty value takes the else branch. With True the user must verify the account
                // first; otherwise the recipient name is typed in directly and submit is shown.
                if (data1_status.equals("True")) {
                    btn_verify.setVisibility(View.VISIBLE);
                    et_recipients.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
                else {
                    btn_verify.setVisibility(View.GONE);
                    et_recipients.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                }

                // Data2 alone controls whether the IFSC field is shown.
                if (data2_status.equals("True")) {
                    et_ifcs.setVisibility(View.VISIBLE);
                }
                else {
                    et_ifcs.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Verifies the entered account and, on success, fills in the holder name returned by the
     * server.
     */
    private class GetAccountVerify extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;
            try {
                // Same read pattern as GetBankVerify, but against accountverify_url.
                URL url = new URL( accountverify_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
                return forecastJsonStr;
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "acc_verify_response : " + response);
            // Besides null, a body whose trimmed text is the word null, in any letter case, counts
            // as a network failure. The trim matters because the read loop ends every non-empty
            // body with a newline.
            if(response == null || response.trim().equalsIgnoreCase("null")){
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("Status");
                    String message = object.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                        // The Data object is required; its four inner fields default to empty
                        // strings when missing.
                        JSONObject data = object.getJSONObject("Data");
                        accverify_Status = data.optString("Status");
                        accverify_Message = data.optString("Message");
                        accverify_RecipientName = data.optString("RecipientName");
                        accverify_IFSC = data.optString("IFSC");
                        Log.e(TAG, "accverify_Status " + accverify_Status);
                        Log.e(TAG, "accverify_Message " + accverify_Message);
                        Log.e(TAG, "accverify_RecipientName " + accverify_RecipientName);
                        Log.e(TAG, "accverify_IFSC " + accverify_IFSC);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.dismiss();

                // On True the returned name is shown read-only through setFocusable(false), and
                // the verify button gives way to reset and submit.
                if (accverify_Status.equals("True")) {
                    Toast.makeText(getActivity(), accverify_Message, Toast.LENGTH_SHORT).show();
                    et_recipients.setVisibility(View.VISIBLE);
                    et_recipients.setText(accverify_RecipientName);
                    et_recipients.setFocusable(false);
                    btn_verify.setVisibility(View.GONE);
                    btn_reset.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                }
                else if (accverify_Message.contains("Invalid")) {
                    btn_verify.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
                else {
                    // Any other failure still lets the user submit with the placeholder name
                    // Unknown, or retry with the verify button relabeled Re-Verify.
                    Toast.makeText(getActivity(), accverify_Message, Toast.LENGTH_SHORT).show();
                    et_recipients.setVisibility(View.VISIBLE);
                    et_recipients.setText("Unknown");
                    btn_verify.setVisibility(View.VISIBLE);
                    btn_reset.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_verify.setText("Re-Verify");
                }

            }

        }
    }

    /**
     * Submits the beneficiary and, on success, moves on to BenifiListFragment.
     */
    private class AddRecipientDetailsl extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;
            try {
                // Same read pattern as the other tasks, but against addrecipient_url.
                URL url = new URL(addrecipient_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
                return forecastJsonStr;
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);

            // This task counts a blank body as failure rather than the word null. doInBackground
            // already returns null for an empty body, so the trim catches bodies made only of
            // empty lines, such as two newlines.
            if(response == null || response.trim().equals("")){
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("Status");
                    String message = object.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // The Data object is required; its Status and Message fall back to empty
                    // strings.
                    JSONObject data = object.getJSONObject("Data");
                    addreciient_status = data.optString("Status");
                    addreciient_message = data.optString("Message");
                    Log.e(TAG, "addreciient_status : " + addreciient_status);
                    Log.e(TAG, "addreciient_message : " + addreciient_message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.dismiss();

                // Only the inner Data Status decides success, and only the exact string True
                // passes; the top-level status is just logged.
                if (addreciient_status.equals("True")) {
                    Toast.makeText(getActivity(), "Recipients added successfull", Toast.LENGTH_SHORT).show();

                    // Replaces this screen in R.id.container and adds the transaction to the back
                    // stack, so the back key returns here.
                    BenifiListFragment ldf = new BenifiListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, ldf).addToBackStack(HomeFragment.class.getName())
                            .commit();
                }
                else {
                    Toast.makeText(getActivity(), "Recipients not added,Please try again", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Loads the bank list that fills the spinner; onCreateView starts it once per view creation.
     */
    private class GetBankList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;
            try {
                URL url = new URL(bankListUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
                return forecastJsonStr;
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);
            // Dismisses before the activity check, so the dialog is released even when the screen
            // has gone away.
            progressDialog.dismiss();
            if (getActivity() == null) {
                return; // the user left the screen
            }
            // Same null and literal-null test as GetAccountVerify; in that case the spinner gets
            // no adapter.
            if(response == null || response.trim().equalsIgnoreCase("null")){

                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    // Placeholders go in before parsing, so index 0 of both lists is the
                    // placeholder row and server entries start at index 1. For example, a Data
                    // array of two banks gives lists of size 3.
                    banknameList.add("Select Bank Name");
                    bamkCodeList.add("Select Bank Code");
                    JSONObject object = new JSONObject(response);
                    status = object.getString("Status");
                    String message = object.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray data = object.getJSONArray("Data");

                    // optString keeps a bank with a missing name or code as an empty string in
                    // both lists, so the two lists always grow together.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject data1 = data.getJSONObject(i);

                        bankname = data1.optString("BankName");
                        shortcode = data1.optString("ShortCode");
                        banknameList.add(bankname);
                        bamkCodeList.add(shortcode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // BankAdapter shows banknameList using the spinner row layout. Its positions match
                // bamkCodeList, which the selection listener relies on.
                BankAdapter bankAdapter = new BankAdapter(getActivity(), R.layout.spinner,banknameList);

                sp_bank_name.setAdapter(bankAdapter);

            }

        }
    }
}
