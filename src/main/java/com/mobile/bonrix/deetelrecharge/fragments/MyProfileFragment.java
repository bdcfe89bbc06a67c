/*
 * Requests run through one AsyncTask class, Request. onCreateView starts it with the GetUserInfo
 * URL. The save button starts it with the UpdateUserInfo URL plus a second argument. Request's
 * onPostExecute chooses its branch by that argument count. For a details load it writes a labelled
 * detail text and fills the three number fields. For a save it shows the reply's message and opens
 * the home page on success.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import org.json.JSONObject;

/** The user's details (GetUserInfo) and the KYC numbers that Home's snackbar asks for (UpdateUserInfo). */
public class MyProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Base of both service URLs; each request appends the method name and its query.
     */
    private static final String URL = "https://api-host.example/ReCharge/AndroidApi.asmx/";
    /**
     * Label/key pairs in display order; {"Name", "UserName"} becomes the line "Name: " followed by
     * the reply's UserName value.
     */
    private static final String[][] DETAILS = {{"Name", "UserName"}, {"First Name", "FirstName"}, {"Last Name", "LastName"},
            {"Mobile", "MobileNo"}, {"Email", "Email"}, {"Company", "CompanyName"}, {"Address", "Address"},
            {"State", "StateName"}, {"City", "CityName"}};
    private String TAG = "MyProfileFragment";
    private TextView tv_details;
    private EditText et_aadhaar, et_pan, et_gst;
    private Button btn_save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myprofile, container, false);
        AppUtils.position = 16;
        tv_details = (TextView) view.findViewById(R.id.tv_details);
        et_aadhaar = (EditText) view.findViewById(R.id.et_aadhaar);
        et_pan = (EditText) view.findViewById(R.id.et_pan);
        et_gst = (EditText) view.findViewById(R.id.et_gst);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // Loaded on every view creation with no network check; a failure ends in the network error
        // toast.
        new Request().execute(URL + "GetUserInfo?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each field is trimmed and Uri.encode'd so spaces or '&' can't break the query; an empty
        // field is sent as an empty value. The second argument only marks the task as a save.
        new Request().execute(URL + "UpdateUserInfo?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN
                + "&AddharNo=" + Uri.encode(et_aadhaar.getText().toString().trim())
                + "&PanNo=" + Uri.encode(et_pan.getText().toString().trim())
                + "&GSTNo=" + Uri.encode(et_gst.getText().toString().trim()), "save");
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.my_profile));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /** url[, "save"]: GETs url; the reply is shown (details) or told (save) */
    private class Request extends AsyncTask<String, Void, JSONObject> {
        private boolean save;

        @Override
        protected JSONObject doInBackground(String... params) {
            // One argument means a details load, two mean a save; the second argument's value is
            // never read.
            save = params.length > 1;
            try {
                // A network failure or a reply that isn't JSON both become null.
                return new JSONObject(new ServiceHelper().getInfoData(params[0]));
            } catch (Exception e) {
                Log.e(TAG, "request failed " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject obj) {
            // Skips all UI work when the fragment is no longer attached to an activity.
            if (getActivity() == null) {
                return;
            }
            if (obj == null) {
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else if (save) {
                Toast.makeText(getActivity(), obj.optString("Message"), Toast.LENGTH_SHORT).show();
                // The message is shown either way; only a case-insensitive "True" status returns
                // to the home page.
                if ("True".equalsIgnoreCase(obj.optString("Status"))) {
                    ((BaseNavigationActivity) getActivity()).openHomePage();
                }
            } else {
                JSONObject data = obj.optJSONObject("Data");
                // Without a "Data" object, the server's message takes the detail text's place and
                // the number fields keep their contents.
                if (data == null) {
                    tv_details.setText(obj.optString("Message"));
                    return;
                }
                StringBuilder details = new StringBuilder();
                for (String[] detail : DETAILS) {
                    details.append(detail[0]).append(": ").append(data.optString(detail[1])).append("\n");
                }
                // trim drops the newline after the last line.
                tv_details.setText(details.toString().trim());
                // A number not given comes as null, read as the text "null" (as Home reads it)
                String[] kyc = {"AddharNo", "PanNo", "GSTNo"};
                // Parallel to kyc by index: AddharNo fills et_aadhaar, PanNo et_pan, GSTNo et_gst.
                EditText[] fields = {et_aadhaar, et_pan, et_gst};
                for (int i = 0; i < kyc.length; i++) {
                    String value = data.optString(kyc[i]);
                    fields[i].setText("null".equalsIgnoreCase(value) ? "" : value);
                }
            }
        }
    }
}
