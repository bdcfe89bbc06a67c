/*
 * Fetches the user's bank details and shows them in three text views. onCreateView sets up a
 * progress dialog and the views, builds the request URL from the mobile number and PIN held in
 * AppUtils, then starts GetBankDetails. Its background step parses the JSON reply into the
 * fragment's fields. onPostExecute, on the UI thread, copies those fields into the views, or shows
 * dashes when the status is not "True". The fields are the only handoff between the two threads.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.LazyAdapter;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankFragment extends BaseFragment  {

    public BankFragment(){}
    String TAG = "BankFragment";
    public static LazyAdapter adaptermsg;
    String Bank_details_url;
    String Id, BankName, AccountNumber, CommonBankDetails, status ;
    TextView tv_accNo, tv_bankName,tv_commonDetails;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank, container, false);
        AppUtils.position = 6;

        // The dialog cannot be cancelled, so the user cannot dismiss it while the request runs. It
        // is shown in onPreExecute and dismissed in onPostExecute.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        // The URL is built before the task starts because doInBackground reads this field rather
        // than taking a parameter.
        Bank_details_url = "https://api.example/ReCharge/AndroidApi.asmx/GetBankDetails?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        new GetBankDetails().execute();

        return view;
    }

    private void initComponent(View view) {

        tv_bankName = (TextView) view.findViewById(R.id.tv_bank1);
        tv_accNo= (TextView) view.findViewById(R.id.tv_accname);

        tv_commonDetails= (TextView) view.findViewById(R.id.tv_accnum1);
    }

    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.bank));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
    private class GetBankDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHelper sh = new ServiceHelper();
            try {
                String jsonStr = sh.getInfoData(Bank_details_url);


                Log.e("Bank_details_url",Bank_details_url);
                Log.e("JSON DATA", jsonStr);
                // A malformed reply, or a missing Status, Message or Data key, throws
                // JSONException. That exception is caught below and leaves status unchanged.
                JSONObject jsonObj = new JSONObject(jsonStr);


                status = jsonObj.getString("Status");
                String Message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + Message);

                // Getting JSON Array node
                JSONArray obj = jsonObj.getJSONArray("Data");
                // Each pass overwrites the same four fields, so with entries A then B only B's
                // values reach the views. An empty Data array leaves the fields as they were.
                for (int j = 0; j < obj.length(); j++) {
                JSONObject jo = obj.getJSONObject(j);

                // optString returns an empty string instead of throwing when a key is absent, so a
                // partial entry still loads.
                Id = jo.optString("Id");
                BankName = jo.optString("BankName");
                AccountNumber = jo.optString("AccountNumber");
                CommonBankDetails = jo.optString("CommonBankDetails");



           }
            } catch (JSONException e) {
                // Errors are only logged. On a first load, status then stays null, which sends
                // onPostExecute to the dash branch.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

        }


        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // The comparison ignores case and accepts null: "true" or "TRUE" show the details,
            // while a null status falls to the else branch.
            if ("True".equalsIgnoreCase(status)) {
                tv_accNo.setText(AccountNumber);
                tv_bankName.setText(BankName);
                tv_commonDetails.setText(CommonBankDetails);
                }
                else
                {
                    tv_accNo.setText("-");
                    tv_bankName.setText("-");
                    tv_commonDetails.setText("-");
                }

            }
        }



}
