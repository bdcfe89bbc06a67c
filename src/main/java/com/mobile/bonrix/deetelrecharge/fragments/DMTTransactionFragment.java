/*
 * Fetches the money-transfer transaction list from a remote service and shows it in a
 * RecyclerView. onCreateView builds the request URL from static AppUtils values, checks
 * connectivity and starts GetBenificiaryTransactionList. A swipe-to-refresh gesture starts a new
 * run of the same task after a short delay. Each run parses every element of the JSON "Data" array
 * into a model on a background thread and replaces the shared list field. onPostExecute then binds
 * a new adapter to that list, or shows a toast when it is empty.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.BenificiaryTransactionAdapter;
import com.mobile.bonrix.deetelrecharge.model.BenoficiaryTransactionModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTTransactionFragment extends BaseFragment {

    View view;
    ProgressDialog progressDialog;
    RecyclerView mRecyclerView;

    BenificiaryTransactionAdapter benificiaryTransactionAdapter;
    /**
     * Holds the result of the most recent load. Each task run assigns a fresh list, so rows never
     * pile up across refreshes.
     */
    ArrayList<BenoficiaryTransactionModel> benificiarytransactionListArrayList;
    /**
     * Reassigned to a new instance for every parsed row, so each list element is a separate object
     * and not one shared model.
     */
    BenoficiaryTransactionModel benoficiaryTransactionModel;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stores msg in the arguments Bundle under the key "msg", so the value is kept when the system
     * recreates the fragment.
     */
    public static DMTTransactionFragment newInstance(String msg) {
        DMTTransactionFragment fragment = new DMTTransactionFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Scratch fields that hold only the current row's values during parsing. Each loop pass
     * overwrites them, so after a load they hold the last row.
     */
    String benificiarytransaction_url, Id, MobileNo, RecipientId, recipient_name, accountno,
            bankName, recipient_id_type, ifsc, Amount, ServiceId, ServiceName, CreatedDate, RechargeId,
            TransactionId, TransactionStatus;

    String TAG = "DMTTransactionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dmttransaction, container, false);


        AppUtils.position = 20;

        // Not cancelable, so the dialog blocks the screen from onPreExecute until onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        initComponent(view);


        // Built once per view creation, and refreshes reuse it. If the AppUtils values change
        // later, the new values are only picked up when the view is created again.
        benificiarytransaction_url = "https://recharge.example/ReCharge/moneyTransfer.asmx/TransactionList?MobileNo="
                + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&MobileNumber=" + AppUtils.MOBILE;

        // When offline no task runs, so the RecyclerView gets no adapter and stays blank.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetBenificiaryTransactionList().execute();

        }

        return view;
    }

    private void initComponent(View view) {

        benificiarytransactionListArrayList = new ArrayList<>();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);

        swiperefresh(view);
    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // The spinner is stopped right away when the 100 ms delay ends, so
                        // progress is shown only by the dialog that the task opens.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A new task object is needed each time, because an AsyncTask
                                    // instance can be executed only once.
                                    new GetBenificiaryTransactionList().execute();

                                }
                            }
                        }, 100);
                    }
                }
        );

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * Casts the host to BaseNavigationActivity, so attaching this fragment to any other activity
     * throws ClassCastException here.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }

    private class GetBenificiaryTransactionList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            ServiceHelper objServiceHandler = new ServiceHelper();

            // Replaced on the worker thread while the current adapter still holds the old list.
            // The screen keeps showing old data until onPostExecute installs a new adapter.
            benificiarytransactionListArrayList = new ArrayList<>();

            // Any failure lands in the catch block: a network error, a null reply
            // (jsonStr.length() throws), malformed JSON, or a missing key (getString throws). Rows
            // parsed before the failure stay in the list.
            try {
                String jsonStr = objServiceHandler.getInfoData(benificiarytransaction_url);
                Log.d("JSON DATA", jsonStr.length() + " chars"); // the reply holds account numbers, so not the reply itself
                JSONObject jsonObj = new JSONObject(jsonStr);
                String status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");


                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                // If "Data" is missing, getJSONArray throws before any row is added, so the list
                // stays empty and the user sees the no-data toast.
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                Log.e(TAG, "jsonArray  " + jsonArray.length() + " transactions");
                // Each row must have all fifteen keys. For example, if row 3 of 5 lacks "ifsc",
                // rows 1–2 are kept and rows 3–5 are lost.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Id = jsonObject.getString("Id");
                    MobileNo = jsonObject.getString("MobileNo");
                    RecipientId = jsonObject.getString("RecipientId");
                    recipient_name = jsonObject.getString("recipient_name");
                    accountno = jsonObject.getString("accountno");
                    bankName = jsonObject.getString("bankName");
                    recipient_id_type = jsonObject.getString("recipient_id_type");
                    ifsc = jsonObject.getString("ifsc");
                    Amount = jsonObject.getString("Amount");
                    ServiceId = jsonObject.getString("ServiceId");
                    ServiceName = jsonObject.getString("ServiceName");
                    CreatedDate = jsonObject.getString("CreatedDate");
                    RechargeId = jsonObject.getString("RechargeId");
                    TransactionId = jsonObject.getString("TransactionId");
                    TransactionStatus = jsonObject.getString("TransactionStatus");

                    // A new model per row is required, because the list stores references. Reusing
                    // one object would make every entry show the last row.
                    benoficiaryTransactionModel = new BenoficiaryTransactionModel();
                    benoficiaryTransactionModel.setId(Id);
                    benoficiaryTransactionModel.setMobileNo(MobileNo);
                    benoficiaryTransactionModel.setRecipientId(RecipientId);
                    benoficiaryTransactionModel.setRecipient_name(recipient_name);
                    benoficiaryTransactionModel.setAccountno(accountno);
                    benoficiaryTransactionModel.setBankName(bankName);
                    benoficiaryTransactionModel.setRecipient_id_type(recipient_id_type);
                    benoficiaryTransactionModel.setIfsc(ifsc);
                    benoficiaryTransactionModel.setAmount(Amount);
                    benoficiaryTransactionModel.setServiceName(ServiceName);
                    benoficiaryTransactionModel.setServiceId(ServiceId);
                    benoficiaryTransactionModel.setCreatedDate(CreatedDate);
                    benoficiaryTransactionModel.setRechargeId(RechargeId);
                    benoficiaryTransactionModel.setTransactionId(TransactionId);
                    benoficiaryTransactionModel.setTransactionStatus(TransactionStatus);

                    benificiarytransactionListArrayList.add(benoficiaryTransactionModel);

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception  " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed first, so the dialog is closed whether or not the fragment is still
            // attached.
            progressDialog.dismiss();
            // getActivity() returns null once the fragment is detached. Returning here avoids
            // building an adapter or a Toast with a null context.
            if (getActivity() == null) {
                return; // the user left the screen
            }
            if (benificiarytransactionListArrayList.size() > 0) {

                // A new adapter and layout manager are created on each successful load rather than
                // updating the existing adapter.
                benificiaryTransactionAdapter = new BenificiaryTransactionAdapter(benificiarytransactionListArrayList, getActivity());
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                mRecyclerView.setAdapter(benificiaryTransactionAdapter);
                mRecyclerView.scrollToPosition(benificiarytransactionListArrayList.size());
            } else {
                // Also shown after a failed request, because an exception leaves the list empty.
                // Status and Message from the reply are only logged, never shown.
                Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
            }
        }
    }

}
