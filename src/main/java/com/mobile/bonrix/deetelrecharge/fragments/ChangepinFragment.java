/*
 * Lets the user change the PIN by sending a text command to the top-up service. A click checks the
 * old PIN against AppUtils.RECHARGE_REQUEST_PIN, builds the command and request URL, and asks for
 * confirmation with the current PIN masked. On OK, Downloader fetches the URL off the UI thread.
 * If the reply contains "change successfully", the new PIN is taken from the stored command, saved
 * to preferences and AppUtils, and MainActivity is opened. The comm and changepin_url fields carry
 * the request from the click to the task.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.activity.MainActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.webservices.Download;

public class ChangepinFragment extends BaseFragment implements View.OnClickListener {
    public ChangepinFragment() {
        // Required empty public constructor
    }

    private Button btn_changepin;
    private EditText et_oldpin, et_newpin;
    private String TAG = "ChangepinFragment";
    private String changepin_url;
    ProgressDialog progressDialog;
    private View view;
    /**
     * Holds the last command built by onClick. onPostExecute reads it again to recover the new
     * PIN, so it must not change while a request is pending.
     */
    String comm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_changepin, container, false);
        AppUtils.position = 11;

        // Shared with Downloader, which shows it before the request and hides it after the reply.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        addComponent();
        return view;
    }

    private void initComponent(View view) {
        et_oldpin = (EditText) view.findViewById(R.id.et_oldpin);
        et_newpin = (EditText) view.findViewById(R.id.et_newpin);
        btn_changepin=(Button)view.findViewById(R.id.btn_submit);
    }

    private void addComponent()
    {
        btn_changepin.setOnClickListener(this);
    }
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.changepin));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == btn_changepin)
        {
            String oldpin=et_oldpin.getText().toString();
            String newpin=et_newpin.getText().toString();


            // The old PIN is compared, ignoring case, with the PIN held in AppUtils, so a wrong
            // old PIN stops here before any network call.
            if (!oldpin.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                et_oldpin.setError("Please Enter Correct Pin");
                return;
            }

            // Only emptiness is checked; any non-empty text is accepted as the new PIN.
            if (newpin.length() <= 0) {
                et_newpin.setError("Please Enter Pin");
                return;
            }
                // With old PIN 1234 and new PIN 5678, this gives "Chgpin 1234 5678".
                comm = "Chgpin " + oldpin + " " + newpin;

                String pwd="";
                // Builds one asterisk per character of the current PIN, for example "****" for
                // 1234.
                for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++)
                {
                    pwd=pwd + "*";
                }

                // Every occurrence of the current PIN is replaced, so the confirmation reads
                // "Chgpin **** 5678". A new PIN that contains the old one is partly masked as
                // well.
                String msg = comm.replace(AppUtils.RECHARGE_REQUEST_PIN, pwd);

                // Spaces become plus signs for the query string, giving "Chgpin+1234+5678".
                String urlComm = comm.replace(" ", "+");
                changepin_url="https://topup-service.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + urlComm + "&source=ANDROID";

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Confirm Details");
                alert.setMessage(msg);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked only at confirmation, so the input fields keep
                        // their text when there is no connection.
                        if(!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(),"Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Downloader task = new Downloader();
                           task.execute(changepin_url);

                            // The fields are cleared as soon as the task starts, before its reply
                            // arrives.
                            et_oldpin.setText("");
                            et_newpin.setText("");
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                     }
                });

                // Creating and Building the Dialog
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        }



    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Runs on the worker thread; the result is handed unchanged to onPostExecute, which
            // checks it for null.
            return Download.getText(urls[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();
            // Stops if the fragment was detached while the request ran, since the dialogs and
            // preferences below need an activity.
            if (getActivity() == null) return;
            Log.e(TAG, "------>recharge" + result);
            // Success is recognised only by this phrase in the reply text. Any other text, or
            // null, goes to the plain info dialog.
            if (result!=null && result.contains("change successfully")){
                // The new pin is the last word of the command
                String s = comm.trim();
                // Reversing, cutting at the first space and reversing back yields the last word.
                // "Chgpin 1234 5678" becomes "8765 4321 nipghC", then "8765", then "5678".
                StringBuffer reverse = new StringBuffer(s);
                reverse = reverse.reverse();
                String str = reverse.toString();
                String rev = str.trim();
                String rev1 = rev.substring(0, rev.indexOf(" ")).trim();

                StringBuffer r = new StringBuffer(rev1);
                r = r.reverse();
                String strr=r.toString();
                String op=strr.trim();

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPref.edit();
                // The new PIN is always saved under the password key, and under "pasw" only when
                // rememberMe is set. The in-memory PIN is updated too, so later requests use the
                // new one.
                editor.putString(AppUtils.PASSWORD_PREFERENCE, op);
                if (sharedPref.getBoolean("rememberMe", false)) editor.putString("pasw", op);
                AppUtils.RECHARGE_REQUEST_PIN = op;
                // commit writes synchronously, so the new PIN is stored before the dialog appears.
                editor.commit();

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Info");
                alert.setMessage(result);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Opens MainActivity and finishes the hosting activity, which leaves this
                        // screen off the back stack.
                        Intent i=new Intent(getActivity(),MainActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                });

                // Creating and Building the Dialog
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
            else {
                    // A reply without the success phrase is shown as the server sent it. Both
                    // buttons only close the dialog, and the stored PIN is left unchanged.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("Info");
                    alert.setMessage(result);

                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Creating and Building the Dialog
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
            }




    }
}
