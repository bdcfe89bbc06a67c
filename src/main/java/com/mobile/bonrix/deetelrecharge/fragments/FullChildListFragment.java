/*
 * Shows a list of child accounts fetched from a remote service. onCreateView inflates the layout,
 * builds a blocking progress dialog and, if the network is up, starts GetFullChildList. That task
 * builds the request URL on the UI thread, then fetches and parses the JSON reply in the
 * background into a fresh childlist of ChildFullListModel entries. Back on the UI thread it binds
 * the list to the ListView through FullChildListAdapter, or shows a toast when the list is empty.
 * The fragment's fields double as state shared with the inner task: the URL, the reply status and
 * one string per record field.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.FullChildListAdapter;
import com.mobile.bonrix.deetelrecharge.model.ChildFullListModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullChildListFragment extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog progressDialog;
    /**
     * The per-record strings are overwritten on every loop pass in doInBackground, so after a run
     * they hold only the last record's values; status holds the reply's "Status" value.
     */
    private String TAG = "FullChildListFragment", childlist_url, status ,UserId,UserName,FirstName,LastName,Email,MobileNo,CompanyName,Address,AddharNo,PanNo,GSTNo,StateName,CityName;
    private ChildFullListModel childFullListModel;
    private ListView listView;
    private FullChildListAdapter fullChildListAdapter;
    /**
     * Replaced with a new list at the start of every task run, so results from repeated fetches do
     * not pile up.
     */
    private ArrayList<ChildFullListModel> childlist;


    /**
     * Puts the given text into the fragment's arguments under the key "msg".
     */
    public static FullChildListFragment newInstance(String text) {

        FullChildListFragment f = new FullChildListFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fullchildlist, container, false);
        // Writes this screen's number into the shared static AppUtils.position;
        // InformationFragment writes 8 there in the same way.
        AppUtils.position = 28;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancellable, so it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        // Must run before the task starts, because onPostExecute sets the adapter on listView.
        initComponents(view);

        // When offline, only a toast is shown: no request is made and the list stays empty.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetFullChildList().execute();
        }

        return view;
    }

    private void initComponents(View view) {
        listView = (ListView) view.findViewById(R.id.rv_Debit);
    }

    /**
     * Wires pull-to-refresh: 100 ms after a pull it stops the spinner and repeats the same network
     * check and fetch that onCreateView does.
     */
    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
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
                            new GetFullChildList().execute();
                        }
                    }
                }, 100);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }


    private class GetFullChildList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built here on the UI thread before doInBackground reads it; the mobile number and
            // PIN come from static AppUtils fields and go in as query parameters.
            childlist_url = "https://api.example/ReCharge/AndroidApi.asmx/GetChildFullDetail?MobileNo="
                    + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Log the request without the PIN part
            String loggableUrl = childlist_url.substring(0, childlist_url.indexOf("&PinNo="));
            Log.d("childlist_url", loggableUrl);
            ServiceHelper sh = new ServiceHelper();
            // A new list per run; if parsing fails midway it keeps the rows added before the
            // failure.
            childlist = new ArrayList<>();
            try {
                String jsonStr = sh.getInfoData(childlist_url);
                Log.d("childlist_url", loggableUrl);
                Log.d("JSON DATA", "length " + jsonStr.length());

                JSONObject jsonObj = new JSONObject(jsonStr);
                // getString and getJSONArray throw JSONException when their key is missing, which
                // skips all remaining parsing.
                status = jsonObj.getString("Status");


                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : "+status);
                Log.e(TAG, "message : "+message);

                JSONArray objArray = jsonObj.getJSONArray("Data");
                int i = 0;
                for (i = 0; i < objArray.length(); i++) {
                    JSONObject jsonObject = objArray.getJSONObject(i);

                    // optString gives an empty string for an absent key, so a record with missing
                    // fields still becomes a row.
                    UserId = jsonObject.optString("UserId");
                    UserName = jsonObject.optString("UserName");
                    FirstName = jsonObject.optString("FirstName");
                    LastName = jsonObject.optString("LastName");
                    Email = jsonObject.optString("Email");
                    MobileNo = jsonObject.optString("MobileNo");
                    CompanyName = jsonObject.optString("CompanyName");
                    Address = jsonObject.optString("Address");
                    AddharNo = jsonObject.optString("AddharNo");
                    PanNo = jsonObject.optString("PanNo");
                    GSTNo = jsonObject.optString("GSTNo");
                    StateName = jsonObject.optString("StateName");
                    CityName = jsonObject.optString("CityName");


                    // A new model per array element, so each list entry is its own object.
                    childFullListModel = new ChildFullListModel();
                    childFullListModel.setUserId(UserId);
                    childFullListModel.setUserName(UserName);
                    childFullListModel.setFirstName(FirstName);
                    childFullListModel.setLastName(LastName);
                    childFullListModel.setEmail(Email);
                    childFullListModel.setMobileNo(MobileNo);
                    childFullListModel.setCompanyName(CompanyName);
                    childFullListModel.setAddress(Address);
                    childFullListModel.setAddharNo(AddharNo);
                    childFullListModel.setPanNo(PanNo);
                    childFullListModel.setGSTNo(GSTNo);
                    childFullListModel.setStateName(StateName);
                    childFullListModel.setCityName(CityName);

                    childlist.add(childFullListModel);
                }

                } catch (JSONException e1) {
                // Errors are only printed; control falls through to return null, so onPostExecute
                // sees whatever rows were collected, and a failure before any row shows as "No
                // Data Found".
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // If the fragment was detached while the task ran, there is no activity for the toast
            // or adapter, so it stops here.
            if (getActivity() == null) return;
            // On an empty result the adapter is not replaced, so a list shown by an earlier fetch
            // stays visible.
            if (childlist.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found ..!", Toast.LENGTH_LONG).show();
            } else {
                progressDialog.dismiss();
                // A fresh adapter over the new list is set on each successful fetch.
                fullChildListAdapter = new FullChildListAdapter(getActivity(), childlist);
                listView.setAdapter(fullChildListAdapter);
                fullChildListAdapter.notifyDataSetChanged();
            }
        }
    }
}
