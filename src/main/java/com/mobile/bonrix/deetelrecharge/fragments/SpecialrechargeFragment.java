/*
 * Lets the user send a special-recharge request by entering a 10-digit mobile number, picking an
 * operator and typing an amount, and lists the account's latest transactions below the form. The
 * number can be typed, picked from a contacts dialog or picked from a call-log dialog; both
 * dialogs write the last 10 characters into the `special` field. Pressing the recharge button
 * validates the form, shows a confirmation dialog with the PIN masked, and then runs `Downloader`,
 * which shows the server reply in an Info dialog. The transaction list is loaded by
 * `GetTransactionList` when the view is created, on the refresh button and on swipe-down. Both
 * tasks share one `ProgressDialog` created in `onCreateView`. The results reach the RecyclerView
 * through `transctionListArrayList`.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.Rechargexp;
import com.mobile.bonrix.deetelrecharge.adapter.CustomAdapter;
import com.mobile.bonrix.deetelrecharge.adapter.TransactionAdapter;
import com.mobile.bonrix.deetelrecharge.model.CallLogBean;
import com.mobile.bonrix.deetelrecharge.model.ContactBean;
import com.mobile.bonrix.deetelrecharge.model.TranscationModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.webservices.Download;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialrechargeFragment extends Fragment {

    private String TAG = SpecialrechargeFragment.class.getSimpleName();

    @BindView(R.id.special)
    TextInputEditText special;
    @BindView(R.id.amount_special)
    TextInputEditText amountSpecial;
    @BindView(R.id.button_specialrecharge)
    Button buttonSpecialrecharge;
    @BindView(R.id.linear_special)
    LinearLayout linearSpecial;
    @BindView(R.id.input_special)
    TextInputLayout inputSpecial;
    @BindView(R.id.input_special_amount)
    TextInputLayout inputSpecialAmount;
    @BindView(R.id.spinner_special_operator)
    Spinner spinnerSpecialOperator;
    @BindView(R.id.btn_calllog)
    Button btn_calllog;
    @BindView(R.id.btn_phonebook)
    Button btn_phonebook;

    /**
     * Images for the operator spinner, paired by index with the `special_operator_arrays` strings.
     * The first entry pairs with position 0, which the recharge check rejects ("Please Select
     * Operator."), so a real operator always comes from index 1 onward.
     */
    static final Integer[] mobileProviderArrayImages = {0, R.drawable.bsnl, R.drawable.docomo, R.drawable.telenor, R.drawable.mtnl};

    /**
     * `url` and `Message` hold the request URL and confirmation text built by the last valid
     * button press. The OK handler reads `url` when it runs, and `status` keeps the "Status" field
     * of the last parsed transaction response.
     */
    String url, Message, status, transaction_list_url;
    Rechargexp rechargexp;
    TransactionAdapter transactionAdapter;
    ProgressDialog progressDialog;
    LinearLayout linear_mobile;
    private RecyclerView recyclerView;
    FloatingActionButton fab_refresh, iv_up;
    private TranscationModel transcationModel;
    /**
     * Shared by `GetTransactionList`: emptied in `onPreExecute`, filled in `onPostExecute`, then
     * handed to a new `TransactionAdapter`.
     */
    private ArrayList<TranscationModel> transctionListArrayList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    CallLogBean callLogBean;
    List<CallLogBean> listcalllog;
    Dialog CallLogDialog;

    /**
     * Contact-picker state. `listc` and `nameListc` are filled in parallel, one entry per phone
     * row, and `nameListc` entries take the form "name\nnumber", which the item click handler
     * splits on the newline.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();
    private ArrayAdapter<String> adapterc;
    private String cnumberc = "";
    private String fetchednumberc = "";
    CustomCallLogAdapter customCallLogAdapter;

    /**
     * Creates the fragment with the given text stored in its arguments under the key "msg".
     */
    public static SpecialrechargeFragment newInstance(String text) {
        SpecialrechargeFragment f = new SpecialrechargeFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // `ButterKnife.bind` must run right after inflation, because the `@BindView` fields
        // (spinner, inputs) stay null until then and are used a few lines below.
        View v = inflater.inflate(R.layout.fragment_specialrecharge, container, false);
        ButterKnife.bind(this, v);
        // Assumes the hosting activity's Application object is a `Rechargexp`; any other
        // application class makes this cast throw a `ClassCastException`.
        rechargexp = (Rechargexp) getActivity().getApplication();
        initComponent(v);

        // Request for the account's last 5 transactions (PageSize=5), using the mobile number and
        // PIN from `AppUtils`.
        transaction_list_url = "https://topup-service.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&PageSize=" + "5";
        CustomAdapter mobileProviderAdapter = new CustomAdapter(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.special_operator_arrays), mobileProviderArrayImages);
        spinnerSpecialOperator.setAdapter(mobileProviderAdapter);
        // The dialog must exist before any task runs, because the `onPreExecute` of both
        // `GetTransactionList` and `Downloader` calls `progressDialog.show()`.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        if (!AppUtils.isNetworkAvailable(getActivity())) {

            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {

            // Runs only after `initComponent`, since `onPreExecute` clears
            // `transctionListArrayList` and `onPostExecute` binds the `recyclerView`, and
            // `initComponent` creates both.
            new GetTransactionList().execute();
        }

        return v;
    }

    /**
     * One handler for the three bound buttons, told apart by view id.
     */
    @OnClick({R.id.button_specialrecharge, R.id.btn_calllog, R.id.btn_phonebook})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_phonebook:

                // Opens the contact picker; the returned string is not used here, because the
                // number reaches the field through the dialog's own click handler.
                FetchFromContact(special);

                break;

            case R.id.btn_calllog:

                GetCallLogDetails();

                break;

            case R.id.button_specialrecharge:
                // Position 0 is the spinner's first entry, and position −1 means nothing is
                // selected; the `<= 0` check below rejects both.
                int SelectedItem = spinnerSpecialOperator.getSelectedItemPosition();
                Log.e(TAG, "SID : " + SelectedItem);

                // Checks run in this order: the number must be exactly 10 characters long, an
                // operator beyond position 0 must be chosen, and the amount must not be empty.
                // Only the length of the amount is checked, not whether it is numeric. The first
                // failing check shows its own toast and stops.
                if (special.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (SelectedItem <= 0) {
                    Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (amountSpecial.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (special.getText().length() == 10 && amountSpecial.getText().length() >= 0 && SelectedItem >= 0) {
                    // The message parts are joined with "+", which form-style query decoding turns
                    // into spaces. The server therefore sees "STV <operator> <number> <amount>
                    // <PIN>", sent from the account in `AppUtils.RECHARGE_REQUEST_MOBILENO`.
                    url = "https://topup-service.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=STV+" + spinnerSpecialOperator.getSelectedItem() + "+" + special.getText().toString() + "+" + amountSpecial.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";

                    // Same text the request carries, but with the PIN shown as "****". For
                    // example: "STV <operator> 9876543210 149 ****".
                    Message = "STV " + spinnerSpecialOperator.getSelectedItem() + " " + special.getText().toString() + " " + amountSpecial.getText().toString() + " ****";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");
                    builder.setMessage(Message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Connectivity is checked again at confirm time, since the
                                    // network may have dropped while the dialog was open.
                                    if (!AppUtils.isNetworkAvailable(getActivity())) {

                                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // `execute` receives the URL string at this moment, so
                                        // clearing the inputs and `Message` right afterwards does
                                        // not change the request being sent.
                                        new Downloader().execute(url);

                                        special.setText("");
                                        amountSpecial.setText("");
                                        Message = "";
                                    }
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }


                break;

        }
    }

    /**
     * Wires the controls that are not bound by ButterKnife: the refresh button reloads the
     * transaction list, and the up button toggles the recharge form.
     */
    private void initComponent(View v) {

        transctionListArrayList = new ArrayList<>();

        linear_mobile = (LinearLayout) v.findViewById(R.id.linear_special);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);
        fab_refresh = (FloatingActionButton) v.findViewById(R.id.fab);
        iv_up = (FloatingActionButton) v.findViewById(R.id.fab_up);

        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtils.isNetworkAvailable(getActivity())) {

                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetTransactionList().execute();
                }
            }
        });

        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // `isShown()` is true only when the form and all its ancestors are visible. The
                // button therefore hides the form when it is on screen and shows it otherwise.
                if (linear_mobile.isShown()) {
                    linear_mobile.setVisibility(View.GONE);
                } else {
                    linear_mobile.setVisibility(View.VISIBLE);
                }
            }
        });

        swiperefresh(v);


    }

    private void swiperefresh(View v) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // After 100 ms the swipe spinner is stopped at once and the reload starts.
                        // From then on, progress is shown by the shared `progressDialog`, not by
                        // the swipe indicator.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mSwipeRefreshLayout.setRefreshing(false);

                                if (!AppUtils.isNetworkAvailable(getActivity())) {

                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    new GetTransactionList().execute();
                                }
                            }
                        }, 100);
                    }
                });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * Opens a full-screen, dimmed dialog listing every phone row from the contacts provider as
     * "name\nnumber". A search box filters that list as the user types. Tapping a row writes up to
     * the last 10 digits of its number into `et` and closes the dialog.
     */
    public String FetchFromContact(EditText et) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.contactsearch, null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        ListView lv = (ListView) view.findViewById(R.id.ListView01);
        Cursor phones;
        // Both lists are cleared first, so opening the picker again does not repeat entries from
        // the previous opening.
        listc.clear();
        nameListc.clear();
        // The Phone data table has one row per stored number, so a contact with two numbers
        // appears twice. Reading this provider requires the contacts read permission.
        phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean cb = new ContactBean();
            cb.setName(name);
            cb.setPhoneNo(phoneNumber);
            listc.add(cb);
            // The newline separator matters: the click handler below locates the number by
            // searching for it.
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();
        // The adapter is built over `nameListc`, so the rows appear in the cursor's order.
        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
        lv.setAdapter(adapterc);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cnumberc = ((TextView) view).getText().toString();
                // Keeps everything from the newline onward, newline included. The `trim` below
                // removes it, and `SplRemoverInt` then drops every non-digit.
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialog.dismiss();
                // Longer numbers keep only their last 10 digits. For example, "Name\n+91
                // 98765-43210" becomes "919876543210" (12 digits) after cleaning and then
                // "9876543210"; numbers of 10 digits or fewer are kept as they are.
                if (fetchednumberc.length()>10){
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length()-10);
                }
                et.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Reset so that the next pick starts empty; `cnumberc` keeps the newline-prefixed
                // text of the last pick.
                fetchednumberc = "";
            }
        });
        EditText sv = (EditText) view.findViewById(R.id.EditText01);
        sv.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on the adapter's own copy of the rows, matched against the
                // "name\nnumber" text, and does not change `nameListc`.
                adapterc.getFilter().filter(s);
            }
        });
        if(listc!=null && listc.size()!=0){
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean o1, ContactBean o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        // Returns `cnumberc` as it stands when the dialog opens, since the dialog is still open at
        // this point; the picked number is delivered by writing it into `et`.
        return cnumberc;
    }

    /**
     * Shows a full-screen dialog listing every call-log row: number, direction, and date. Tapping
     * a row writes the number into the `special` field through `CustomCallLogAdapter`. Reading the
     * call log requires the call-log read permission.
     */
    private void GetCallLogDetails() {

        listcalllog = new ArrayList<CallLogBean>();
        nameListc = new ArrayList<String>();
        CallLogDialog = new Dialog(getActivity());
        CallLogDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.contacts_call_log, null);
        CallLogDialog.setContentView(view);
        CallLogDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        CallLogDialog.show();
        ListView lv = (ListView) view.findViewById(R.id.ListView01);

        StringBuffer sb = new StringBuffer();
        // No selection or sort order is passed, so the rows arrive in the provider's default
        // order.
        Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        sb.append("Call Details :");
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // The DATE column holds milliseconds since the epoch. `String.valueOf` on the
            // resulting `Date` produces its default `toString` text, which is what the row
            // displays.
            Date callDayTime = new Date(Long.valueOf(callDate));
            managedCursor.getString(duration);
            String dir = null;
            // Call types other than outgoing, incoming or missed leave `dir` null, so the row's
            // type text is empty.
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

            // A new bean is created for every row; reusing one object would make every list entry
            // point to the same last call.
            callLogBean = new CallLogBean();
            callLogBean.setPhoneNo(phNumber);
            callLogBean.setDate(String.valueOf(callDayTime));
            callLogBean.setCalltype(dir);
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);

            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        managedCursor.close();

        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        lv.setAdapter(customCallLogAdapter);
    }

    /**
     * List adapter for the call-log dialog. It inflates `calllogrow` for each position and, on
     * tap, copies that entry's number into the outer fragment's `special` field and dismisses
     * `CallLogDialog`.
     */
    public class CustomCallLogAdapter extends BaseAdapter {

        Context context;
        TextView tv_number, tv_type, tv_date;
        LinearLayout linearLayout;
        LayoutInflater inflater;
        private List<CallLogBean> callLogs;

        /**
         * Keeps a reference to the given list, not a copy; `GetCallLogDetails` passes a new list
         * on each opening.
         */
        public CustomCallLogAdapter(Context applicationContext, List<CallLogBean> calllist) {
            this.context = applicationContext;
            this.callLogs = calllist;
        }

        @Override
        public int getCount() {

            return callLogs.size();
        }

        @Override
        public Object getItem(int i) {

            // Returns the position itself, not the `CallLogBean` stored there.
            return i;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled `view` is ignored, so each row
            // gets its own fresh text views and click listener.
            View rowView = LayoutInflater.from(context).inflate(R.layout.calllogrow, viewGroup, false);
            tv_number = (TextView) rowView.findViewById(R.id.textphone);
            tv_type = (TextView) rowView.findViewById(R.id.texttype);
            tv_date = (TextView) rowView.findViewById(R.id.textdate);
            linearLayout = (LinearLayout) rowView.findViewById(R.id.LinearLayout01);

            // `Log.e` does not accept a null message, so a call-log row without a number would
            // fail here.
            Log.e("Adapter number", callLogs.get(pos).getPhoneNo());
            tv_number.setText(callLogs.get(pos).getPhoneNo());
            tv_type.setText(callLogs.get(pos).getCalltype());
            tv_date.setText(callLogs.get(pos).getDate());

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the length is trimmed here; the text is not cleaned to digits. For
                    // example, "+919876543210" (13 characters) becomes "9876543210", while a
                    // 10-character value is kept as it is.
                    String PNo = callLogs.get(pos).getPhoneNo();
                    if (PNo.length()>10){
                        PNo =PNo.substring(PNo.length()-10);
                    }
                    special.setText(PNo);
                    CallLogDialog.dismiss();
                }
            });

            return rowView;
        }
    }

    /**
     * Fetches the latest transactions from `transaction_list_url` and turns the JSON reply into
     * `TranscationModel` rows for the RecyclerView. `onPreExecute` and `onPostExecute` run on the
     * main thread, and only `doInBackground` runs the network request.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Cleared before the fetch, so a failed or empty response leaves an empty list and
            // leads to the "Data Not Found" toast.
            transctionListArrayList.clear();
        }

        @Override
        protected String doInBackground(Void... voids) {

            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;

            try {

                URL url = new URL(transaction_list_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder stringBuilder = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }

                if (stringBuilder.length() == 0) {
                    return null;
                }

                return stringBuilder.toString();
            } catch (IOException e) {
                com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "Credit List Error :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (getActivity() == null) {
                return; // the user left (or rotated) while the request ran
            }

            com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "response : " + s);
            if (s != null) {
                try {

                    // Expects an object with "Status", "Message" and a "Data" array. A missing key
                    // makes `getString` or `getJSONArray` throw; items already added before the
                    // throw are kept, and the rest are skipped.
                    JSONObject jsonObject = new JSONObject(s);
                    status = jsonObject.getString("Status");
                    String Message = jsonObject.getString("Message");
                    com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "status : " + status);
                    com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "message : " + Message);

                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // `optString` returns "" for a missing field, so an incomplete item still
                        // becomes a row.
                        String RechargeId = jsonObject1.optString("RechargeId");
                        String ServiceName = jsonObject1.optString("ServiceName");
                        String MobileNo = jsonObject1.optString("MobileNo");
                        String Amount = jsonObject1.optString("Amount");
                        String Status = jsonObject1.optString("Status");
                        String Circle = jsonObject1.optString("Circle");
                        String IPAddress = jsonObject1.optString("IPAddress");
                        String OperatorId = jsonObject1.optString("OperatorId");
                        String Surcharge = jsonObject1.optString("Surcharge");
                        String CreatedDate = jsonObject1.optString("CreatedDate");
                        String PersonalSurcharge = jsonObject1.optString("PersonalSurcharge");
                        String Incentive = jsonObject1.optString("Incentive");
                        String Source = jsonObject1.optString("Source");
                        String Reason = jsonObject1.optString("Reason");
                        String RechargeType = jsonObject1.optString("RechargeType");
                        String GateWayName = jsonObject1.optString("GateWayName");
                        String OpeningBal = jsonObject1.optString("OpeningBal");
                        String ClosingBal = jsonObject1.optString("ClosingBal");
                        String Commission = jsonObject1.optString("Commission");
                        String sStatus = jsonObject1.optString("sStatus");

                        transcationModel = new TranscationModel();
                        // A 1-based row number taken from the item's place in the "Data" array:
                        // the first item gets "1".
                        transcationModel.setI(String.valueOf(i + 1));
                        transcationModel.setRechargeId(RechargeId);
                        transcationModel.setServiceName(ServiceName);
                        transcationModel.setMobileNo(MobileNo);
                        transcationModel.setAmount(Amount);
                        transcationModel.setStatus(Status);
                        transcationModel.setIPAddress(IPAddress);
                        transcationModel.setOperatorId(OperatorId);
                        transcationModel.setSurcharge(Surcharge);
                        transcationModel.setPersonalSurcharge(PersonalSurcharge);
                        transcationModel.setIncentive(Incentive);
                        transcationModel.setCreatedDate(CreatedDate);
                        transcationModel.setCircle(Circle);
                        transcationModel.setSource(Source);
                        transcationModel.setReason(Reason);
                        transcationModel.setRechargeType(RechargeType);
                        transcationModel.setGateWayName(GateWayName);
                        transcationModel.setOpeningBal(OpeningBal);
                        transcationModel.setClosingBal(ClosingBal);
                        transcationModel.setCommission(Commission);
                        transcationModel.setsStatus(sStatus);
                        transctionListArrayList.add(transcationModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The dialog is dismissed on both branches, and an empty list, whether from a null
            // body, bad JSON or an empty "Data" array, shows a toast instead of an adapter.
            if (transctionListArrayList.size() <= 0) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                // A new adapter and layout manager are set on each refresh, with the refilled
                // shared list.
                transactionAdapter = new TransactionAdapter(transctionListArrayList, getActivity());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(transactionAdapter);
                recyclerView.scrollToPosition(transctionListArrayList.size());
            }

        }
    }

    /**
     * Sends the recharge request URL through `Download.getText` off the main thread and shows the
     * returned text as-is in an Info dialog whose two buttons both just close it.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs before the activity check, so the progress dialog is hidden even when there is
            // no activity left to show the result dialog in.
            progressDialog.hide();
            if (getActivity() == null) {
                return; // the user left (or rotated) while the request ran
            }
            System.out.println("---->stv" + result);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(result)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    // Keeps only the digits of the given text
    public String SplRemoverInt(String in) {

        // `replaceAll` removes each character that is not a digit. For example, "+91 (987)
        // 654-3210" becomes "919876543210", and text with no digits becomes "". A null input
        // throws a `NullPointerException`.
        String regex = "[^\\d]";
        String out = "";
        out = in.replaceAll(regex, "");

        return out;
    }

}
