/*
 * Loads the top-ups credited to the user from the MyTopUp service into a RecyclerView, reusing the
 * credit-list layout and adapter. onCreateView sets the layout manager once and routes
 * swipe-to-refresh to load. It builds the URL from the stored login and calls load. load checks
 * the network and starts GetTopUpList. Its onPostExecute refills the shared topupArrayList with
 * CreditListModel rows and sets a new adapter.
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
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The top-ups the user's upline paid in, listed like CreditlistFragment
public class MyTopUpFragment extends Fragment {

    private String TAG = "MyTopUpFragment";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created with the fragment and reused across reloads; cleared once per successful reply.
     */
    private ArrayList<CreditListModel> topupArrayList = new ArrayList<>();
    String topup_list_url;
    ProgressDialog progressDialog;

    public static MyTopUpFragment newInstance(String msg) {
        MyTopUpFragment fragment = new MyTopUpFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_creditlist layout, whose list has the id rv_Debit.
        View view = inflater.inflate(R.layout.fragment_creditlist, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        // Set once here, so each reload only swaps the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once; the progress dialog shows the loading.
                mSwipeRefreshLayout.setRefreshing(false);
                load();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // Built once per view from the mobile and PIN in AppUtils; load reuses it.
        topup_list_url = "https://topup-portal.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        load();
        return view;
    }

    /**
     * Shared by the first display and every swipe; while offline it shows a toast and sends no
     * request.
     */
    private void load() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetTopUpList().execute();
        }
    }

    private class GetTopUpList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return new ServiceHelper().getInfoData(topup_list_url);
            } catch (IOException e) {
                Log.e(TAG, "Top Up List Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            // A failed request leaves the current rows shown.
            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Cleared only after a non-null reply, so each successful reload replaces the rows.
            topupArrayList.clear();
            try {
                // A JSON error partway through keeps the rows already added; a missing "Data" key
                // leaves the list empty.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CreditListModel model = new CreditListModel();
                    // 1-based row number: index 0 shows as "1".
                    model.setI(String.valueOf(i + 1));
                    model.setAmount(jsonObject.optString("Amount"));
                    model.setCurrentAmount(jsonObject.optString("CurrentAmount"));
                    model.setRemark(jsonObject.optString("Remark"));
                    model.setUserName(jsonObject.optString("UserName"));
                    model.setCreditTypeName(jsonObject.optString("CreditTypeName"));
                    model.setPaymentTypeName(jsonObject.optString("PaymentTypeName"));
                    model.setCreatedDate(jsonObject.optString("CreatedDate"));
                    topupArrayList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty "Data" array, or one whose first item fails, ends here and sets no new
            // adapter.
            if (topupArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                // A new adapter over the same list object on every load that yields rows.
                recyclerView.setAdapter(new CreditListAdapter(topupArrayList, getActivity()));
            }
        }
    }
}
