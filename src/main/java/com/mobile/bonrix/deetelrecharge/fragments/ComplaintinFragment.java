/*
 * Files a complaint about a recharge, given the recharge ID and a remark. The button handler
 * checks both fields, builds the request URL and a confirmation text, and shows a confirm dialog
 * while the progress dialog is already up. OK starts Downloader, which fetches the reply through
 * Download.getText, clears both fields and shows the reply in an info dialog. The url field is
 * shared by the click handler, both dialogs and maskedUrl, so it must be built before any of them
 * use it.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.Rechargexp;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.webservices.Download;

import java.net.URLEncoder;

public class ComplaintinFragment extends Fragment {

    /**
     * Set on each valid click and read later by the dialogs and maskedUrl.
     */
    String url;
    String Message;
    Rechargexp rechargexp;
    ProgressDialog progressDialog;

    @BindView(R.id.edit_recharge)
    EditText editRecharge;

    @BindView(R.id.edit_remarks)
    EditText editRemarks;

    @BindView(R.id.button_complaint)
    Button buttonComplaint;


    public static ComplaintinFragment newInstance(String msg) {
        ComplaintinFragment complaintinFragment = new ComplaintinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        complaintinFragment.setArguments(bundle);
        return complaintinFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_complaintin, container, false);

        ButterKnife.bind(this, view);

        // The cast requires the app's Application class to be Rechargexp.
        rechargexp = (Rechargexp) getActivity().getApplication();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        return view;
    }

    // request url with the PIN hidden, for logging
    private String maskedUrl() {
        // The message parts are joined with +, so the PIN sits between two + signs. For example,
        // ID 123, PIN 4321 and remark late give com+123+4321+late, which is logged as
        // com+123+****+late.
        return url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "+", "+****+");
    }


    @OnClick(R.id.button_complaint)
    public void onClick() {

        // An empty ID and an empty remark each get their own toast. The third condition holds
        // whenever the first two fail, so any pair of non-empty fields goes ahead.
        if (editRecharge.getText().length() <= 0) {
            Toast.makeText(getActivity(), "Please Enter Recharge Id", Toast.LENGTH_SHORT).show();
        } else if (editRemarks.getText().length() <= 0) {
            Toast.makeText(getActivity(), "Please Enter Recharge Remark", Toast.LENGTH_SHORT).show();
        } else if (editRecharge.getText().length() > 0 && editRemarks.getText().length() > 0) {

            // The progress dialog goes up before the confirm dialog. Every way out of the confirm
            // (OK with no network, CANCEL, Back or a touch outside) hides it, and so does the end
            // of the download.
            progressDialog.show();

            // the remark is encoded: a space, & or + in it broke the request
            url = "https://topup-portal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=com+"
                    + editRecharge.getText().toString().trim() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "+" + URLEncoder.encode(editRemarks.getText().toString().trim()) + "&source=ANDROID";

            // Only the logged copy has the PIN masked; the request itself uses url unchanged.
            System.out.println("----->url" + maskedUrl());

            // The confirmation shows the ID and remark in request order with **** in place of the
            // PIN; here the remark is shown as typed, not encoded.
            Message = "com " + editRecharge.getText().toString().trim()
                    + " **** " + editRemarks.getText().toString().trim();

            AlertDialog.Builder builder1 = new AlertDialog.Builder(
                    getActivity());
            builder1.setTitle("Confirm Details");
            builder1.setMessage(Message).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                            System.out.println("------>mobileurl" + maskedUrl());
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                progressDialog.hide();
                                Toast.makeText(getActivity(), "Internet Connection Not Available",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Downloader receives url as its only parameter.
                                new Downloader().execute(url);
                            }

                        }
                    }).setNegativeButton("CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            progressDialog.hide();
                            dialogInterface.dismiss();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialogInterface) {
                            progressDialog.hide(); // Back or a touch outside closes the confirm too
                        }
                    });
            AlertDialog alert1 = builder1.create();
            alert1.show();
        }
    }


    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the url passed to execute.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is hidden before the activity check, so it does not stay up when the
            // screen was left.
            progressDialog.hide();
            if (getActivity() == null) {
                return; // the screen was left (or turned) meanwhile
            }
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(
                    getActivity());
            builder1.setTitle("Info");
            builder1.setMessage(s).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                            System.out.println("------>mobileurl" + maskedUrl());
                            dialogInterface.dismiss();
                        }
                    });

            // Both fields are cleared as soon as a reply arrives, whatever it says, before the
            // info dialog appears.
            editRemarks.setText("");
            editRecharge.setText("");
            AlertDialog alert1 = builder1.create();
            alert1.show();

        }
    }


}
