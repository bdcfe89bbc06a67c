/*
 * Shows a list of payment records fetched from a remote service for the mobile number and PIN held
 * in AppUtils. onCreateView builds the request URL, sets up the RecyclerView and swipe-to-refresh,
 * and starts a GetDownLinePaymentList task when a network is available. A swipe starts the same
 * task again. The task does a blocking HTTP GET on a worker thread, then on the main thread parses
 * the JSON "Data" array into MydownLinePaymentModel rows and binds a new adapter. The URL field
 * and the row list are shared by every task run: the URL must be built before any task starts, and
 * each result clears and refills the same list.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.MydownLinePaymentAdapter;
import com.mobile.bonrix.deetelrecharge.model.MydownLinePaymentModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MydownLinePaymentFragment extends Fragment{

    private View view;
    /**
     * Backing list for the adapter; created once in initComponent, then cleared and refilled by
     * each parse, so every adapter built here holds this same list object.
     */
    private ArrayList<MydownLinePaymentModel> mydownLinePaymentArrayList;
    /**
     * Holds only the most recent row built in the parse loop; each iteration replaces it with a
     * new object before adding it to the list.
     */
    private MydownLinePaymentModel mydownLinePaymentListModel;
    MydownLinePaymentAdapter mydownLinePaymentListAdapter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressDialog progressDialog;
    /**
     * status keeps the last "Status" string parsed from a response; the URL is set once in
     * onCreateView and read by every task, so a swipe refresh reuses the credentials captured when
     * the view was created.
     */
    String status, mydownLinePayment_list_url;
    private String TAG = "MydownLinePaymentFragment";

    /**
     * Factory that stores msg under the "msg" argument key; no code in this class reads that
     * argument back.
     */
    public static MydownLinePaymentFragment newInstance(String msg) {
        MydownLinePaymentFragment fragment = new MydownLinePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    public MydownLinePaymentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must hold views with ids rv_Debit and mSwipeRefreshLayout, because
        // initComponent looks both up in this view and uses them directly.
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);

        AppUtils.position = 24;

        initComponent(view);

        // One dialog per view creation, shared by all task runs: onPreExecute shows it and
        // onPostExecute dismisses it. Being non-cancelable, it blocks the screen until a response
        // arrives.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // The mobile number and PIN are read from AppUtils at this moment and concatenated into
        // the query string without URL encoding.
        mydownLinePayment_list_url = "https://topup-service.example/ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo="+
                AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+ AppUtils.RECHARGE_REQUEST_PIN;


        // The PIN part of the URL is left out of the log
        Log.e(TAG, "credit_url url up " + mydownLinePayment_list_url.split("&PinNo=")[0]);

        // With no network only a toast is shown and no task starts, so the list stays empty until
        // a swipe refresh succeeds.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetDownLinePaymentList().execute();
        }
        
        

        return view;
    }

    private void initComponent(View view) {
        // Creating the list here, before any task can start, means onPostExecute can always call
        // clear on it.
        mydownLinePaymentArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);

        swiperefresh(view);
    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        // The refresh spinner is switched off 100 ms after the swipe, before the request runs;
        // from then on the progress dialog, not the spinner, shows the load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            new GetDownLinePaymentList().execute();
                        }

                    }
                }, 100);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }
    
    /**
     * Runs one request in three phases: onPreExecute shows the dialog on the UI thread,
     * doInBackground fetches the body on a worker thread, and onPostExecute parses and binds on
     * the UI thread. A null result from the background phase means an IOException or an empty
     * body.
     */
    private class GetDownLinePaymentList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;

            try {
                URL url = new URL(mydownLinePayment_list_url);

                Log.d("mydownLinePayment_list_url : ",mydownLinePayment_list_url.split("&PinNo=")[0]);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // HttpURLConnection.getInputStream throws an IOException for HTTP error status
                // codes, which lands in the catch below and turns into a null result.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder builder = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Lines are rejoined with "\n" because readLine drops line terminators; for
                // example a body of "{" and "}" on two lines becomes "{\n}\n". An empty body
                // leaves the builder at length 0 and returns null below.
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
                if (builder.length() == 0) {
                    return null;
                }
                response = builder.toString();

            } catch (IOException e) {
                Log.e(TAG, "Credit List Error :  " + e);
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
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (getActivity() == null) {
                return; // the screen was left (or turned) meanwhile; its dialog went with it
            }
            Log.e(TAG, "response : " + response);
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();

            } else {
                JSONObject json = null;
                try {

                    // Clearing before parsing means a failure partway through the rows keeps only
                    // the rows parsed before the error, and a failure on the top-level fields
                    // leaves the list empty.
                    mydownLinePaymentArrayList.clear();
                    progressDialog.dismiss();
                    json = new JSONObject(response);
                    // getString and getJSONArray throw JSONException when the key is missing, so a
                    // response without Status, Message or Data yields no rows; the per-row fields
                    // use optString, which gives "" for a missing key instead of failing.
                    status = json.getString("Status");
                    String message = json.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONArray array = json.getJSONArray("Data");

                    String paymentTypeId, amount, currentAmount, remark, creditUser_name, rechargeId, payTrf_id, debitType_name,
                            paymentType_name, debitType, createdDateString, invoiceName, invoiceUrl;
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject beandata = array.getJSONObject(i);

                        paymentTypeId = beandata.optString("PaymentTypeId");
                        amount = beandata.optString("Amount");
                        currentAmount = beandata.optString("CurrentAmount");
                        remark = beandata.optString("Remark");
                        creditUser_name = beandata.optString("CreditUserName");
                        rechargeId = beandata.optString("RechargeId");
                        payTrf_id = beandata.optString("PayTrfId");
                        debitType_name = beandata.optString("DebitTypeName");
                        paymentType_name = beandata.optString("PaymentTypeName");
                        debitType = beandata.optString("DebitType");
                        createdDateString = beandata.optString("CreatedDate");
                        invoiceName = beandata.optString("InvoiceName");
                        invoiceUrl = beandata.optString("InvoiceUrl");

                        mydownLinePaymentListModel= new MydownLinePaymentModel();
                        // Row numbers are 1-based: the first element of Data gets "1", the third
                        // gets "3".
                        mydownLinePaymentListModel.setI(String.valueOf(i + 1));
                        mydownLinePaymentListModel.setPaymentTypeId(paymentTypeId);
                        mydownLinePaymentListModel.setAmount(amount);
                        mydownLinePaymentListModel.setCurrentAmount(currentAmount);
                        mydownLinePaymentListModel.setRemark(remark);
                        mydownLinePaymentListModel.setUserName(creditUser_name);
                        mydownLinePaymentListModel.setRechargeId(rechargeId);
                        mydownLinePaymentListModel.setPayTrfId(payTrf_id);
                        mydownLinePaymentListModel.setDebitTypeName(debitType_name);
                        mydownLinePaymentListModel.setPaymentTypeName(paymentType_name);
                        mydownLinePaymentListModel.setDebitType(debitType);
                        mydownLinePaymentListModel.setCreatedDate(createdDateString);
                        mydownLinePaymentListModel.setInvoiceName(invoiceName);
                        mydownLinePaymentListModel.setInvoiceUrl(invoiceUrl);

                        mydownLinePaymentArrayList.add(mydownLinePaymentListModel);

                        Log.e(TAG, "amount : " + amount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after both a full parse and a JSONException. An empty Data array and a
                // failed parse both end here with "Data Not Found" and leave the RecyclerView's
                // current adapter untouched.
                if (mydownLinePaymentArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    // Every load sets a new adapter and layout manager instead of notifying an
                    // existing adapter.
                    mydownLinePaymentListAdapter = new MydownLinePaymentAdapter(mydownLinePaymentArrayList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(mydownLinePaymentListAdapter);
                    recyclerView.scrollToPosition(mydownLinePaymentArrayList.size());
                }
            }
        }
    }
}
