/*
 * Looks up transactions for a mobile number the user types in. Tapping search checks the input and
 * the network, builds the search URL into a field and starts SearchNumber, which fetches the raw
 * reply off the UI thread. onPostExecute then parses the Data array on the UI thread through
 * Last10transacationFragment.parseTransaction. It shows the rows in a TransactionAdapter, or a
 * toast when the fetch failed or no rows came back.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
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

public class SearchNumberFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "SearchNumberFragment";
    EditText et_number;
    Button btn_search;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    String search_url;
    /**
     * Reused across searches; each onPostExecute clears it before adding new rows.
     */
    private ArrayList<TranscationModel> transctionListArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchnumber, container, false);
        AppUtils.position = 4;
        et_number = (EditText) view.findViewById(R.id.et_searchnumber);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment itself is the listener, and only the search button is wired to onClick.
        btn_search.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.search_number));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Checks run in order, so an empty field stops at the first toast and never reaches the
     * network check.
     */
    @Override
    public void onClick(View v) {
        // Trimmed, so a field holding only spaces counts as empty.
        String number = et_number.getText().toString().trim();
        if (number.length() <= 0) {
            Toast.makeText(getActivity(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // Rebuilt on every valid click from the stored mobile number and pin plus the typed
            // number, and kept in a field so the task can read it.
            search_url = "https://topup-portal.example/ReCharge/AndroidApi.asmx/SearchNumber?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                    + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Number=" + number;
            new SearchNumber().execute();
        }
    }

    private class SearchNumber extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return new ServiceHelper().getInfoData(search_url);
            } catch (IOException e) {
                Log.e(TAG, "Search Number Error :  " + e);
                // Null tells onPostExecute that the request itself failed, as distinct from a
                // reply with no rows.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            // Cleared before the null check, so even a failed request empties the list.
            transctionListArrayList.clear();
            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // A reply without a Data array throws here and leaves the list empty; an error
                // partway through the loop keeps the rows parsed so far.
                JSONArray data = new JSONObject(response).getJSONArray("Data");
                for (int i = 0; i < data.length(); i++) {
                    transctionListArrayList.add(Last10transacationFragment.parseTransaction(data.getJSONObject(i), i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is set even when nothing was parsed, so the screen reflects this
            // search rather than the previous one.
            recyclerView.setAdapter(new TransactionAdapter(transctionListArrayList, getActivity()));
            if (transctionListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
