/*
 * Fetches the credit history for the account given by the mobile number and PIN in AppUtils, and
 * shows it as a scrolling list. When the view is created, and again on each swipe-to-refresh, the
 * fragment checks connectivity and starts a GetCreditList task. The task downloads the reply on a
 * background thread. Back on the main thread, it parses the reply's JSON Data array into
 * CreditListModel rows and binds them to a CreditListAdapter. The progress dialog, request URL and
 * row list are fields shared by the fragment and the task, so onCreateView must set them up before
 * any task starts.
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
import com.mobile.bonrix.deetelrecharge.adapter.CreditListAdapter;
import com.mobile.bonrix.deetelrecharge.model.CreditListModel;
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

public class CreditlistFragment extends Fragment {

    private View view;
    private String TAG = "CreditlistFragment";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * This one list is reused for every load; it is cleared before each parse, and a new adapter
     * is then built over it.
     */
    private ArrayList<CreditListModel> creditListArrayList;
    private CreditListModel creditListModel;
    /**
     * status is overwritten from each parsed reply; nothing in this class reads it back.
     */
    String credit_list_url,status;
    ProgressDialog progressDialog;
    CreditListAdapter creditListAdapter;

    public CreditlistFragment() {
        // Required empty public constructor
    }


    /**
     * The message is stored under the "msg" argument key, but nothing in this class reads the
     * arguments back.
     */
    public static CreditlistFragment newInstance(String msg) {
        final CreditlistFragment fragment = new CreditlistFragment();
        final Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);

        // This must run before the task starts, because it creates the row list and finds the
        // RecyclerView that onPostExecute fills.
        initComponent(view);
        // The dialog is built before the first task starts because onPreExecute shows it. It is
        // not cancelable, so only the task's result can dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // The URL is built once per view creation from the AppUtils values current at that moment.
        // Refreshes reuse this string, so later changes to those values take effect only when the
        // view is recreated.
        credit_list_url = "https://topup-portal.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN;

        // Only the endpoint is logged, the query holds the PIN
        Log.e(TAG, "credit_url url up " + credit_list_url.substring(0, credit_list_url.indexOf('?')));

        // Without a connection no request is made and the list stays empty; a swipe-to-refresh
        // repeats this check and retries.
        if (!AppUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }else {
            GetCreditList getCreditList = new GetCreditList();
            getCreditList.execute();
        }

        return view;
    }

    private void initComponent(View view) {
        creditListArrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_Debit);
        swiperefresh(view);
    }


    private void swiperefresh(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the 100 ms delay, the swipe spinner is stopped straight away and the modal
                // progress dialog takes over as the busy indicator.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())){
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        }else {
                            GetCreditList getCreditList = new GetCreditList();
                            getCreditList.execute();
                        }
                    }
                }, 100);
            }
        });

        // The same color is passed twice, so the refresh spinner cycles through a single color.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * The String result is the raw response body; null signals any failure, whether an I/O error
     * or an empty body.
     */
    private class GetCreditList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... param) {
            // Both are declared outside the try so that the finally block can release them on
            // every exit path.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(credit_list_url);
                Log.d("credit_list_url : ", credit_list_url.substring(0, credit_list_url.indexOf('?')));

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // An HTTP error status of 400 or above makes getInputStream throw, so the request
                // ends in the IOException catch and returns null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine strips line endings, so a newline is appended after each line; the JSON
                // parser ignores this whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Credit List Error :  " + e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                return null;
            } finally {
                // This runs on every exit, including the early null returns: the connection is
                // disconnected first, then the reader is closed.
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
            // A null activity means the fragment is no longer attached, so no toast or list update
            // is attempted.
            if (getActivity() == null) {
                return; // the screen was left (or turned) meanwhile; its dialog went with it
            }
            Log.e(TAG, "response : " + response);
            // A null response comes only from doInBackground's failure paths, so the user sees a
            // network error.
            if (response==null){
                progressDialog.dismiss();
                Toast.makeText(getActivity(),"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
            }else {
                try {
                    // Clearing first makes a refresh replace the old rows instead of appending to
                    // them.
                    creditListArrayList.clear();
                    progressDialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    // getString and getJSONArray throw JSONException when a key is missing; the
                    // catch below then ends parsing, and any rows already added stay in the list.
                    status = object.getString("Status");
                    String message = object.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONArray jsonArray = object.getJSONArray("Data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // For a missing row field, optString returns an empty string rather than
                        // throwing, so incomplete rows are still listed.
                        String paymentTypeId = jsonObject.optString("PaymentTypeId");
                        String amount = jsonObject.optString("Amount");
                        String currentAmount = jsonObject.optString("CurrentAmount");
                        String remark = jsonObject.optString("Remark");
                        String userName = jsonObject.optString("UserName");
                        String rechargeId = jsonObject.optString("RechargeId");
                        String payTrfId = jsonObject.optString("PayTrfId");
                        String creditTypeName = jsonObject.optString("CreditTypeName");
                        String paymentTypeName = jsonObject.optString("PaymentTypeName");
                        String creditType = jsonObject.optString("CreditType");
                        String createdDate = jsonObject.optString("CreatedDate");

                        creditListModel = new CreditListModel();
                        // Rows are numbered from 1: the first array element, with i = 0, is stored
                        // as "1".
                        creditListModel.setI(String.valueOf(i+1));
                        creditListModel.setPaymentTypeId(paymentTypeId);
                        creditListModel.setAmount(amount);
                        creditListModel.setCurrentAmount(currentAmount);
                        creditListModel.setRemark(remark);
                        creditListModel.setUserName(userName);
                        creditListModel.setRechargeId(rechargeId);
                        creditListModel.setPayTrfId(payTrfId);
                        creditListModel.setCreditTypeName(creditTypeName);
                        creditListModel.setPaymentTypeName(paymentTypeName);
                        creditListModel.setCreditType(creditType);
                        creditListModel.setCreatedDate(createdDate);
                        creditListArrayList.add(creditListModel);
                        Log.e(TAG, "amount : " + amount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty list results both from an empty Data array and from a parse failure
                // before the first row.
                if (creditListArrayList.size() <= 0){
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                }else {
                    creditListAdapter = new CreditListAdapter(creditListArrayList,getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(creditListAdapter);
                    recyclerView.scrollToPosition(creditListArrayList.size());
                }
            }
        }
    }
}
