/*
 * Builds one report request from its mode argument and the shared AppUtils date, then renders the
 * "Data" array with a mode-specific parser. onCreateView reads the mode, hides the views that mode
 * doesn't use, builds report_url and starts GetReport if online. onPostExecute passes the array to
 * showPayments, which fills the RecyclerView, or to showSummary or showCommission, which fill the
 * ListView. mode and report_url are set in onCreateView before the task starts, and the task reads
 * both.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.DatewiseCommissionAdaapter;
import com.mobile.bonrix.deetelrecharge.adapter.LazyAdapterDailyStatementGridView;
import com.mobile.bonrix.deetelrecharge.adapter.MydownLinePaymentAdapter;
import com.mobile.bonrix.deetelrecharge.model.CommissionModel;
import com.mobile.bonrix.deetelrecharge.model.DailyStatementsModel;
import com.mobile.bonrix.deetelrecharge.model.MydownLinePaymentModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.Log;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// One tab of DateWiseReportFragment for the day in AppUtils.date (yyyy/MM/dd):
// "0" downline payments, "1" summary (daily statement), "2" commission
public class MydownLinePaymentDateFragment extends Fragment {

    private String TAG = "MydownLinePaymentDateFragment";
    /**
     * Both set in onCreateView and read by GetReport, so they must hold values before execute is
     * called.
     */
    private String mode, report_url;
    private RecyclerView recyclerView;
    private ListView lazyList;
    ProgressDialog progressDialog;

    public static MydownLinePaymentDateFragment newInstance(String msg) {
        MydownLinePaymentDateFragment fragment = new MydownLinePaymentDateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mydownlinepaymentdate, container, false);
        // Needs arguments carrying "msg", as newInstance sets; an instance without arguments fails
        // here.
        mode = getArguments().getString("msg");
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        lazyList = (ListView) view.findViewById(R.id.lazyList);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // read here, not in onCreate: the pager reuses this fragment when the day changes
        String date = AppUtils.date;
        // Login query shared by all three report URLs.
        String login = "?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        // Only "0" and "1" are matched; any other value, such as "2" or "5", takes the commission
        // branch.
        if (mode.equals("0")) {
            // Payments keep the RecyclerView and hide horizontalScrollView1.
            view.findViewById(R.id.horizontalScrollView1).setVisibility(View.GONE);
            report_url = "https://topup-service.example/ReCharge/AndroidApi.asmx/MydownLinePayment" + login + "&Date=" + date;
        } else if (mode.equals("1")) {
            recyclerView.setVisibility(View.GONE);
            // The same date is sent as start and end, so the statement covers one day.
            report_url = "https://mobile-topup.example/ReCharge/AndroidApi.asmx/DailyStatement" + login + "&StartDate=" + date + "&EndDate=" + date;
        } else {
            recyclerView.setVisibility(View.GONE);
            // Commission also hides daily_header and draws into the ListView.
            view.findViewById(R.id.daily_header).setVisibility(View.GONE);
            report_url = "https://mobile-topup.example/ReCharge/AndroidApi.asmx/DateWiseCommission" + login + "&Date=" + date;
        }

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetReport().execute();
        }
        return view;
    }

    private class GetReport extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // An IO failure becomes null and ends in the network error toast.
                return new ServiceHelper().getInfoData(report_url);
            } catch (IOException e) {
                Log.e(TAG, "Report Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stays 0 unless "Data" was read; it decides the "Data Not Found" toast.
            int count = 0;
            try {
                JSONArray data = new JSONObject(response).getJSONArray("Data");
                // Taken from the raw array before rendering, so any items sent count even if a row
                // later fails.
                count = data.length();
                if (mode.equals("0")) {
                    showPayments(data);
                } else if (mode.equals("1")) {
                    showSummary(data);
                } else {
                    showCommission(data);
                }
            } catch (JSONException | NumberFormatException e) {
                // A failed row aborts the whole render before any adapter is set. With summary
                // data, an "openingbal" of "" makes Double.valueOf throw, so nothing is shown and
                // the toast appears.
                e.printStackTrace();
                count = 0;
            }
            if (count <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds every row first and sets the adapter only after the loop, so an item that isn't an
     * object leaves the view unchanged.
     */
    private void showPayments(JSONArray data) throws JSONException {
        ArrayList<MydownLinePaymentModel> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            MydownLinePaymentModel model = new MydownLinePaymentModel();
            model.setI(String.valueOf(i + 1));
            model.setAmount(item.optString("Amount"));
            model.setCurrentAmount(item.optString("CurrentAmount"));
            model.setRemark(item.optString("Remark"));
            // The model's user name comes from the "CreditUserName" key.
            model.setUserName(item.optString("CreditUserName"));
            model.setDebitTypeName(item.optString("DebitTypeName"));
            model.setPaymentTypeName(item.optString("PaymentTypeName"));
            model.setCreatedDate(item.optString("CreatedDate"));
            model.setInvoiceName(item.optString("InvoiceName"));
            list.add(model);
        }
        // A new layout manager and adapter on each load.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new MydownLinePaymentAdapter(list, getActivity()));
    }

    /**
     * Each amount goes through Double.valueOf, so "1200.50" becomes 1200.5, while a missing key
     * gives "" from optString and throws NumberFormatException for the caller to catch.
     */
    private void showSummary(JSONArray data) throws JSONException {
        ArrayList<DailyStatementsModel> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            DailyStatementsModel model = new DailyStatementsModel();
            model.setCreatedDate(item.optString("CreatedDate"));
            model.setOpeningbal(Double.valueOf(item.optString("openingbal")));
            model.setCompayin(Double.valueOf(item.optString("compayin")));
            model.setCompayout(Double.valueOf(item.optString("compayout")));
            model.setBookingin(Double.valueOf(item.optString("Bookingin")));
            model.setSurchargein(Double.valueOf(item.optString("surchargein")));
            model.setSurchargeout(Double.valueOf(item.optString("surchargeout")));
            model.setPaymentin(Double.valueOf(item.optString("paymentin")));
            model.setPaymentout(Double.valueOf(item.optString("paymentout")));
            model.setRevertin(Double.valueOf(item.optString("revertin")));
            model.setRevertout(Double.valueOf(item.optString("revertout")));
            model.setRefundin(Double.valueOf(item.optString("refundin")));
            model.setRefundout(Double.valueOf(item.optString("refundout")));
            model.setClosingbal(Double.valueOf(item.optString("closingbal")));
            list.add(model);
        }
        lazyList.setAdapter(new LazyAdapterDailyStatementGridView(getActivity(), list));
    }

    /**
     * Values stay strings here, so only a non-object item can make this throw.
     */
    private void showCommission(JSONArray data) throws JSONException {
        ArrayList<CommissionModel> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            CommissionModel model = new CommissionModel();
            model.setServiceName(item.optString("ServiceName"));
            model.setCommission(item.optString("Commission"));
            model.setRechargeAmount(item.optString("RechargeAmount"));
            list.add(model);
        }
        // Draws the commission rows into the same ListView that the summary mode uses.
        lazyList.setAdapter(new DatewiseCommissionAdaapter(getActivity(), list));
    }
}
