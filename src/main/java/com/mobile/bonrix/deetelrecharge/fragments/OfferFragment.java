/*
 * Loads the offer list once, when the view is created. onCreateView fills the stored mobile number
 * and pin into the request URL and, if a network is available, starts GetOfferList. That task
 * shows a blocking dialog and parses the reply off the UI thread into offerlist. Back on the UI
 * thread it dismisses the dialog and either hands the list to a new OfferAdapter or reports that
 * nothing was found.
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

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.OfferAdapter;
import com.mobile.bonrix.deetelrecharge.model.OfferModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers: the OFFERLIST items (JSON envelope, Data = Id, ItemName, ItemDescription, Price, ItemImage, MinQty)
 * shown by OfferAdapter, which books them (OFFERBOOK).
 */
public class OfferFragment extends BaseFragment {

    String TAG = "OfferFragment";
    String offer_url;
    /**
     * GetOfferList fills this in the background and reads it in onPostExecute; the adapter
     * receives this same list object.
     */
    ArrayList<OfferModel> offerlist = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer, container, false);
        // Writes this screen's value into the shared static AppUtils.position each time the view
        // is built.
        AppUtils.position = 7;

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_offer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancelable, so the back key cannot close it while the request runs; only
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        // String.replace swaps every occurrence of each placeholder; both stored values must be
        // non-null, since replace throws on a null replacement.
        offer_url = AppUtils.OFFER_URL.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

        // Without a network the task never starts, so no dialog appears and no adapter is set.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetOfferList().execute();
        }
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.offer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private class GetOfferList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first so a repeated run replaces the rows instead of appending duplicates.
            offerlist.clear();
            try {
                String jsonStr = new ServiceHelper().getInfoData(offer_url);
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getString throws if Status is missing, which jumps to the catch and leaves the
                // list empty even when Data is present.
                Log.e(TAG, "status : " + jsonObj.getString("Status"));
                JSONArray data = jsonObj.getJSONArray("Data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jo = data.getJSONObject(i);
                    OfferModel offerModel = new OfferModel();
                    // optString gives an empty string for an absent key, so a row missing a field
                    // is still added with that field blank.
                    offerModel.setId(jo.optString("Id"));
                    offerModel.setItemName(jo.optString("ItemName"));
                    offerModel.setItemDescription(jo.optString("ItemDescription"));
                    offerModel.setPrice(jo.optString("Price"));
                    offerModel.setItemImage(jo.optString("ItemImage"));
                    offerModel.setMinQty(jo.optString("MinQty"));
                    offerlist.add(offerModel);
                }
            } catch (JSONException e) {
                // A failure partway through the loop keeps the rows already added, and
                // onPostExecute shows them as a partial list.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // An empty list sets no adapter, so the RecyclerView keeps whatever it showed before.
            if (offerlist.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                recyclerView.setAdapter(new OfferAdapter(offerlist, getActivity()));
            }
        }
    }
}
