/*
 * Registers a new account from a username and a 10-character mobile number. The number can be
 * typed or picked from full-screen contact and call-log dialogs that write it into the mobile
 * field. On the create button, onClick checks the inputs and builds the command string comm, then
 * shows it for confirmation with the PIN masked. The OK handler turns comm into creteuser_url,
 * which the CreateUser task then fetches, showing the reply in a dialog. The views, lists, dialogs
 * and request strings are fragment fields shared between these handlers, so they depend on
 * onCreateView having run first.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.CustomAdapter;
import com.mobile.bonrix.deetelrecharge.model.CallLogBean;
import com.mobile.bonrix.deetelrecharge.model.ContactBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so the single onClick below serves all three buttons.
 */
public class CreatuserFragment1 extends BaseFragment implements View.OnClickListener {
    private Button btn_creteuser, btn_calllog, btn_contact;
    private EditText et_username, et_mobile, et_email, et_city;
    /**
     * comm is the plain command with the real PIN, and msg is the same text with the PIN masked
     * for display. creteuser_url is built from comm when OK is pressed.
     */
    String msg, comm, creteuser_url;
    private String selectedState = "";
    private ArrayAdapter<String> adapterc;
    /**
     * Holds the display rows of the contact picker as "name\nnumber". listc below holds the same
     * contacts as beans, in the same order.
     */
    private List<String> nameListc = new ArrayList<String>();
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Scratch strings for the contact picker's item click. They are reset after each pick.
     */
    String cnumberc = "";
    String fetchednumberc = "";
    CallLogBean callLogBean;
    List<CallLogBean> listcalllog;
    /**
     * A field, not a local, so the call-log adapter's row listener can dismiss it.
     */
    Dialog CallLogDialog;
    ProgressDialog progressDialog;
    CustomAdapter adapter;
    String TAG = "CreatuserFragment";
    CustomCallLogAdapter customCallLogAdapter;

    Boolean isState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view1 = inflater.inflate(R.layout.fragment_creatuser1, container, false);
        // Writes 16 into shared static AppUtils state each time this view is created.
        AppUtils.position = 16;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        // initComponents must come before addComponents, which dereferences the button fields it
        // sets.
        initComponents(view1);
        addComponents();

        return view1;
    }

    private void initComponents(View view) {
        et_username = (EditText) view.findViewById(R.id.et_uname);
        et_mobile = (EditText) view.findViewById(R.id.customer);
        btn_creteuser = (Button) view.findViewById(R.id.btn_createuser);
        btn_calllog = (Button) view.findViewById(R.id.btn_calllog);
        btn_contact = (Button) view.findViewById(R.id.btn_phonebook);
    }

    private void addComponents() {
        btn_creteuser.setOnClickListener(this);
        btn_calllog.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
    }

    /**
     * Casts the host to BaseNavigationActivity to set the toolbar title and hide both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.creat_user));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Compares by view identity. At most one branch can match a given click.
        if (v == btn_contact) {
            FetchFromContact(et_mobile);
        }
        if (v == btn_calllog) {
            GetCallLogDetails();
        }

        if (v == btn_creteuser) {
            String uname = et_username.getText().toString().trim();
            String cmob = et_mobile.getText().toString().trim();
            // After trimming, the username needs at least 2 characters and the mobile exactly 10
            // characters.
            if (uname.length() <= 1) {
                Toast.makeText(getActivity(), "Invalid Username", Toast.LENGTH_SHORT).show();
            } else if (cmob.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobileno", Toast.LENGTH_SHORT).show();
            } else {
                // Spaces in the name become underscores so the command stays four space-separated
                // tokens. For example, "Test User" with 9876543210 gives "RegAc Test_User
                // 9876543210 <pin>".
                comm = "RegAc " + uname.replace(" ", "_") + " " + cmob + " " + AppUtils.RECHARGE_REQUEST_PIN;
                String mpin = "";
                // Builds one asterisk per PIN character, so a 4-character PIN becomes "****".
                for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
                    mpin = mpin + "*";
                }
                // Matching the leading space as well aims the replacement at the PIN token, so the
                // confirm text shows "RegAc Test_User 9876543210 ****".
                msg = comm.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + mpin);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                // set title
                alertDialogBuilder.setTitle("Confirm Details");
                alertDialogBuilder
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Spaces become '+', which the query string decodes back to
                                    // spaces on the server side.
                                    creteuser_url = "https://topup-api.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + comm.replace(" ", "+") + "&source=ANDROID";
                                    // The fields are cleared right after the task starts and again
                                    // in onPostExecute.
                                    new CreateUser().execute();
                                    et_username.setText("");
                                    et_mobile.setText("");
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /*....................Call log details....................*/
    private void GetCallLogDetails() {
        // New lists per call, so opening the dialog again does not pile up entries from the last
        // time.
        listcalllog = new ArrayList<CallLogBean>();
        nameListc = new ArrayList<String>();
        CallLogDialog = new Dialog(getActivity());
        CallLogDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View callloglayout = inflater.inflate(R.layout.contacts_call_log, null);
        CallLogDialog.setContentView(callloglayout);
        // Set after setContentView so the dialog fills the screen.
        CallLogDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        CallLogDialog.show();

        ListView callloglist = (ListView) callloglayout
                .findViewById(R.id.ListView01);
        StringBuffer sb = new StringBuffer();
        // Reads all columns in the provider's default order. This needs the call-log read
        // permission, or the query throws SecurityException.
        Cursor managedCursor = getActivity().getContentResolver().query(
                CallLog.Calls.CONTENT_URI, null, null, null, null);
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        sb.append("Call Details :");
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // DATE holds epoch milliseconds, and the Date's toString form is what the row later
            // shows.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString(duration);
            String dir = null;
            // For any call type other than the three cases, dir stays null and the row's type text
            // is empty.
            int dircode = Integer.parseInt(callType);
            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;
            }
            callLogBean = new CallLogBean();
            callLogBean.setPhoneNo(phNumber);
            callLogBean.setDate(String.valueOf(callDayTime));
            callLogBean.setCalltype(dir);
            // The name is also set to the date string, since the call log is read without contact
            // names.
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        managedCursor.close();
        // The list is complete before the adapter is attached, so the rows appear in cursor order.
        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        callloglist.setAdapter(customCallLogAdapter);

    }

    /*....................Phone book open....................*/

    public String FetchFromContact(final EditText edt) {
        final Dialog ContactDialog = new Dialog(getActivity());
        ContactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ContactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contactloglayout = inflater.inflate(R.layout.contactsearch, null);
        ContactDialog.setContentView(contactloglayout);
        ContactDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ContactDialog.show();

        final ListView contactlist = (ListView) contactloglayout
                .findViewById(R.id.ListView01);
        // Both lists are cleared so that reopening the picker does not duplicate contacts.
        listc.clear();
        nameListc.clear();

        // Needs the contacts read permission. A contact with several numbers yields one row per
        // number.
        Cursor phones = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                null, null);
        while (phones.moveToNext()) {
            String name = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean contact = new ContactBean();
            contact.setName(name);
            contact.setPhoneNo(phoneNumber);
            listc.add(contact);
            // Name and number are joined by a newline, which the item click later splits on.
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();
        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow,
                nameListc);
        contactlist.setAdapter(adapterc);
        contactlist.setTextFilterEnabled(true);
        contactlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long k) {
                // Reads the tapped row's text rather than listc by position, so the pick stays
                // correct while the list is filtered.
                cnumberc = ((TextView) v).getText().toString();

                // Keeps the newline plus the number. The trim drops the newline and SplRemoverInt
                // drops all non-digits, so "+91 98765-43210" becomes "919876543210".
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                ContactDialog.dismiss();
                // Keeps the last 10 digits. For example, "919876543210" becomes "9876543210",
                // which passes the length check in onClick.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc
                            .length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText edsearch = (EditText) contactloglayout
                .findViewById(R.id.EditText01);

        edsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Uses ArrayAdapter's built-in filter against each "name\nnumber" row as the
                // search text changes.
                adapterc.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence it_in, int start,
                                          int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable it_in) {
            }
        });
        if (listc != null && listc.size() != 0) {
            // Orders listc by name with case-sensitive String comparison.
            Collections.sort(listc, new Comparator<ContactBean>() {

                @Override
                public int compare(ContactBean obj1, ContactBean obj2) {
                    return obj1.getName().compareTo(obj2.getName());
                }

            });
        }

        return cnumberc;
    }


    /**
     * Removes every character that is not a digit; for example, "(98) 765" becomes "98765".
     */
    public String SplRemoverInt(String p) {
        final String NON_DIGITS = "[^\\d]";
        return p.replaceAll(NON_DIGITS, "");
    }

    /**
     * Shows one row per call-log entry. Tapping a row writes that number into et_mobile and closes
     * CallLogDialog. It is an inner class so it can reach both.
     */
    public class CustomCallLogAdapter extends BaseAdapter {

        Context context;

        TextView tv_number;
        TextView tv_type;
        TextView tv_date;
        LinearLayout linearLayout;

        LayoutInflater inflater;
        private List<CallLogBean> calllist;

        public CustomCallLogAdapter(Context context, List<CallLogBean> list) {
            this.context = context;
            this.calllist = list;
        }

        @Override
        public int getCount() {
            return calllist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View rowview = inflater.inflate(R.layout.calllogrow, parent, false);

            tv_number = (TextView) rowview.findViewById(R.id.textphone);
            tv_type = (TextView) rowview.findViewById(R.id.texttype);
            tv_date = (TextView) rowview.findViewById(R.id.textdate);
            linearLayout = (LinearLayout) rowview.findViewById(R.id.LinearLayout01);

            Log.e("Adapter number", calllist.get(position).getPhoneNo());
            tv_number.setText(calllist.get(position).getPhoneNo());
            tv_type.setText(calllist.get(position).getCalltype());
            tv_date.setText(calllist.get(position).getDate());


            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Slices raw characters without stripping non-digits; for example,
                    // "+919876543210" gives "9876543210", while a 10-character or shorter number
                    // is used as is.
                    String phoneNo = calllist.get(position).getPhoneNo();
                    // keep only the last 10 digits
                    String number = phoneNo.length() > 10 ? phoneNo.substring(phoneNo
                            .length() - 10) : phoneNo;
                    et_mobile.setText(number);
                    CallLogDialog.dismiss();
                }
            });

            return rowview;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }

    /**
     * Runs the request that the OK handler prepared in creteuser_url. onPreExecute and
     * onPostExecute run on the UI thread and doInBackground runs off it.
     */
    private class CreateUser extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                // A malformed URL throws MalformedURLException, a subclass of IOException, so the
                // catch below handles it and returns null.
                URL url = new URL(creteuser_url);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // HttpURLConnection throws IOException here for error statuses, which also ends in
                // a null result.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are re-joined with "\n", so the reply keeps its line breaks and ends
                    // with one trailing newline.
                    buffer.append(line).append("\n");
                }


                // An empty body is treated like a failure and gives null.
                if (buffer.length() == 0) {
                    return null;
                }


                return buffer.toString();

            } catch (IOException e) {
                com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "Credit List Error :  " + e);
                return null;
            } finally {
                // The finally block runs even after a return inside try, so the connection and
                // reader are released on every path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Dismissed before the activity check so the spinner never outlives the request.
            progressDialog.dismiss();
            // A null activity means the fragment is no longer attached, so no dialog can be built.
            if (getActivity() == null) return;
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

            et_username.setText("");
            et_mobile.setText("");
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

}
