/*
 * Checks a sender's mobile number with the money-transfer customer validation service and opens
 * the next money-transfer screen based on the reply. onCreateView builds the form and a progress
 * dialog. onClick checks the input, fills the URL template and starts ValidateCustomer. Its
 * onPostExecute reads a two-level JSON reply and calls open, which swaps the container to
 * registration, beneficiary list or add-beneficiary. The mobile field is written in onClick and
 * read later by open, which passes it on as the "mobile" argument.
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

import androidx.fragment.app.Fragment;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;

import org.json.JSONObject;

public class DMTValidateFragment extends BaseFragment implements View.OnClickListener {

    private EditText dmtedtmobile;
    private Button dmtbtnproceed;
    private ProgressDialog progressDialog;
    /**
     * Overwritten on every proceed tap, even one rejected for length, so open passes whatever was
     * last typed before the reply arrived.
     */
    private String mobile;

    public DMTValidateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmtvalidate, container, false);
        // Shared static index; this screen sets 17 each time its view is built, as
        // MyCommisionFragment and MyProfileFragment set 13 and 16.
        AppUtils.position = 17;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancelable, so it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        dmtedtmobile = (EditText) view.findViewById(R.id.dmtedtmobile);
        dmtbtnproceed = (Button) view.findViewById(R.id.dmtbtnproceed);
        // The shared layout's transaction list and phone book buttons belong to the "Go" screen
        view.findViewById(R.id.dmtbtntranslist).setVisibility(View.GONE);
        view.findViewById(R.id.btn_phonebook).setVisibility(View.GONE);
        dmtbtnproceed.setOnClickListener(this);
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneyval));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == dmtbtnproceed) {
            mobile = dmtedtmobile.getText().toString().trim();
            // Only the trimmed length is tested, so a 9- or 11-character entry is rejected and
            // nothing else about the text is checked.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                // The beneficiary list, add beneficiary and transaction tabs read the sender from here
                AppUtils.MOBILE = mobile;
                // Placeholders are replaced literally: the logged-in account's mobile and PIN from
                // AppUtils, then the number being validated.
                String url = AppUtils.ValidateCust_DMT3.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replace("<validation_mobileno>", mobile);
                // A new task per tap, since an AsyncTask instance can run only once.
                new ValidateCustomer().execute(url);
            }
        }
    }

    /**
     * Passes the number under the "mobile" key only when withMobile is true; otherwise the new
     * fragment gets no arguments.
     */
    private void open(Fragment fragment, boolean withMobile) {
        if (withMobile) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            fragment.setArguments(bundle);
        }
        // Replaces R.id.container and records the change on the back stack, so Back restores this
        // screen; the entry is named with HomeFragment's class name.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(HomeFragment.class.getName())
                .commit();
    }

    private class ValidateCustomer extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Any failure, network or otherwise, becomes a null result for onPostExecute.
                return CustomHttpClient.executeHttpGet(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            // Dismissed before parsing so the dialog closes even when the reply can't be read.
            progressDialog.dismiss();
            try {
                // A null result makes this constructor throw, which ends in the catch toast below.
                JSONObject outer = new JSONObject(res);
                // Trimmed and case-insensitive, so " true " passes; any other value shows the
                // server's message and stops.
                if (!outer.getString("status").trim().equalsIgnoreCase("True")) {
                    Toast.makeText(getActivity(), outer.getString("message"), Toast.LENGTH_LONG).show();
                    return;
                }
                // The "data" value is itself JSON text, so it is parsed a second time.
                JSONObject inner = new JSONObject(outer.getString("data"));
                String status = inner.getString("status").trim();
                // Inner status "False" opens registration with the number; "True" goes on to the
                // beneficiary check; anything else shows the outer message.
                if (status.equalsIgnoreCase("False")) {
                    open(new DMTRegistrationFragment(), true);
                } else if (status.equalsIgnoreCase("True")) {
                    // The innermost "data" is a third level of JSON text holding the beneficiary
                    // field.
                    String beneficiary = new JSONObject(inner.getString("data")).getString("beneficiary").trim();
                    // More than three characters counts as having beneficiaries: "[]" (2) opens
                    // add-beneficiary, while "[{...}]" opens the list.
                    if (beneficiary.length() > 3) {
                        open(new BenifiListFragment(), false);
                    } else {
                        open(new DMTAddBenificeryFragment(), true);
                    }
                } else {
                    Toast.makeText(getActivity(), outer.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Catches a missing key, unparsable text or a null reply alike.
                Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
