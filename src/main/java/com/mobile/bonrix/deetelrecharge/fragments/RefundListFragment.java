/*
 * Shows the refund report as a scrolling list. A GET request is built from the mobile number and
 * PIN stored in AppUtils, fetched by the inner GetRefundList task and parsed into RefundModel rows
 * for a RefundListAdapter. A fetch starts each time the view is created, on each tap of the
 * floating button and on each pull-to-refresh, and each trigger checks for a network first. The
 * request URL, the row list and the progress dialog are fields shared by the fragment and the
 * task, so the view must be set up and the URL built before any task runs.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.RefundListAdapter;
import com.mobile.bonrix.deetelrecharge.model.RefundModel;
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

public class RefundListFragment extends Fragment {

    private String TAG = "RefundLisFragment";
    private View view;

    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    RefundListAdapter refundAdapter;
    /**
     * Rows behind the list. Created once in initComponent, then cleared and refilled by each
     * response that is not null, and passed to a new adapter after each successful load.
     */
    private ArrayList<RefundModel> refundListArrayList;
    private RefundModel refundModel;
    /**
     * Full request URL including the PIN. Built in onCreateView and read by the background task
     * and by urlForLog.
     */
    String transaction_list_url;
    /**
     * Status field of the last parsed response. It is only logged, and rows are shown whatever its
     * value.
     */
    String status;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton fab_refresh;


    /**
     * Stores param under the key "msg" in the arguments bundle. Nothing in this class reads it
     * back.
     */
    public static RefundListFragment newInstance(String param) {
        RefundListFragment fragment = new RefundListFragment();
        Bundle args = new Bundle();
        args.putString("msg", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_last10transaction, container, false);
        // Sets the shared static AppUtils.position to this screen's value each time the view is
        // created.
        AppUtils.position = 26;
        // One non-cancelable dialog per view. onPreExecute shows it and onPostExecute dismisses
        // it. It is created before initComponent wires the buttons that start the task.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);

        // PageSize is fixed at 25. The mobile number and PIN are read from AppUtils only here, so
        // later changes to them take effect only when the view is created again.
        transaction_list_url = "https://topup-portal.example/ReCharge/" +
                "AndroidApi.asmx/RefundReport?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&PageSize=" + "25";

        Log.e(TAG, "transaction_list_url url up " + urlForLog());
        // With no network only a toast appears, and the list stays empty until a refresh.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available",
                    Toast.LENGTH_SHORT).show();
        } else {
            new GetRefundList().execute();
        }

        return view;
    }

    // The request URL without the PIN part, so the PIN never reaches the log
    private String urlForLog() {
        // Example: for "...?MobileNo=M&PinNo=P&PageSize=25" the cut at "&PinNo=" leaves
        // "...?MobileNo=M", which drops the page size too. If the marker is absent, the whole URL
        // is returned.
        int pinStart = transaction_list_url.indexOf("&PinNo=");
        return pinStart < 0 ? transaction_list_url : transaction_list_url.substring(0, pinStart);
    }

    private void initComponent(View view) {
        // The list instance is created here and reused, so the task can clear and refill the same
        // object.
        refundListArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        fab_refresh = (FloatingActionButton) view.findViewById(R.id.fab);
        // Each tap starts a new GetRefundList, which shows the shared dialog again.
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available",
                            Toast.LENGTH_SHORT).show();
                } else {
                    new GetRefundList().execute();
                }
            }
        });
        swiperefresh(view);

    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        // Set the on Refresh Listener on the Swipe To Refresh Layout
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // After 100 ms the swipe spinner is hidden before the fetch starts. From
                        // then on, progress is shown only by the dialog.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available",
                                            Toast.LENGTH_SHORT).show();
                                } else {

                                    new GetRefundList().execute();
                                }
                            }
                        }, 100);

                    }
                }
        );
        // The same color is passed twice, so the spinner keeps one color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * onPreExecute runs on the UI thread and shows the dialog. doInBackground returns the raw body
     * or null. onPostExecute, back on the UI thread, parses the body and binds the list.
     */
    private class GetRefundList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // onPostExecute treats null as a network error. An IOException, a null stream and an
            // empty body all lead to null.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String response = null;
            try {
                URL url = new URL(transaction_list_url);
                Log.d("transaction_list_url : ", urlForLog());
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
                // A newline is appended after every line, so a body made of a single blank line
                // still has length 1 and is not treated as empty.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (getActivity() == null) {
                return; // the screen was left (or turned) meanwhile; its dialog went with it
            }
            Log.e(TAG, "response : " + response);
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again."
                        , Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The list is cleared before parsing, so a refresh replaces the rows instead
                    // of appending to them. If parsing throws partway, the rows added before the
                    // failure stay and are still shown.
                    refundListArrayList.clear();
                    JSONObject MainData = new JSONObject(response);
                    // Status, Message and Data are required: getString and getJSONArray throw when
                    // they are missing, which leaves zero rows. The per-row fields use optString,
                    // so a missing row field does not stop the loop.
                    status = MainData.getString("Status");
                    String Message = MainData.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + Message);
                    JSONArray Data = MainData.getJSONArray("Data");
                    for (int i = 0; i < Data.length(); i++) {
                        JSONObject REData = Data.getJSONObject(i);

                        String RechargeId = REData.optString("RechargeId");
                        String ServiceName = REData.optString("ServiceName");
                        String MobileNo = REData.optString("MobileNo");
                        String Amount = REData.optString("Amount");
                        String Status = REData.optString("Status");
                        String Circle = REData.optString("Circle");
                        String IPAddress = REData.optString("IPAddress");
                        String OperatorId = REData.optString("OperatorId");
                        String Surcharge = REData.optString("Surcharge");
                        String CreatedDate = REData.optString("CreatedDate");
                        String PersonalSurcharge = REData.optString("PersonalSurcharge");
                        String Incentive = REData.optString("Incentive");
                        String Source = REData.optString("Source");
                        String Reason = REData.optString("Reason");
                        String CreditTypeName = REData.optString("CreditTypeName");
                        String GateWayName = REData.optString("GateWayName");
                        String Remark = REData.optString("Remark");
                        String CurrentAmount = REData.optString("CurrentAmount");
                        String Commission = REData.optString("Commission");
                        String sStatus = REData.optString("sStatus");
                        refundModel = new RefundModel();
                        // The position is 1-based: the first element of Data gets "1".
                        refundModel.setI(String.valueOf(i + 1));
                        refundModel.setRechargeId(RechargeId);
                        refundModel.setServiceName(ServiceName);
                        refundModel.setMobileNo(MobileNo);
                        refundModel.setAmount(Amount);
                        refundModel.setStatus(Status);
                        refundModel.setIPAddress(IPAddress);
                        refundModel.setOperatorId(OperatorId);
                        refundModel.setSurcharge(Surcharge);
                        refundModel.setPersonalSurcharge(PersonalSurcharge);
                        refundModel.setIncentive(Incentive);
                        refundModel.setCreatedDate(CreatedDate);
                        refundModel.setCircle(Circle);
                        refundModel.setSource(Source);
                        refundModel.setReason(Reason);
                        // Keys and setters do not match by name. CreditTypeName fills the recharge
                        // type, Remark the opening balance and CurrentAmount the closing balance,
                        // so keep this mapping in step with the adapter.
                        refundModel.setRechargeType(CreditTypeName);
                        refundModel.setGateWayName(GateWayName);
                        refundModel.setOpeningBal(Remark);
                        refundModel.setClosingBal(CurrentAmount);
                        refundModel.setCommission(Commission);
                        refundModel.setsStatus(sStatus);
                        refundListArrayList.add(refundModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Zero rows, from an empty Data array or a failure before the first row, give a
                // "Data Not Found" toast and no new adapter.
                if (refundListArrayList.size() <= 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();

                } else {
                    progressDialog.dismiss();
                    // Each successful load installs a new adapter and layout manager instead of
                    // updating the old ones.
                    refundAdapter = new RefundListAdapter(refundListArrayList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(refundAdapter);
                    recyclerView.scrollToPosition(refundListArrayList.size());
                }
            }
        }

    }
}
