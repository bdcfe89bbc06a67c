/*
 * Shows a scrollable list of payment requests fetched from a remote GET endpoint. onCreateView
 * inflates the layout, wires up the RecyclerView and swipe-to-refresh, builds the request URL and
 * starts GetPaymentRequestList when a network is available, and each swipe starts the same task
 * again. The task reads the whole response body on a background thread, then on the main thread
 * parses a JSON object whose "Data" array becomes PaymentRequestListModel rows in
 * paymentRequesttListArrayList, which is then given to a new PaymentRequestListAdapter. The shared
 * progressDialog is shown before each load and dismissed in every branch of onPostExecute.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.PaymentRequestListAdapter;
import com.mobile.bonrix.deetelrecharge.model.PaymentRequestListModel;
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

public class PaymentRequestListFragment extends Fragment {

    /**
     * The URL is built in onCreateView and read by the background task; status keeps the "Status"
     * field of the last parsed response.
     */
    String paymentrequest_list_url, status;
    /**
     * Backing list for the adapter, created in initComponent and cleared, then refilled, on every
     * load that returns a body.
     */
    private ArrayList<PaymentRequestListModel> paymentRequesttListArrayList;
    ProgressDialog progressDialog;
    PaymentRequestListAdapter requestListAdapter;
    private RecyclerView recyclerView;
    /**
     * Reassigned to a fresh model for each element of the "Data" array.
     */
    private PaymentRequestListModel requestListModel;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private String credit_url;
    private View view;
    private String TAG = "PaymentRequestListFragment";

    /**
     * Stores msg in the argument bundle under the key "msg".
     */
    public static PaymentRequestListFragment newInstance(String msg) {
        PaymentRequestListFragment pendingListFragment = new PaymentRequestListFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        pendingListFragment.setArguments(args);
        return pendingListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout must contain rv_Debit and mSwipeRefreshLayout, because initComponent looks
        // both up.
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);
        initComponent(view);


        // Created before any task starts because onPreExecute shows it, and made non-cancelable so
        // the user cannot dismiss it during a load.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // The query uses the mobile number and pin held in AppUtils at the moment the view is
        // created. Refreshes reuse this string until the view is created again.
        paymentrequest_list_url = "https://recharge.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo="
                + AppUtils.RECHARGE_REQUEST_MOBILENO
                + "&PinNo="
                + AppUtils.RECHARGE_REQUEST_PIN;


        Log.e(TAG, "credit_url url up");
        // Without a network only a toast is shown and the list stays empty.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetPaymentRequestList().execute();
        }

        return view;
    }

    /**
     * Must run before any task executes, since onPostExecute uses both the list and recyclerView.
     */
    private void initComponent(View view) {

        paymentRequesttListArrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_Debit);
        swiperefresh(view);
    }

    private void swiperefresh(View view) {

        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After 100 ms the swipe spinner is stopped at once, so the progress dialog is the
                // only loading indicator.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            new GetPaymentRequestList().execute();
                        }

                    }
                }, 100);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * A new instance is created for every load because an AsyncTask can execute only once.
     */
    private class GetPaymentRequestList extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        /**
         * Returns the full body with a newline after each line, so a one-line body "{...}" comes
         * back as "{...}\n". It returns null on an IOException, a null stream or an empty body,
         * and onPostExecute treats null as a network error.
         */
        protected String doInBackground(Void... urls) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(paymentrequest_list_url);
                Log.d("paymentrequest_list_url : ", "PaymentRequestList");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null)
                    return null;
                reader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null)
                        break;
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0)
                    return null;

                return buffer.toString();

            } catch (IOException ecx) {
                Log.e(TAG, "Credit List Error :  " + ecx);

                return null;
            } finally {
                // The finally block runs on every return path, so the connection is disconnected
                // and the reader closed even after an error.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ecx) {
                        Log.e(TAG, "Error closing stream " + ecx);
                    }
                }
            }

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When the fragment is detached, only the dialog is dismissed; the toasts and view
            // updates below need an Activity.
            if (getActivity() == null) { progressDialog.dismiss(); return; }
            Log.e(TAG, "response : " + result);
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Clearing first keeps repeated refreshes from appending duplicate rows.
                    paymentRequesttListArrayList.clear();
                    progressDialog.dismiss();
                    // Expects a top-level object with Status, Message and Data. A missing key
                    // throws JSONException, which is caught below. If Status or Message is absent,
                    // no rows are added. If an element fails midway, the rows parsed before it are
                    // kept.
                    JSONObject jsonObj = new JSONObject(result);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject jsonObj_1 = jsonArray.getJSONObject(i);
                        // optString yields an empty string for an absent key, so a row with
                        // missing fields is still added.
                        String parentBankDetails = jsonObj_1.optString("parentBankDetails");
                        String ChildBankName = jsonObj_1.optString("ChildBankName");
                        String ChildAccountNo = jsonObj_1.optString("ChildAccountNo");
                        String TransferId = jsonObj_1.optString("TransferId");
                        String PaymentType = jsonObj_1.optString("PaymentType");
                        String Amount = jsonObj_1.optString("Amount");
                        String Remark = jsonObj_1.optString("Remark");
                        String CreatedDate = jsonObj_1.optString("CreatedDate");
                        String PaymetStatus = jsonObj_1.optString("PaymetStatus");

                        requestListModel = new PaymentRequestListModel();
                        // Row numbers are 1-based, so the element at i = 0 is labelled "1".
                        int indexID = i + 1;
                        requestListModel.setI(String.valueOf(indexID));
                        requestListModel.setParentBankDetails(parentBankDetails);
                        requestListModel.setChildBankName(ChildBankName);
                        requestListModel.setChildAccountNo(ChildAccountNo);
                        requestListModel.setRemark(Remark);
                        requestListModel.setTransferId(TransferId);
                        requestListModel.setPaymentType(PaymentType);
                        requestListModel.setAmount(Amount);
                        requestListModel.setCreatedDate(CreatedDate);
                        requestListModel.setPaymetStatus(PaymetStatus);
                        paymentRequesttListArrayList.add(requestListModel);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty list covers both an empty Data array and a parse failure before any
                // row; in either case only a toast is shown and no new adapter is set.
                if (paymentRequesttListArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    // A new adapter and layout manager are attached on every successful load.
                    requestListAdapter = new PaymentRequestListAdapter(paymentRequesttListArrayList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(requestListAdapter);
                    recyclerView.scrollToPosition(paymentRequesttListArrayList.size());
                }
            }
        }
    }
}
