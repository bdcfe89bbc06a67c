/*
 * Looks up the status of a complaint by its id. The fragment reads the id the user typed, builds a
 * request that carries the stored mobile number and PIN, and asks the user to confirm with the PIN
 * masked. Once confirmed and online, a background task sends the request and shows the server's
 * reply in an info dialog. The progress dialog and the url field are shared between the click
 * handler, the confirm dialog's listeners and the task, so every path out of the confirm must hide
 * the spinner.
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

public class ComplaintstatusFragment extends Fragment {
    @BindView(R.id.edit_complaint)
    EditText editComplaint;
    @BindView(R.id.button_complaintok)
    Button buttonComplaintok;
    Rechargexp rechargexp;
    /**
     * Both fields are filled in onClick before the confirm opens. The OK handler reads url later,
     * so it sends the id as it was at click time.
     */
    String url, Message;
    ProgressDialog progressDialog;


    /**
     * Stores param1 in the arguments bundle under "msg", which Android keeps when it re-creates
     * the fragment.
     */
    public static ComplaintstatusFragment newInstance(String param1) {
        ComplaintstatusFragment fragment = new ComplaintstatusFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_complaintstatus, container, false);
        // Must run after inflating and before editComplaint is used. It fills the @BindView fields
        // and routes button clicks to onClick through the generated binding.
        ButterKnife.bind(this, view);
       progressDialog = new ProgressDialog(getActivity());
       progressDialog.setMessage("Please wait.....");
       // Back cannot close this dialog, so it stays until one of the hide() calls below runs.
       progressDialog.setCancelable(false);

        // Assumes the app's Application object is a Rechargexp; any other type throws
        // ClassCastException here.
        rechargexp = ((Rechargexp) getActivity().getApplication());

        return view;
    }


    @OnClick(R.id.button_complaintok)
    public void onClick() {
        if (editComplaint.getText().length() <= 0) {
            Toast.makeText(getActivity(), "Please Enter Complaint Id", Toast.LENGTH_SHORT).show();
        } else {
            // The spinner is shown before the confirm, under it. That is why the OK offline
            // branch, CANCEL, the cancel listener and onPostExecute each hide it.
            progressDialog.show();
            // A '+' in a query string decodes to a space, so the server gets "comstatus <id>
            // <pin>". For example, id 12345 gives message=comstatus+12345+<pin>.
            url = "https://topup-api.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=comstatus+" + editComplaint.getText().toString().trim() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
            // The confirm text shows exactly four asterisks in place of the PIN, whatever the
            // PIN's length.
            Message = "comstatus " + editComplaint.getText().toString().trim() + " ****";
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // set title
            alertDialogBuilder.setTitle("Confirm Details");
            alertDialogBuilder
                    .setMessage(Message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                progressDialog.hide(); // the dialog shown before the confirm stayed up and blocked the screen
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // A new task is made per send because one AsyncTask instance can
                                // execute only once.
                                new Downloader().execute(url);
                            }

                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.hide(); // as ComplaintinFragment does
                            dialog.dismiss();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            progressDialog.hide(); // Back or a touch outside closes the confirm too
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * An inner, non-static class, so it can reach the fragment's progressDialog and editComplaint.
     * doInBackground runs off the UI thread and onPostExecute runs back on it.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Whatever Download.getText returns for the URL becomes the result passed to
            // onPostExecute.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(final String result) {
            // Hidden before the activity check so the spinner goes away even when no reply dialog
            // can be shown.
            progressDialog.hide();
            if (getActivity() == null) {
                return; // the screen was left (or turned) meanwhile
            }
            System.out.println("------>recharge" + result);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // set title
            alertDialogBuilder.setTitle("Info");
            alertDialogBuilder
                    .setMessage(result)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // The input is cleared only once a reply has arrived, so a failed send before this
            // point leaves the id in place.
            editComplaint.setText("");
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
