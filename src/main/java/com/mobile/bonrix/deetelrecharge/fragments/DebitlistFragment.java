/*
 * Fetches the user's debit list from a web service and shows it in a RecyclerView that supports
 * pull-to-refresh. onCreateView builds the request URL from the shared AppUtils mobile number and
 * PIN, then runs GetDebitList if the network is available; a swipe does the same after a short
 * delay. GetDebitList shows a modal progress dialog and reads the whole HTTP response into a
 * string on a background thread. Back on the UI thread it parses the JSON Data array into
 * DebitlistModel rows held in debitListArrayList. Each result gets a new DebitListAdapter; an
 * empty list or a failed request is reported with a toast instead.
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
import com.mobile.bonrix.deetelrecharge.adapter.DebitListAdapter;
import com.mobile.bonrix.deetelrecharge.model.DebitlistModel;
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

public class DebitlistFragment extends Fragment {

    private View view;
    /**
     * Built once per view in onCreateView and read by every GetDebitList run, so AppUtils values
     * changed later are not used until the view is created again.
     */
    private String debit_url;
    String TAG = "DebitlistFragment";
    /**
     * One list shared by all runs; each parse clears it first, so a refresh replaces the rows
     * instead of appending to them.
     */
    ArrayList<DebitlistModel> debitListArrayList;
    RecyclerView mRecyclerView;
    DebitListAdapter debitListAdapter;
    ProgressDialog progressDialog;
    DebitlistModel debitListModel;
    String status;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The argument is stored under "msg"; nothing in this class reads it back.
     */
    public static DebitlistFragment newInstance(String param1) {
        DebitlistFragment fragment = new DebitlistFragment();

        Bundle args = new Bundle();
        args.putString("msg", param1);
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
        view = inflater.inflate(R.layout.fragment_debitlist, container, false);
        initComponent(view);

        // The values are joined as they stand from AppUtils, so both must already be set before
        // this view is created.
        debit_url = "https://topup-service.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo="
                + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;

        // The PIN is left out of the log
        Log.e(TAG, "debit url " + debit_url.substring(0, debit_url.indexOf("&PinNo=")));

        // One dialog per view, reused by every task run; because it is not cancelable, the user
        // waits until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // Without a network no request is made and whatever the list shows stays as it is.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetDebitList().execute();
        }

        return view;
    }

    private void initComponent(View view) {
        debitListArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        swiperefresh(view);
    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped after 100 ms, and the progress dialog takes
                        // over while the fetch runs.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    new GetDebitList().execute();
                                }
                            }
                        }, 100);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * doInBackground yields the raw body, or null for any failure: an I/O error, a null stream or
     * an empty body.
     */
    private class GetDebitList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;


            try {

                // MalformedURLException is an IOException, so a bad URL also ends in the catch and
                // returns null.
                URL url = new URL(debit_url);
                Log.d("debit_url : ", debit_url.substring(0, debit_url.indexOf("&PinNo=")));
                // For HTTP error statuses getInputStream throws IOException, so those responses
                // also become null and the network-error toast.
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                // No charset is given, so the platform default is used, which on Android is UTF-8.
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return; // the screen was left (or turned) meanwhile; its dialog went with it
            }
            Log.e(TAG, "response : " + result);
            // Dismissed before any parsing, so the dialog closes whether the result is good, empty
            // or null.
            progressDialog.dismiss();
            if (result != null) {
                try {

                    debitListArrayList.clear();
                    JSONObject jsonObject = new JSONObject(result);

                    // getString throws if the key is missing, which abandons the whole parse with
                    // an empty list and leads to "Data Not Found"; Status and Message are only
                    // logged, and rows are read whatever the status says.
                    status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    // Data must be a JSON array; any other type throws here.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    int i = 0;
                    while (i < jsonArray.length()) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // optString gives an empty string for a missing key, so a row with missing
                        // fields is still added.
                        String ClientId = object.optString("ClientId");
                        String PaymentTypeId = object.optString("PaymentTypeId");
                        String Amount = object.optString("Amount");
                        String CurrentAmount = object.optString("CurrentAmount");
                        String Remark = object.optString("Remark");
                        String UserName = object.optString("UserName");
                        String RechargeId = object.optString("RechargeId");
                        String PayTrfId = object.optString("PayTrfId");
                        String DebitTypeName = object.optString("DebitTypeName");
                        String PaymentTypeName = object.optString("PaymentTypeName");
                        String DebitType = object.optString("DebitType");
                        String CreatedDate = object.optString("CreatedDate");


                        // A new model is made for each entry; the field only holds the latest one.
                        debitListModel = new DebitlistModel();

                        debitListModel.setClientId(ClientId);
                        // ++i both numbers the rows from 1 and moves the loop on: three entries
                        // get "1", "2", "3" and the loop stops at i = 3. Without this increment
                        // the loop would never end.
                        debitListModel.setI(String.valueOf(++i));
                        debitListModel.setPaymentTypeId(PaymentTypeId);
                        debitListModel.setAmount(Amount);
                        debitListModel.setCurrentAmount(CurrentAmount);
                        debitListModel.setRemark(Remark);
                        debitListModel.setUserName(UserName);
                        debitListModel.setRechargeId(RechargeId);
                        debitListModel.setPayTrfId(PayTrfId);
                        debitListModel.setDebitTypeName(DebitTypeName);
                        debitListModel.setPaymentTypeName(PaymentTypeName);
                        debitListModel.setDebitType(DebitType);
                        debitListModel.setCreatedDate(CreatedDate);
                        debitListArrayList.add(debitListModel);

                        Log.e(TAG, "amount : " + Amount);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                Log.e(TAG, String.valueOf(debitListArrayList.size()));
                // Also covers an empty Data array and a parse that failed before any row was
                // added.
                if (debitListArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    // A new adapter and a new layout manager are set for each result rather than
                    // updating the old ones.
                    debitListAdapter = new DebitListAdapter(debitListArrayList, getActivity());

                    mRecyclerView.setLayoutManager(
                            new LinearLayoutManager(mRecyclerView.getContext()));

                    mRecyclerView.setAdapter(debitListAdapter);
                    mRecyclerView.scrollToPosition(debitListArrayList.size());
                }
            } else {
                // Reached for every failure that doInBackground turns into null.
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
