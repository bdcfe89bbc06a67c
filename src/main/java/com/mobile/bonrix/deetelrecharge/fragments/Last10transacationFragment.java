/*
 * Fetches the user's recent transactions from the LastTransaction service, 25 per page, and lists
 * them in a RecyclerView. onCreateView creates the dialog and wires the refresh button and swipe
 * gesture through initComponent. It then builds the URL once and starts GetTransactionList if the
 * network is up. A swipe stops its own spinner and clicks the floating button, so both refresh
 * paths share one network check and task. Each reply refills the shared list, and parseTransaction
 * maps each JSON item to a row model.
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
import com.mobile.bonrix.deetelrecharge.adapter.TransactionAdapter;
import com.mobile.bonrix.deetelrecharge.model.TranscationModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.Log;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Last10transacationFragment extends Fragment {

    private String TAG = "Last10transacationFragment";

    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    TransactionAdapter transactionAdapter;
    /**
     * Owned by this fragment and refilled by every successful reply; it is cleared first so a
     * refresh replaces rows instead of adding to them.
     */
    private ArrayList<TranscationModel> transctionListArrayList;
    String transaction_list_url;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton fab_refresh;

    public static Last10transacationFragment newInstance(String param) {
        Last10transacationFragment fragment = new Last10transacationFragment();
        Bundle args = new Bundle();
        args.putString("msg", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last10transaction, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);

        // Built each time the view is created from the login stored in AppUtils; the page size is
        // fixed at 25 and the fab task reuses this field.
        transaction_list_url = "https://topup-portal.example/ReCharge/" +
                "AndroidApi.asmx/LastTransaction?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&PageSize=" + "25";

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetTransactionList().execute();
        }
        return view;
    }

    private void initComponent(View view) {
        transctionListArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        fab_refresh = (FloatingActionButton) view.findViewById(R.id.fab);
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetTransactionList().execute();
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress dialog shows the loading
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
                // Runs the fab's listener, so a swipe while offline also ends in the connection
                // toast.
                fab_refresh.performClick();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    private class GetTransactionList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String body = new ServiceHelper().getInfoData(transaction_list_url);
                // An empty body is treated like an IO failure and leads to the network error
                // toast.
                return body.isEmpty() ? null : body;
            } catch (IOException e) {
                Log.e(TAG, "Transaction List Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Cleared only once a non-null reply is in hand, so a network failure leaves the list
            // as it was.
            transctionListArrayList.clear();
            try {
                // A JSON error partway through keeps the items parsed before it; a failure at
                // index 3 leaves three rows.
                JSONArray data = new JSONObject(response).getJSONArray("Data");
                for (int i = 0; i < data.length(); i++) {
                    transctionListArrayList.add(parseTransaction(data.getJSONObject(i), i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty "Data" array or a parse failure before the first item both end here.
            if (transctionListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                // A new adapter and layout manager are set on every load that yields rows.
                transactionAdapter = new TransactionAdapter(transctionListArrayList, getActivity());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(transactionAdapter);
            }
        }
    }

    // One LastTransaction item, read with the same keys as MobileFragment
    static TranscationModel parseTransaction(JSONObject item, int index) {
        TranscationModel model = new TranscationModel();
        // Row numbers are 1-based: index 0 shows as "1".
        model.setI(String.valueOf(index + 1));
        // optString returns "" for a missing key, so absent fields show blank rather than throw.
        model.setRechargeId(item.optString("RechargeId"));
        model.setServiceName(item.optString("ServiceName"));
        model.setMobileNo(item.optString("MobileNo"));
        model.setAmount(item.optString("Amount"));
        model.setStatus(item.optString("Status"));
        model.setOperatorId(item.optString("OperatorId"));
        model.setCreatedDate(item.optString("CreatedDate"));
        model.setOpeningBal(item.optString("OpeningBal"));
        model.setClosingBal(item.optString("ClosingBal"));
        return model;
    }
}
