/*
 * Implements the login screen: it restores remembered credentials into the form, checks the typed
 * mobile number and PIN, and sends them to an authentication web service. Clicks are bound to
 * onClick by the ButterKnife binding. A login click saves or clears the remember-me preferences
 * and then runs GetLoginDetails, which fetches the JSON response off the UI thread and parses it
 * back on the UI thread. On a "True" status, the user's details go into the default shared
 * preferences and the navigation drawer activity starts. Fields such as userName, pass, usertype
 * and status are shared between onClick, the task and the preference helpers, so they keep values
 * between attempts.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseActivity;
import com.mobile.bonrix.deetelrecharge.activity.FCMmessageActivity;
import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.Login_btn)
    Button LoginBtn;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.login_tv_demo)
    Button tv_demo;

    @BindView(R.id.login_forget)
    TextView loginForget;

    @BindView(R.id.login_img)
    ImageView loginImg;

    @BindView(R.id.login_Email)
    TextInputEditText loginEmail;

    @BindView(R.id.login_Password)
    TextInputEditText loginPassword;

    @BindView(R.id.input_email)
    TextInputLayout inputEmail;

    @BindView(R.id.input_password)
    TextInputLayout inputPassword;

    @BindView(R.id.checkbox_remember)
    CheckBox checkboxRemember;

    @BindView(R.id.ib_notification)
    ImageButton ib_notification;

    /**
     * Root of the inflated layout; the returned view that the bindings were applied to.
     */
    private View view;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private Button btn_submit;
    /**
     * login_url is rebuilt on every valid login click before the task starts; status is reset and
     * re-read from each response.
     */
    private String login_url, status, regId, refreshedToken, sendtoken_url;
    /**
     * Set from the response's "Data" array and, because they are fields, kept from one attempt to
     * the next within this fragment instance.
     */
    String usertype, UserName, Balance;
    /**
     * Filled from the form only when the login button is clicked; empty until then, which also
     * affects the token URL built in onCreateView.
     */
    private String userName = "";
    private String pass = "";
    private String TAG = "LoginFragment";

    /**
     * Default shared preferences, holding the "rememberMe", "mobile", "pasw" and "ut" keys written
     * by saveLoginDetails.
     */
    SharedPreferences mPrefs;
    ProgressDialog progressDialog;
    BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_login, container, false);

        ButterKnife.bind(this, view);

        AppUtils.position = 2;
        Log.e(TAG, "position : " + AppUtils.position );

        // One dialog is reused for every attempt; it is non-cancelable so it stays up until
        // onPostExecute dismisses it on both the error and the parsed-response paths.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        SharedPreferences pref = getActivity().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Null when no "regId" entry exists yet in the "ah_firebase" preferences, and is then
        // concatenated into the URL as the text "null".
        regId = pref.getString("regId", null);

        // userName is still "" here, so the number, user name and email parameters are empty;
        // onClick rebuilds this string with the typed number.
        sendtoken_url = "https://fcmlight.example/register?&defaultAppGrpName=default&mobile_number="
                + userName + "&user_name=" + userName + "&email_id=" + userName
                + "@gmail.com&client_name=SampleMasterDemo&regId=" + regId;

        // Allows network calls on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restores the form only when the last login had the remember box ticked; saveLoginDetails
        // and removeLoginDetails keep this flag up to date.
        if (mPrefs.getBoolean("rememberMe", false)) {

            String mobile = mPrefs.getString("mobile", "");

            String Pwd = mPrefs.getString("pasw", "");
            System.out.println("Receive Login:--" + mobile);

            // getString returns the "" default when a key is absent, so the fields may be filled
            // with empty text.
            if (mobile != null && Pwd != null) {

                loginEmail.setText(mobile);
                loginPassword.setText(Pwd);
                checkboxRemember.setChecked(true);

            }
        }
        return view;
    }

    /**
     * Only four ids have a case; a click on the remember checkbox does nothing here beyond its own
     * toggle, and its state is read only when the login button is pressed.
     */
    @Override
    @OnClick({R.id.Login_btn, R.id.login_tv_demo, R.id.login_forget, R.id.ib_notification, R.id.checkbox_remember})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv_demo:
                demoMethod();
                break;

            case R.id.Login_btn:
                // The number is kept as typed, while the PIN is trimmed, so a number with
                // surrounding spaces fails the request but still passes the blank check.
                userName = loginEmail.getText().toString();
                pass = loginPassword.getText().toString().trim();
                if (userName != null && !userName.equals("")) {
                    if (pass != null && !pass.equals("")) {
                        // Runs before the network check, so the remember choice is saved or
                        // cleared even when the request is never sent.
                        if (checkboxRemember.isChecked()) {
                            saveLoginDetails();
                        } else {
                            removeLoginDetails();
                        }
                        AppUtils.RECHARGE_REQUEST_MOBILENO = userName;
                        AppUtils.RECHARGE_REQUEST_PIN = pass;
                        // Uri.encode percent-encodes both values, so characters such as '&' or '+'
                        // in the PIN cannot split or change the query string.
                        login_url = "https://recharge.example/ReCharge/AndroidApi.asmx/Authentication?&MobileNo="
                                + Uri.encode(userName)
                                + "&PinNo=" + Uri.encode(pass);

                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            sendtoken_url = "https://fcmlight.example/register?&defaultAppGrpName=default&mobile_number="
                                    + userName + "&user_name=" + userName + "&email_id=" + userName
                                    + "@gmail.com&client_name=SampleMasterDemo&regId=" + regId;
                            // An AsyncTask instance can execute only once, so a new one is created
                            // per login click.
                            GetLoginDetails getLoginDetails = new GetLoginDetails();
                            getLoginDetails.execute();
                        } else {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Password field is blank.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Mobile Number field is blank.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.login_forget:
                ((BaseActivity) getActivity()).openForgetPage();
                break;

            case R.id.ib_notification:
                Intent i = new Intent(getActivity(), FCMmessageActivity.class);
                startActivity(i);
                break;

        }

    }

    /**
     * Shows a dialog with a radio group of account roles; submitting fills the form with that
     * role's demo number and PIN, leaving the user to press login.
     */
    private void demoMethod() {

        final Dialog viewDialog = new Dialog(getActivity());
        viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.dialog_demo, null);
        viewDialog.setContentView(view1);

        // Set after setContentView so the window wraps the inflated layout instead of using the
        // default dialog size.
        viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewDialog.show();

        radioGroup = (RadioGroup) viewDialog.findViewById(R.id.radioGroupserver);

        btn_submit = (Button) viewDialog.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                int selectedId = radioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                radioButton = (RadioButton) viewDialog.findViewById(selectedId);

                // Matching is on the visible label, trimmed and case-insensitive; a label matching
                // none of the checks below leaves the form unchanged and the dialog open.
                String radiobuttontext = radioButton.getText().toString().trim();

                if (radiobuttontext.equalsIgnoreCase("Admin")) {
                    loginEmail.setText("9999999991");
                    loginPassword.setText("1234");
                    viewDialog.dismiss();
                }
                if (radiobuttontext.equalsIgnoreCase("Master Distributor")) {
                    loginEmail.setText("9999999992");
                    loginPassword.setText("1234");
                    viewDialog.dismiss();
                }
                if (radiobuttontext.equalsIgnoreCase("Distributor")) {
                    loginEmail.setText("9999999993");
                    loginPassword.setText("1234");
                    viewDialog.dismiss();
                }
                if (radiobuttontext.equalsIgnoreCase("Dealer/Retailer")) {
                    loginEmail.setText("9999999994");
                    loginPassword.setText("1234");
                    viewDialog.dismiss();
                }
                if (radiobuttontext.equalsIgnoreCase("User")) {
                    loginEmail.setText("9999999995");
                    loginPassword.setText("1234");
                    viewDialog.dismiss();
                }
                if (radiobuttontext.equalsIgnoreCase("FOS")) {
                    loginEmail.setText("9999999996");
                    loginPassword.setText("1234");
                    viewDialog.dismiss();
                }
            }
        });

    }

    /**
     * Performs the authentication GET in doInBackground and handles the UI in onPostExecute; it
     * reads login_url, userName and pass from the enclosing fragment.
     */
    private class GetLoginDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String loginJsonStr = null;

            try {

                URL url = new URL(login_url);
                // getPath excludes the query string, so this log line shows the endpoint path
                // without the number or PIN.
                Log.e("login_url : ", url.getPath());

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

                // readLine strips line terminators, so each line is re-joined with "\n"; a
                // one-line body becomes that line plus a trailing newline.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body is reported as null, like a failed connection, and onPostExecute
                // shows the network error toast for it.
                if (buffer.length() == 0) {
                    return null;
                }
                loginJsonStr = buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                // Runs on every path, including the early returns, so the connection is released
                // whether reading succeeded or not.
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

            return loginJsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e(TAG, "response : " + s);

            // Null means no usable body: an IOException, a null stream or an empty response.
            if (s == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    // Cleared first so that a response that fails to parse before "Status" is read
                    // cannot reuse the status of an earlier attempt.
                    status = null;
                    JSONObject parentObj = new JSONObject(s);
                    status = parentObj.getString("Status");
                    String msg = parentObj.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + msg);

                    JSONArray jsonArray = parentObj.getJSONArray("Data");
                    // Each element overwrites the same three fields, so with several entries only
                    // the last one is kept; an empty array leaves the values from any earlier
                    // attempt.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        usertype = obj.optString("Type");
                        UserName = obj.optString("UserName");
                        Balance = obj.optString("Balance");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressDialog.dismiss();

                // Exact, case-sensitive match: "true" or "TRUE" is handled as a failed login.
                if ("True".equals(status)) {
                    Toast.makeText(getActivity(), "Welcome To Sample Topup", Toast.LENGTH_LONG).show();
                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stores the values captured when login was clicked, not the current field
                    // text, which may have been edited while the request ran.
                    editor.putString(AppUtils.USERID_PREFERENCE, userName);
                    editor.putString(AppUtils.PASSWORD_PREFERENCE, pass);
                    Log.e(TAG, "usertype : " + usertype);
                    Log.e(TAG, "UserName : " + UserName);
                    Log.e(TAG, "Balance : " + Balance);
                    editor.putString(AppUtils.UN_PREFERENCE, UserName);
                    editor.putString(AppUtils.UN_AMOUNT, Balance);
                    editor.putString(AppUtils.UT_PREFERENCE, usertype);
                    // commit writes synchronously, so the next activity sees the new values as
                    // soon as it starts.
                    editor.commit();

                    Log.e(TAG, "regId  " + regId);
                    Log.e(TAG, "refreshedToken  " + refreshedToken);

                    Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class);
                    // The role is also passed in the intent, so the next screen can read it
                    // without going to preferences.
                    intent.putExtra("usertype", usertype);
                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), "Sorry!! Incorrect Mobile Number or Password.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Called before the request is sent, so "ut" receives usertype from an earlier successful
     * response in this fragment, or null on the first try, and putString with null removes the
     * key.
     */
    private void saveLoginDetails() {

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("rememberMe", true);
        editor.putString("mobile", userName);
        editor.putString("pasw", pass);
        editor.putString("ut", usertype);
        System.out.println("in save login: " + userName);
        editor.commit();

    }

    /**
     * Clears only the flag and the saved credentials; the "ut" entry written by saveLoginDetails
     * is left in place.
     */
    private void removeLoginDetails() {

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("rememberMe", false);
        editor.remove("mobile");
        editor.remove("pasw");
        editor.commit();
    }

    /**
     * Hides the activity's app bar while the login screen is shown.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseActivity) getActivity()).getAppbarLayout().setVisibility(View.GONE);
    }

}
