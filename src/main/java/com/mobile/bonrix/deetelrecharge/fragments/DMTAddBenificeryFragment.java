/*
 * Lets the user add a money-transfer beneficiary in four network steps, each an AsyncTask that
 * runs a GET against the recharge service. Opening the view loads the bank list into a spinner.
 * Picking a bank asks which inputs that bank needs, and the answer shows or hides the Verify
 * button, the recipient field and the IFSC field. Verify checks the account and fills in the
 * recipient name, and Submit adds the beneficiary and opens the beneficiary list. Each task reads
 * its URL from a field set just before execute() and stores parsed values in fields that its
 * onPostExecute reads. All tasks share one ProgressDialog.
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
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMTAddBenificeryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag used by every Log call in this fragment, including those inside the inner tasks.
     */
    private String TAG = "DMTAddBenificeryFragment";
    /**
     * Bank short codes, kept parallel to banknameList so index i matches spinner position i. Index
     * 0 holds a placeholder, so real banks start at index 1.
     */
    private ArrayList<String> bamkCodeList;
    /**
     * Labels that BankAdapter shows in the spinner, in the same order as bamkCodeList.
     */
    private ArrayList<String> banknameList;
    private EditText et_accountnumber;
    private EditText et_ifcs;
    private EditText et_recipients;
    private EditText et_mobile;
    private Spinner sp_bank_name;
    View view;
    ProgressDialog progressDialog;
    private Button btn_reset;
    private Button btn_verify;
    private Button btn_submit;
    /**
     * Trimmed short code of the selected bank. Both verify URLs replace its spaces with
     * underscores, but the AddBeneficiary URL uses it as stored.
     */
    private String bankcode;
    /**
     * Top-level "Status" of whichever response was parsed last; it is only logged.
     */
    private String status;
    /**
     * Each URL field is set on the main thread just before its task's execute() and read in that
     * task's doInBackground.
     */
    private String bankListUrl;
    /**
     * Scratch values for the bank row being parsed in GetBankList.
     */
    private String bankname;
    private String shortcode;
    private String accountverify_url;
    private String verify_url;
    /**
     * Results from the bank-detail response: data1_status "True" requires account verification,
     * and data2_status "True" shows the IFSC field.
     */
    private String data1_status;
    private String data1_message;
    private String data2_status;
    private String data2_message;
    /**
     * Fields of the "Data" object from the VerifyAccount response; a missing key leaves an empty
     * string.
     */
    private String accverify_Message;
    private String accverify_Status;
    private String accverify_RecipientName;
    private String accverify_IFSC;
    /**
     * Request URL and "Data" results for the AddBeneficiary call.
     */
    private String addrecipient_url;
    private String addreciient_status;
    private String addreciient_message;

    public DMTAddBenificeryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores msg under the "msg" key; onCreateView reads only the "mobile" key from the arguments.
     */
    public static DMTAddBenificeryFragment newInstance(String msg) {
        DMTAddBenificeryFragment fragment = new DMTAddBenificeryFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view in the order the tasks need it. The dialog must exist before GetBankList
     * runs, because its onPreExecute shows it, and initComponents must run before the spinner
     * listener is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dmtaddbenificery, container, false);
        AppUtils.position = 19;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        initComponents(view);
        addComponents();
        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        // A caller that passes a "mobile" argument has that number filled in as the sender.
        if (bundle != null) {

            String mobile = bundle.getString("mobile");
            et_mobile.setText(mobile);

        }
        // GetBankList fills the spinner from this URL; until it finishes both lists are empty.
        bankListUrl = "https://topup-service.example/ReCharge/moneyTransfer.asmx/BankList?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        new GetBankList().execute();

        // Setting the adapter in GetBankList also fires this callback for position 0, the
        // placeholder; the i != 0 check keeps that from sending a request.
        sp_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner position indexes straight into bamkCodeList. With two banks in
                // "Data" the list is [placeholder, A, B], so position 2 gives B's ShortCode.
                int i = sp_bank_name.getSelectedItemPosition();
                bankcode = bamkCodeList.get(i).trim();
                Log.e(TAG, " id: " + i);
                Log.e(TAG, "selected id: " + bamkCodeList.get(i));
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    if (i != 0) {
                        // Spaces in the code are sent as underscores, so "AB C" goes out as
                        // "AB_C".
                        verify_url = "https://topup-service.example/ReCharge/moneyTransfer.asmx/AllBankDetailByEKOAPI?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&BankCode=" + bankcode.replace(" ", "_");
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

    /**
     * Creates fresh, empty bank lists on every view creation, so GetBankList's placeholder always
     * lands at index 0.
     */
    private void initComponents(View view) {
        bamkCodeList = new ArrayList<>();
        banknameList = new ArrayList<>();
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
     * Needs the host activity to be a BaseNavigationActivity; sets the title and hides both tab
     * bars on this screen.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.addbenificery));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Each button has its own independent if block, and only the block whose button matches the
     * clicked view runs.
     */
    @Override
    public void onClick(View v) {
        // Reset goes back to DMTValidateFragment and records the step on the back stack under
        // HomeFragment's class name.
        if (v == btn_reset) {
            DMTValidateFragment fragment = new DMTValidateFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(HomeFragment.class.getName())
                    .commit();
        }
        if (v == btn_verify) {
            // Account numbers lose all spaces, so "12 34" is sent as "1234".
            String mvnumber = et_mobile.getText().toString().trim();
            String accountmber = et_accountnumber.getText().toString().trim().replace(" ", "");
            // The mobile number must be exactly 10 characters after trimming, and the account
            // number must not be empty.
            if (mvnumber.length() != 10) {
                Toast.makeText(getActivity(), "Invalid mobile number", Toast.LENGTH_SHORT).show();
            } else if (accountmber.length() == 0) {
                Toast.makeText(getActivity(), "Invalid Account number", Toast.LENGTH_SHORT).show();

            } else {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // The IFSC is sent as typed, without trimming. If the IFSC field is hidden it
                    // may be empty.
                    accountverify_url = "https://topup-service.example/ReCharge/moneyTransfer.asmx/VerifyAccount?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&MobileNumber=" + mvnumber + "&BankCode=" + bankcode.replace(" ", "_") + "&AccountNo=" + accountmber + "&IfscCode=" + et_ifcs.getText().toString();
                    new GetAccountVerify().execute();
                }
            }

        }

        // Submit applies no length checks and sends the same cleaned mobile and account values
        // that Verify uses.
        if (v == btn_submit) {
            String mvnumber = et_mobile.getText().toString().trim();
            String accountmber = et_accountnumber.getText().toString().trim().replace(" ", "");
            int i = sp_bank_name.getSelectedItemPosition();
            String rname = et_recipients.getText().toString();
            // Only the recipient name is URL-encoded, so a space in it becomes "+"; the other
            // fields go into the query as they are.
            String name = URLEncoder.encode(rname);
            String ifsc = et_ifcs.getText().toString();
            Log.e(TAG, " id: " + i);
            Log.e(TAG, "selected id: " + bamkCodeList.get(i));
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                // The sender mobile fills both MobileNumber and CustomerMobileNo, and bankcode
                // keeps its spaces here.
                addrecipient_url = "https://topup-service.example/ReCharge/moneyTransfer.asmx/AddBeneficiary?&MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&IfscCode=" + ifsc + "&MobileNumber=" + mvnumber + "&Name=" + name + "&CustomerMobileNo=" + mvnumber + "&AccountNo=" + accountmber + "&BankCode=" + bankcode;
                new AddRecipientDetailsl().execute();
            }

        }

    }

    /**
     * Sends the VerifyAccount request. On success it locks in the returned recipient name and
     * moves the form to its submit state.
     */
    private class GetAccountVerify extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show(); // Display Progress Dialog
        }

        /**
         * Reads the whole body line by line and adds back a newline after each line. It returns
         * null on an IOException, which HttpURLConnection also throws for error statuses, or when
         * the body is empty. The finally block disconnects and closes the reader in every case.
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(accountverify_url);
                // The regex hides the PinNo value up to the next "&", so "PinNo=1234&x" is logged
                // as "PinNo=****&x".
                Log.e("accountverify_url : ", accountverify_url.replaceAll("PinNo=[^&]*", "PinNo=****"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream stream = connection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (stream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(stream));

                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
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
            Log.e(TAG, "acc_verify_response : " + result);

            // A missing body, or a body that is just the text "null", counts as a network error.
            if (result == null || result.trim().equalsIgnoreCase("null")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // A missing "Data" object throws and goes to the catch block, while a missing
                    // inner key only yields an empty string.
                    JSONObject object = jsonObject.getJSONObject("Data");
                    accverify_Status = object.optString("Status");
                    accverify_Message = object.optString("Message");
                    accverify_RecipientName = object.optString("RecipientName");
                    accverify_IFSC = object.optString("IFSC");

                    Log.e(TAG, "accverify_Status " + accverify_Status);
                    Log.e(TAG, "accverify_Message " + accverify_Message);
                    Log.e(TAG, "accverify_RecipientName " + accverify_RecipientName);
                    Log.e(TAG, "accverify_IFSC " + accverify_IFSC);


                } catch (JSONException e) {
                    // The early return stops the code below from acting on accverify fields left
                    // over from an earlier response.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.dismiss();
                // The match is exact and case-sensitive. On "True" the returned name is shown and
                // made non-focusable, and Verify gives way to Reset and Submit.
                if (accverify_Status.equals("True")) {
                    Toast.makeText(getActivity(), accverify_Message, Toast.LENGTH_SHORT).show();
                    et_recipients.setVisibility(View.VISIBLE);
                    et_recipients.setText(accverify_RecipientName);
                    et_recipients.setFocusable(false);
                    btn_verify.setVisibility(View.GONE);
                    btn_reset.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                } else {
                    // A message containing "Invalid" hides both Verify and Submit, and shows no
                    // toast.
                    if (accverify_Message.contains("Invalid")) {
                        btn_verify.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getActivity(), accverify_Message, Toast.LENGTH_SHORT).show();
                        et_recipients.setVisibility(View.VISIBLE);
                        et_recipients.setText("Unknown");
                        btn_verify.setVisibility(View.VISIBLE);
                        btn_verify.setText("Re-Verify");
                        btn_reset.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);
                    }

                }


            }
        }
    }

    /**
     * Fetches the bank list and fills the two parallel lists and the spinner adapter.
     */
    private class GetBankList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show(); // Display Progress Dialog
        }

        /**
         * Same download routine as GetAccountVerify, but it reads bankListUrl.
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(bankListUrl);
                Log.e("bankListUrl : ", bankListUrl.replaceAll("PinNo=[^&]*", "PinNo=****"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream stream = connection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (stream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(stream));

                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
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
            // The dialog is dismissed before the activity check, so it is closed even when the
            // fragment has been detached.
            progressDialog.dismiss();
            if (getActivity() == null) {
                return; // the user left the screen
            }

            Log.e(TAG, "response : " + result);

            if (result == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The placeholders go in before parsing so both lists stay aligned at index 0
                    // with the spinner.
                    banknameList.add("Select Bank Name");
                    bamkCodeList.add("Select Bank Code");

                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // Each "Data" row adds exactly one name and one code, keeping the lists the
                    // same length. A row without "BankName" or "ShortCode" adds an empty string.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        bankname = object.optString("BankName");
                        shortcode = object.optString("ShortCode");

                        banknameList.add(bankname);
                        bamkCodeList.add(shortcode);

                    }

                } catch (JSONException e) {
                    // If parsing fails, the rows added so far still reach the adapter below, so
                    // the spinner shows at least the placeholder.
                    e.printStackTrace();
                }

                BankAdapter adapter = new BankAdapter(getActivity(), R.layout.spinner, banknameList);
                sp_bank_name.setAdapter(adapter);
            }


        }
    }

    /**
     * Asks the service which inputs the selected bank needs, and shows or hides the form fields to
     * match.
     */
    private class GetBankVerify extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show(); // Display Progress Dialog
        }

        /**
         * Same download routine as GetAccountVerify, but it reads verify_url.
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(verify_url);
                Log.e("verify_url : ", verify_url.replaceAll("PinNo=[^&]*", "PinNo=****"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream stream = connection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (stream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(stream));

                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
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
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {


                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    // The response needs both "Data1" and "Data2" objects; if either is missing,
                    // the catch block shows a network error.
                    JSONObject object = jsonObject.getJSONObject("Data1");
                    data1_status = object.optString("Status");
                    data1_message = object.optString("Message");
                    Log.e(TAG, "data1_status : " + data1_status);
                    Log.e(TAG, "data1_message : " + data1_message);
                    JSONObject data2 = jsonObject.getJSONObject("Data2");
                    data2_status = data2.optString("Status");
                    data2_message = data2.optString("Message");
                    Log.e(TAG, "data2_status : " + data2_status);
                    Log.e(TAG, "data2_message : " + data2_message);


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.dismiss();
                // When verification is required, the form shows Verify and hides the recipient
                // field and Submit until it succeeds. Otherwise the user types the name and
                // submits directly.
                if (data1_status.equals("True")) {
                    btn_verify.setVisibility(View.VISIBLE);
                    et_recipients.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                } else {
                    btn_verify.setVisibility(View.GONE);
                    et_recipients.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                }
                // Shows the IFSC input only when the bank asks for it.
                if (data2_status.equals("True")) {
                    et_ifcs.setVisibility(View.VISIBLE);
                } else {
                    et_ifcs.setVisibility(View.GONE);
                }


            }

        }
    }

    /**
     * Sends the AddBeneficiary request and opens the beneficiary list on success.
     */
    private class AddRecipientDetailsl extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show(); // Display Progress Dialog
        }

        /**
         * Same download routine as GetAccountVerify, but it reads addrecipient_url.
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(addrecipient_url);
                Log.e("addrecipient_url : ", addrecipient_url.replaceAll("PinNo=[^&]*", "PinNo=****"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream stream = connection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (stream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(stream));

                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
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
            // Unlike GetAccountVerify, this task treats an all-whitespace body, rather than the
            // text "null", as a network error.
            if (result == null || result.trim().equals("")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // "Data" is required, and its "Status" must be exactly "True" to count as
                    // success; a missing key gives an empty string, which counts as failure.
                    JSONObject object = jsonObject.getJSONObject("Data");
                    addreciient_status = object.optString("Status");
                    addreciient_message = object.optString("Message");
                    Log.e(TAG, "addreciient_status : " + addreciient_status);
                    Log.e(TAG, "addreciient_message : " + addreciient_message);


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressDialog.dismiss();
                // On success this screen is replaced rather than popped, so going back returns to
                // it through the back stack.
                if (addreciient_status.equals("True")) {
                    Toast.makeText(getActivity(), "Recipients added successfull", Toast.LENGTH_SHORT).show();
                    AppUtils.MOBILE = et_mobile.getText().toString().trim(); // the list's tabs read the sender from here (also after the drawer's DMT Registration)
                    BenifiListFragment fragment = new BenifiListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(HomeFragment.class.getName())
                            .commit();
                } else {
                    // On failure the form keeps its input so the user can retry Submit.
                    Toast.makeText(getActivity(), "Recipients not added,Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }


}
