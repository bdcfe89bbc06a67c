/*
 * Fetches the user's commission per service from the MyCommission service, shows the rows in a
 * ListView, and sums recharge amounts and commissions into two totals. onCreateView marks position
 * 13, binds the views, builds the URL from the stored login and starts GetMyCommission if online.
 * onPostExecute builds the CommissionModel rows and both totals in a single pass over "Data". It
 * fills the totals and list only when at least one row was built.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.DatewiseCommissionAdaapter;
import com.mobile.bonrix.deetelrecharge.model.CommissionModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.Log;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The user's commission per service over all days, shown like DateWiseCommissionFragment
public class MyCommisionFragment extends BaseFragment {

    private String TAG = "MyCommisionFragment";
    ListView listView;
    TextView tv_totalamt, tv_totalcommision;
    ProgressDialog progressDialog;
    String commission_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycommision, container, false);
        AppUtils.position = 13;
        listView = (ListView) view.findViewById(R.id.rv_Debit);
        tv_totalamt = (TextView) view.findViewById(R.id.tv_totalrecharge1);
        tv_totalcommision = (TextView) view.findViewById(R.id.tv_totalcommission1);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Kept open until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        // Built once per view from the mobile and PIN held in AppUtils.
        commission_url = "https://mobile-topup.example/ReCharge/AndroidApi.asmx/MyCommission?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetMyCommission().execute();
        }
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.my_commision));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private class GetMyCommission extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return new ServiceHelper().getInfoData(commission_url);
            } catch (IOException e) {
                Log.e(TAG, "My Commission Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            // A failed request leaves the totals and list untouched and only shows a toast.
            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<CommissionModel> list = new ArrayList<>();
            // Running sums start at zero for every reply, so a reload never adds to earlier
            // totals.
            Double total_recharge_amt = 0.0;
            Double total_commission_amt = 0.0;
            try {
                JSONArray data = new JSONObject(response).getJSONArray("Data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    CommissionModel model = new CommissionModel();
                    model.setServiceName(item.optString("ServiceName"));
                    model.setCommission(item.optString("Commission"));
                    model.setRechargeAmount(item.optString("RechargeAmount"));
                    // Both amounts are parsed before list.add; a missing or non-numeric value
                    // throws NumberFormatException, which ends the loop and keeps only the rows
                    // before it. Amounts "100" and "50" with commissions "2" and "1" give totals
                    // 150.0 and 3.0.
                    total_recharge_amt = total_recharge_amt + Double.parseDouble(item.optString("RechargeAmount"));
                    total_commission_amt = total_commission_amt + Double.parseDouble(item.optString("Commission"));
                    list.add(model);
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            // No rows built, whether "Data" was empty or its first item failed, shows this toast
            // and leaves the totals as they were.
            if (list.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found ..!", Toast.LENGTH_LONG).show();
            } else {
                // Double.toString is used as is, so a sum of 150 shows as "150.0".
                tv_totalamt.setText(total_recharge_amt.toString());
                tv_totalcommision.setText(total_commission_amt.toString());
                listView.setAdapter(new DatewiseCommissionAdaapter(getActivity(), list));
            }
        }
    }
}
