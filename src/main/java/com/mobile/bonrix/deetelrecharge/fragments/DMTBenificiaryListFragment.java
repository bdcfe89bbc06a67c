/*
 * Loads the money-transfer beneficiaries for the customer number in AppUtils.MOBILE and lists
 * them. onCreateView builds the progress dialog, views and request URL, then starts
 * GetBenificiaryList, which swipe-to-refresh also starts. The task's background step fetches the
 * reply through ServiceHelper.getInfoData and parses its nested JSON into BenificiaryListModel
 * rows in a fresh list field. onPostExecute, on the main thread, binds that list to a
 * BenificiaryListAdapter. setToolbarForFragment casts the host to BaseNavigationActivity to set
 * its title and hide its tabs.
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
import com.mobile.bonrix.deetelrecharge.adapter.BenificiaryListAdapter;
import com.mobile.bonrix.deetelrecharge.model.BenificiaryListModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTBenificiaryListFragment extends BaseFragment {

    View view;
    /**
     * These per-row fields are overwritten for every parsed beneficiary on the background thread,
     * so after a load they hold only the last row's values.
     */
    String channel,benificiarylist_url, status, is_verified, recipient_id, recipient_mobile, recipient_name,account,bank,ifsc,mobilletext,mobile,ifsc_status,recipient_id_type;
    ArrayList<BenificiaryListModel> benificiaryListArrayList;
    String TAG = "DMTBenificiaryListFragment";
    BenificiaryListModel benificiaryListModel;
    RecyclerView mRecyclerView;
    BenificiaryListAdapter benificiaryListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressDialog progressDialog;

    public DMTBenificiaryListFragment() {
        // Required empty public constructor
    }

    public static DMTBenificiaryListFragment newInstance(String msg) {
        final DMTBenificiaryListFragment fragment = new DMTBenificiaryListFragment();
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
        view = inflater.inflate(R.layout.fragment_benificiarylist, container, false);
        AppUtils.position = 20;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        // mobile is read only from a "mobile" argument; newInstance stores "msg" instead, so a
        // fragment built that way leaves mobile null.
        if (bundle!=null){
            mobile = bundle.getString("mobile");
        }
        // Reads "mobile" from the private "NewPref" preferences (mode 0), giving null when the key
        // is absent.
        mobilletext = getActivity().getSharedPreferences("NewPref", 0).getString("mobile", null);

        Log.e(TAG, "mobilletext " + mobilletext);
        // The URL is built once per view creation; refreshes reuse it, so a changed
        // AppUtils.MOBILE takes effect only after the view is recreated.
        benificiarylist_url = "https://topup-portal.example/ReCharge/moneyTransfer.asmx/AllBeneficiary?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&MobileNumber="+AppUtils.MOBILE;

        // Only the endpoint is logged, the query holds the PIN
        Log.e(TAG, "benificiarylist_url "+benificiarylist_url.substring(0, benificiarylist_url.indexOf('?')));

        if (!AppUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }else {
            new GetBenificiaryList().execute();
        }

        return view;
    }

    private void initComponent(View view) {
        benificiaryListArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        swiperefresh(view);
    }

    private void swiperefresh(final View view) {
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
                            new GetBenificiaryList().execute();
                        }
                    }
                }, 100);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    private class GetBenificiaryList extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d("benificiarylist_url", benificiarylist_url.substring(0, benificiarylist_url.indexOf('?')));
            ServiceHelper sh = new ServiceHelper();
            // Each run replaces the list instead of clearing it, so a refresh never appends.
            // onPostExecute reads this field only after doInBackground has returned.
            benificiaryListArrayList = new ArrayList<>();
            try {
                String jsonStr = sh.getInfoData(benificiarylist_url);
                Log.d("benificiarylist_url", benificiarylist_url.substring(0, benificiarylist_url.indexOf('?')));
                Log.d("JSON DATA", jsonStr.length() + " chars"); // the reply holds account numbers, so not the reply itself
                // Any failure here, such as a network error, malformed JSON or a missing key, is
                // caught by the Exception handler below. Rows already added before the failure are
                // kept.
                JSONObject object = new JSONObject(jsonStr);
                status = object.getString("Status");
                String message = object.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                // The reply is nested: the top-level Data is an object, and that object's own Data
                // field holds the beneficiary array.
                JSONObject data = object.getJSONObject("Data");
                Log.e(TAG, "object  " + data.optString("Status"));
                JSONArray array = data.getJSONArray("Data");
                Log.e(TAG, "jsonArray  " + array.length() + " beneficiaries");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    // getString throws when a key is missing, so a single incomplete beneficiary
                    // ends the loop for all the rows after it.
                    is_verified = jsonObject.getString("is_verified");
                    recipient_id = jsonObject.getString("recipient_id");
                    recipient_mobile = jsonObject.getString("recipient_mobile");
                    recipient_name = jsonObject.getString("recipient_name");
                    account = jsonObject.getString("account");
                    ifsc_status = jsonObject.getString("ifsc_status");
                    bank = jsonObject.getString("bank");
                    ifsc = jsonObject.getString("ifsc");
                    channel = jsonObject.getString("available_channel");
                    recipient_id_type = jsonObject.getString("recipient_id_type");

                    benificiaryListModel = new BenificiaryListModel();
                    benificiaryListModel.setIs_verified(is_verified);
                    benificiaryListModel.setRecipient_id(recipient_id);
                    benificiaryListModel.setRecipient_mobile(recipient_mobile);
                    benificiaryListModel.setRecipient_name(recipient_name);
                    benificiaryListModel.setAccount(account);
                    benificiaryListModel.setBank(bank);
                    benificiaryListModel.setIfsc(ifsc);
                    benificiaryListModel.setChannel(channel);
                    benificiaryListModel.setIfsc_status(ifsc_status);
                    benificiaryListModel.setRecipient_id_type(recipient_id_type);

                    benificiaryListArrayList.add(benificiaryListModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception  " + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before the attachment check, so it is dismissed even when
            // the screen has been left.
            progressDialog.dismiss();
            if (getActivity() == null) {
                return; // the user left the screen
            }
            // An empty list results both from a reply with no beneficiaries and from any failure
            // before the first row was parsed.
            if (benificiaryListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found..!", Toast.LENGTH_LONG).show();
            } else {
                benificiaryListAdapter = new BenificiaryListAdapter(benificiaryListArrayList,getActivity());
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                mRecyclerView.setAdapter(benificiaryListAdapter);
                mRecyclerView.scrollToPosition(benificiaryListArrayList.size());
            }
        }
    }

    /**
     * Both casts require the host activity to be a BaseNavigationActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }
}
