/*
 * Runs a mobile recharge screen. The user picks prepaid or postpaid, an operator, a 10-digit
 * number (typed, or taken from the phone's contacts or call log) and an amount; after a confirm
 * dialog, a recharge request URL goes to Downloader, and the server's reply appears in an info
 * dialog. When the view is created, and on each refresh from the floating button or a swipe,
 * GetTransactionList fetches recent transactions as JSON and shows them in the RecyclerView. Both
 * background tasks share progressDialog. The recharge click sets url and Message, which the
 * confirm button reads. Both number pickers write into loginMobile.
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
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences warnings for deprecated platform APIs used below, such as AsyncTask and ProgressDialog.
 */
@SuppressWarnings("deprecation")

public class MobileFragment extends Fragment {
    CallLogSearchAdapter callLogSearchAdapter;
    FloatingActionButton iv_up;
    LinearLayout linear_mobile;
    /**
     * listc holds one ContactBean per phone row from the contacts query. nameListc holds the
     * matching "name\nnumber" display strings in the same order, and adapterc shows nameListc in
     * the contact dialog. GetCallLogDetails also replaces nameListc with a new empty list.
     */
    private List<ContactBean> listc = new ArrayList<>();
    private List<String> nameListc = new ArrayList<String>();
    private ArrayAdapter<String> adapterc;
    /**
     * cnumberc keeps the tapped contact row's text from its newline onward. fetchednumberc is that
     * text reduced to digits and cut to the last 10, then reset to "" once it is written into the
     * field.
     */
    String cnumberc = "";
    String fetchednumberc = "";
    /**
     * Filled by getCallDetails, which clears it first, so repeated calls do not pile up duplicate
     * entries.
     */
    private List<CallLogBean> callloglist = new ArrayList<CallLogBean>();
    EditText inputSearch;
    FloatingActionButton fab_refresh;
    private RecyclerView recyclerView;
    Rechargexp rechargexp;
    ProgressDialog progressDialog;
    /**
     * Built in onCreateView from the AppUtils credentials. PageSize=5 asks the server for only the
     * latest five transactions.
     */
    String transaction_list_url;
    private static final String TAG = "MobileFragment";
    /**
     * listcalllog is rebuilt on every call-log dialog open and handed directly to
     * customCallLogAdapter.
     */
    List<CallLogBean> listcalllog;
    CallLogBean callLogBean;
    CustomCallLogAdapter customCallLogAdapter;
    /**
     * ButterKnife fills these view fields during ButterKnife.bind in onCreateView; before that
     * they are null.
     */
    @BindView(R.id.rechargegroup)
    RadioGroup rechargegroup;
    @BindView(R.id.linear_mobile)
    LinearLayout linearMobile;
    @BindView(R.id.radioprepaid)
    RadioButton radioprepaid;
    @BindView(R.id.radiopostpaids)
    RadioButton radiopostpaids;
    @BindView(R.id.login_mobile)
    TextInputEditText loginMobile;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    @BindView(R.id.btn_phonebook)
    Button btn_phonebook;
    @BindView(R.id.btn_calllog)
    Button btn_calllog;

    @BindView(R.id.rechargebutton)
    Button rechargebutton;


    @BindView(R.id.spinner_recharge_operator)
    Spinner spinnerRechargeOperator;
    @BindView(R.id.amount)
    TextInputEditText amount;
    @BindView(R.id.input_amount)
    TextInputLayout inputAmount;


    TransactionAdapter transactionAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in initComponent, cleared in GetTransactionList.onPreExecute and filled in its
     * onPostExecute, so it always holds the result of the most recent load only.
     */
    private ArrayList<TranscationModel> transctionListArrayList;
    private TranscationModel transcationModel;
    /**
     * Keeps the top-level Status string of the last transaction response.
     */
    String status;

    /**
     * CallLogDialog must already hold the open call-log dialog when a CustomCallLogAdapter row is
     * tapped, because that click dismisses it; GetCallLogDetails sets it before building the
     * adapter.
     */
    Dialog contactDialog, CallLogDialog;

    /**
     * Set by the recharge branch of onClick and read later by the confirm dialog's OK listener.
     * url carries the real PIN, while Message, which the user sees, shows "****" in its place.
     */
    String url, Message;


    /**
     * Icons for the prepaid operator spinner: 13 entries, with position 0 holding 0 instead of a
     * drawable. This lines up with the recharge check that treats spinner position 0 as "no
     * operator chosen".
     */
    static final Integer[] mobileProviderArrayImages = {0,
            R.drawable.vodafone, R.drawable.idea, R.drawable.airtel,
            R.drawable.reliancegsm_rgh, R.drawable.aircel, R.drawable.docomo, R.drawable.bsnl, R.drawable.mts,
            R.drawable.telenor, R.drawable.tataindicom, R.drawable.jio, R.drawable.mtnl};

    /**
     * Postpaid counterpart with 9 entries, again with 0 at position 0, used when the postpaid
     * radio button is chosen.
     */
    static final Integer[] mobileProviderArrayImagesPP = {0,
            R.drawable.vodafone, R.drawable.idea, R.drawable.airtel,
            R.drawable.reliancegsm_rgh, R.drawable.aircel, R.drawable.docomo, R.drawable.bsnl, R.drawable.jio};

    /**
     * Stores msg in the fragment arguments under the key "msg". Arguments survive fragment
     * re-creation, unlike constructor parameters.
     */
    public static MobileFragment newInstance(String msg) {

        MobileFragment fragment = new MobileFragment();

        Bundle args = new Bundle();
        args.putString("msg", msg);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before anything that touches the annotated fields.
        // initComponent must run before GetTransactionList starts, because the task's onPreExecute
        // clears transctionListArrayList, which initComponent creates.
        View view = inflater.inflate(R.layout.fragment_mobile, container, false);

        ButterKnife.bind(this, view);

        initComponent(view);
        transaction_list_url = "https://topup-portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&PageSize=5";
        inputSearch = (EditText) view.findViewById(R.id.EditText01);
        // Queries the whole call log on the UI thread only to log it; the method catches its own
        // exceptions, so a denied permission just yields an empty list here.
        Log.e(TAG, "list of call log : " + getCallDetails());
        // The spinner starts with the prepaid operator list, matching what the prepaid radio
        // branch of onClick installs.
        CustomAdapter adapter = new CustomAdapter(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.prepaid_operator_arrays),
                mobileProviderArrayImages);
        spinnerRechargeOperator.setAdapter(adapter);
        // One shared non-cancelable progress dialog, shown by both Downloader and
        // GetTransactionList while their requests run.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // The transaction list is only requested when AppUtils reports a network; otherwise the
        // user sees a toast and the list stays empty.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

        } else {
            new GetTransactionList().execute();
        }
        // Casts the host Application; this throws ClassCastException if the app's Application
        // class is not Rechargexp.
        rechargexp = (Rechargexp) getActivity().getApplication();
        return view;
    }

    private void initComponent(View view) {

        // Must exist before any GetTransactionList runs, since its onPreExecute calls clear on it.
        transctionListArrayList = new ArrayList<TranscationModel>();

        linear_mobile = (LinearLayout) view.findViewById(R.id.linear_mobile);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        fab_refresh = (FloatingActionButton) view.findViewById(R.id.fab);
        iv_up = (FloatingActionButton) view.findViewById(R.id.fab_up);
        // Toggles the recharge form. isShown is also false when an ancestor is hidden, so in that
        // case the tap makes the form VISIBLE.
        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_mobile.isShown()) {
                    linear_mobile.setVisibility(View.GONE);
                } else
                    linear_mobile.setVisibility(View.VISIBLE);
            }
        });
        // Manual refresh: repeats the same network check and starts a new GetTransactionList,
        // which clears and reloads the list.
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
        swiperefresh(view);
    }

    /**
     * Wires pull-to-refresh. After 100 ms the swipe spinner stops and the progress dialog takes
     * over as the loading indicator for the new GetTransactionList.
     */
    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                //  Stop refresh animation
                                mSwipeRefreshLayout.setRefreshing(false);
                                // getActivity() is read inside the delayed Runnable, so it
                                // reflects the fragment's state when the Runnable runs, not when
                                // the swipe began.
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                } else {
                                    new GetTransactionList().execute();
                                }
                            }
                        }, 100);
                    }
                }
        );

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * ButterKnife routes clicks from the five listed views here. The radio buttons swap the
     * operator list, recharge validates input and asks for confirmation, and the two picker
     * buttons open the contact or call-log dialogs.
     */
    @OnClick({R.id.radioprepaid, R.id.radiopostpaids, R.id.rechargebutton, R.id.btn_phonebook, R.id.btn_calllog})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioprepaid:
                // Installing a new adapter resets the spinner selection to position 0, so after
                // switching between prepaid and postpaid the user has to choose an operator again.
                CustomAdapter adapter = new CustomAdapter(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.prepaid_operator_arrays),
                        mobileProviderArrayImages);
                spinnerRechargeOperator.setAdapter(adapter);
                break;
            case R.id.radiopostpaids:
                CustomAdapter adapter1 = new CustomAdapter(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.postpaid_operator_arrays),
                        mobileProviderArrayImagesPP);
                spinnerRechargeOperator.setAdapter(adapter1);
                break;
            case R.id.rechargebutton:
                // getCheckedRadioButtonId returns -1 when no button is checked, which the id <= 0
                // test below rejects.
                int id = rechargegroup.getCheckedRadioButtonId();
                int sid = spinnerRechargeOperator.getSelectedItemPosition();
                Log.e(TAG, "------>id" + id);
                Log.e(TAG, "SID : " + sid);
                Log.e(TAG, "Selectedid : " + id);

                // Checks run in order and stop at the first failure. For example, a 5-digit number
                // gives "Invalid Mobile Number." even if no operator is chosen. Only the number's
                // length is checked here, not whether it is all digits.
                if (id <= 0) {
                    Toast.makeText(getActivity(), "Invalid Recharge Type", Toast.LENGTH_LONG).show();
                } else if (loginMobile.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (sid <= 0) {
                    Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (amount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (id >= 0 && loginMobile.getText().length() == 10 && amount.getText().length() >= 0 && sid >= 0) {

                    // Builds the request from the checked type: "Rr" for prepaid, "PP" for
                    // postpaid. For operator item X, number 9876543210 and amount 10, Message
                    // becomes "Rr X 9876543210 10 ****", and the URL message parameter joins the
                    // same parts with "+" and ends with the real PIN.
                    switch (id) {
                        case R.id.radioprepaid:
                            Message = "Rr " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";
                            url = "https://topup-portal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=Rr+" + spinnerRechargeOperator.getSelectedItem() + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                            break;
                        case R.id.radiopostpaids:
                            url = "https://topup-portal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=PP+" + spinnerRechargeOperator.getSelectedItem() + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                            Message = "PP " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";
                            break;
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity());
                    alertDialogBuilder.setTitle("Confirm Details");
                    alertDialogBuilder
                            .setMessage(Message)

                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        // Re-checks the network at confirm time. The form is
                                        // cleared right after the task starts, without waiting for
                                        // the reply, so a failed request leaves an empty form.
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                            } else {
                                                // The url field is read here and passed by value
                                                // into the task, so clearing the form afterwards
                                                // does not change the request.
                                                new Downloader().execute(url);
                                                loginMobile.setText("");
                                                amount.setText("");
                                                Message = "";
                                            }
                                        }
                                    })
                            .setNegativeButton("CANCEL",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                break;
            case R.id.btn_phonebook:
                FetchFromContact(loginMobile);
                break;
            case R.id.btn_calllog:
                GetCallLogDetails();
                break;
        }
    }

    /**
     * Opens a full-screen dialog listing every call-log entry, with number, direction and date.
     * Picking one writes its last 10 characters into loginMobile through CustomCallLogAdapter. The
     * cursor is read on the UI thread.
     */
    private void GetCallLogDetails() {
        listcalllog = new ArrayList<CallLogBean>();
        nameListc = new ArrayList<String>();
        CallLogDialog = new Dialog(getActivity());
        // requestWindowFeature must come before setContentView, or Android rejects the feature
        // request; FLAG_DIM_BEHIND darkens the screen behind the dialog.
        CallLogDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.contacts_call_log, null);
        CallLogDialog.setContentView(view);
        // setLayout comes after setContentView and show, so the dialog window fills the whole
        // screen.
        CallLogDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        CallLogDialog.show();
        ListView list = (ListView) view.findViewById(R.id.ListView01);
        StringBuffer sb = new StringBuffer();
        // A null projection returns every column, and a null sort order leaves rows in the
        // provider's default order.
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
            // The DATE column holds epoch milliseconds as text; Long.valueOf parses it, and
            // String.valueOf of the Date below gives Date.toString's default format.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString(duration);
            String dir = null;
            // dir stays null for any type other than outgoing, incoming or missed, and that null
            // is stored as the bean's call type.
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
            // The name field also receives the date string here, so entries from this dialog carry
            // a date as their name.
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        // The cursor is closed before the adapter is built; every row has already been copied into
        // listcalllog.
        managedCursor.close();
        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        list.setAdapter(customCallLogAdapter);

    }

    //Contacts...

    public String FetchFromContact(final EditText edt) {

        // Opens a full-screen searchable dialog of every phone number in the contacts provider. A
        // tap puts that number's last 10 digits into edt and closes the dialog. The picked number
        // reaches the caller through edt, not through the return value.
        final Dialog contactDialog = new Dialog(getActivity());
        contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater1 =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater1.inflate(R.layout.contactsearch, null);
        contactDialog.setContentView(view);
        contactDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        contactDialog.show();
        final ListView list = (ListView) view.findViewById(R.id.ListView01);
        // Clearing both lists keeps repeated opens from showing duplicate rows, since listc and
        // nameListc are fields reused across calls.
        listc.clear();
        nameListc.clear();
        // Phone.CONTENT_URI has one row per phone number, so a contact with two numbers shows up
        // twice. DATA1 is the same column as Phone.NUMBER.
        final Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
            ContactBean bean = new ContactBean();
            bean.setName(name);
            bean.setPhoneNo(phoneNumber);
            listc.add(bean);
            // The newline separator matters: the click handler below splits the row text on its
            // first "\n" to recover the number.
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();
        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
        list.setAdapter(adapterc);
        list.setTextFilterEnabled(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                // Reads the number back from the row's text, which relies on the contactrow
                // layout's root view being a TextView.
                cnumberc = ((TextView) itemView).getText().toString();

                // Example: "Name\n+91 98765-43210" gives "\n+91 98765-43210"; trim removes the
                // newline, SplRemoverInt leaves "919876543210" (12 digits), and the length check
                // below keeps "9876543210".
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                contactDialog.dismiss();
                // Keeping only the last 10 digits drops a country-code prefix, which fits the
                // 10-digit check the recharge branch applies.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText etSearch = (EditText) view.findViewById(R.id.EditText01);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Uses ArrayAdapter's built-in filter, which ignores case and matches rows whose
                // text, or a space-separated word in it, starts with the typed text.
                MobileFragment.this.adapterc.getFilter().filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Sorts listc by name with String.compareTo, which is case-sensitive (uppercase before
        // lowercase). The adapter reads nameListc, so the displayed rows keep the query's order.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(final ContactBean object1, final ContactBean object2) {
                    return object1.getName().compareTo(object2.getName());
                }
            });
        }

        // Returns cnumberc as it stands when the dialog opens, which is the previous pick's text
        // or "" on first use, because the tap handler runs later.
        return cnumberc;
    }

    /**
     * Reads every call-log row into callloglist with the cached contact name, the number, a
     * "yyyy-MM-dd HH:mm:ss" date and a direction label. Any exception is caught and printed, and
     * whatever rows were added before it are still returned.
     */
    private List<CallLogBean> getCallDetails() {

        SimpleDateFormat sfd = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        callloglist.clear();

        try {
            Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);

            while (managedCursor.moveToNext()) {
                CallLogBean bean = new CallLogBean();
                String phNumber = managedCursor.getString(number);
                String callType = managedCursor.getString(type);
                // CACHED_NAME can be null for numbers with no saved contact; the bean stores that
                // null as is.
                String Cname = managedCursor.getString(name);
                String callDate = managedCursor.getString(date);

                Date dat = new Date(Long.valueOf(callDate));
                String callDayTime = sfd.format(dat);
                // Stays "" for call types other than the three handled cases.
                String calltype = "";
                switch (Integer.parseInt(callType)) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        calltype = "OUTGOING";
                        break;
                    case CallLog.Calls.INCOMING_TYPE:
                        calltype = "INCOMING";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        calltype = "MISSED";
                        break;
                }
                bean.setName(Cname);
                bean.setPhoneNo(phNumber);
                bean.setDate(callDayTime);
                bean.setCalltype(calltype);
                callloglist.add(bean);
            }

            managedCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return callloglist;
    }


    /**
     * Removes every character that is not a digit. Example: "+91 (987) 654-3210" becomes
     * "919876543210", and "" stays "".
     */
    public String SplRemoverInt(String s) {
        s = s.replaceAll("[^\\d]", "");
        return s;
    }

    /**
     * Sends a recharge request: onPreExecute shows the shared progress dialog, doInBackground
     * passes the URL to Download.getText off the UI thread, and onPostExecute shows the returned
     * text in an "Info" dialog.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = params[0];
            return Download.getText(url);
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is hidden before the activity check, so it does not stay on
            // screen when the fragment has already left.
            progressDialog.hide();
            if (getActivity() == null) {
                return; // the user left (or rotated) while the request ran
            }
            System.out.println("------>recharge" + result);
            // Both buttons only dismiss the dialog; the reply text is shown as is, with no
            // parsing.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilder.setTitle("Info");
            alertDialogBuilder
                    .setMessage(result)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Loads the last transactions: a GET on transaction_list_url returns the body as a string, or
     * null on any I/O error or empty body, and onPostExecute turns the JSON into TranscationModel
     * rows for the RecyclerView.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Runs on the UI thread before the request, so each load starts from an empty list
            // even if parsing later fails.
            transctionListArrayList.clear();
        }

        @Override
        protected String doInBackground(Void... params) {

            String response = null;
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;


            try {
                URL url = new URL(transaction_list_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // HttpURLConnection throws an IOException here for HTTP error statuses such as 404
                // or 500; the catch below turns that into a null result.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {

                    // Lines are joined with "\n", which JSON parsing treats as whitespace.
                    buffer.append(line).append("\n");
                }
                // A response with no lines is reported as null, the same as a failed request.
                if (buffer.length() == 0) {
                    return null;
                }
                response = buffer.toString();
            } catch (IOException ex) {
                com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "Credit List Error :  " + ex);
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
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (getActivity() == null) {
                return; // the user left (or rotated) while the request ran
            }
            progressDialog.dismiss();
            Log.e(TAG, "response : " + s);
            if (s != null) try { // a failed call gives null: show "Data Not Found" as SpecialrechargeFragment does
                // Expects an object with "Status", "Message" and a "Data" array. getString and
                // getJSONArray throw when a key is missing, and the catch below keeps any rows
                // already added before the failure.
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("Status");
                String message = jsonObject.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                JSONArray dataarray = jsonObject.getJSONArray("Data");
                for (int index = 0; index < dataarray.length(); index++) {
                    JSONObject innerjsonObject = dataarray.getJSONObject(index);

                    // optString returns "" for a missing key, so an incomplete transaction record
                    // still produces a row instead of aborting the parse.
                    String RechargeId = innerjsonObject.optString("RechargeId");
                    String ServiceName = innerjsonObject.optString("ServiceName");
                    String MobileNo = innerjsonObject.optString("MobileNo");
                    String Amount = innerjsonObject.optString("Amount");
                    String Status = innerjsonObject.optString("Status");
                    String Circle = innerjsonObject.optString("Circle");
                    String IPAddress = innerjsonObject.optString("IPAddress");
                    String OperatorId = innerjsonObject.optString("OperatorId");
                    String Surcharge = innerjsonObject.optString("Surcharge");
                    String CreatedDate = innerjsonObject.optString("CreatedDate");
                    String PersonalSurcharge = innerjsonObject.optString("PersonalSurcharge");
                    String Incentive = innerjsonObject.optString("Incentive");
                    String Source = innerjsonObject.optString("Source");
                    String Reason = innerjsonObject.optString("Reason");
                    String RechargeType = innerjsonObject.optString("RechargeType");
                    String GateWayName = innerjsonObject.optString("GateWayName");
                    String OpeningBal = innerjsonObject.optString("OpeningBal");
                    String ClosingBal = innerjsonObject.optString("ClosingBal");
                    String Commission = innerjsonObject.optString("Commission");
                    String sStatus = innerjsonObject.optString("sStatus");

                    transcationModel = new TranscationModel();
                    // A 1-based serial number for display: the third element in Data gets "3".
                    transcationModel.setI(String.valueOf(index + 1));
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
            // An empty list covers a null response, a parse failure and an empty Data array alike.
            // Otherwise a fresh adapter and layout manager are installed on every load.
            if (transctionListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                transactionAdapter = new TransactionAdapter(transctionListArrayList, getActivity());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(transactionAdapter);
                recyclerView.scrollToPosition(transctionListArrayList.size());
            }


        }
    }

    /**
     * List adapter for call-log records with a search filter. records is the list currently shown
     * and allRecords is the full source the filter searches. Tapping a row writes the number's
     * last 10 characters into edttextph and dismisses dialog.
     */
    public class CallLogSearchAdapter extends BaseAdapter {
        private Context context;
        private List<CallLogBean> allRecords;
        private List<CallLogBean> records;
        private LayoutInflater inflater;
        private Filter fRecords;
        private EditText edttextph;
        private Dialog dialog;

        public CallLogSearchAdapter(Context context,
                               List<CallLogBean> records,
                               List<CallLogBean> allRecords,
                               Dialog viewDialog, EditText edttext) {
            this.context = context;
            this.records = records;
            this.allRecords = allRecords;
            edttextph = edttext;
            dialog = viewDialog;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as an Integer, not the CallLogBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag, so findViewById
         * runs only when a new row is inflated.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            if (v == null) {
                v = inflater.inflate(R.layout.calllogrow, parent, false);
                holder = new ViewHolder();
                holder.LinearLayout01 = (LinearLayout) v.findViewById(R.id.LinearLayout01);
                holder.textName = (TextView) v.findViewById(R.id.textname);
                holder.textPhone = (TextView) v.findViewById(R.id.textphone);
                holder.textDate = (TextView) v.findViewById(R.id.textdate);
                holder.textType = (TextView) v.findViewById(R.id.texttype);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final CallLogBean rm = records.get(position);
            String ename = rm.getName();

            // Entries whose cached name is null are shown as "Unknown".
            if (ename == null) {
                ename = "Unknown";
            }

            holder.textName.setText("" + ename);
            holder.textPhone.setText("" + rm.getPhoneNo());
            holder.textDate.setText("" + rm.getDate());
            holder.textType.setText("" + rm.getCalltype());
            // A new listener is attached on every bind; it captures this row's final bean rm, so a
            // recycled row always acts on the record it currently shows.
            holder.LinearLayout01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mn = rm.getPhoneNo();
                    // Keeps the last 10 characters without removing non-digits, unlike the contact
                    // picker. For example, "+919876543210" (13 characters) becomes "9876543210".
                    if (mn.length() > 10)
                        mn = mn.substring(mn.length() - 10);
                    edttextph.setText(mn);
                    dialog.dismiss();
                }
            });

            return v;
        }

        /**
         * Creates the filter once and reuses it for every later search on this adapter.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println("filter text====" + constraint);
                if (constraint != null && constraint.length() != 0) {


                    List<CallLogBean> filteredRecords = new ArrayList<CallLogBean>();
                    for (CallLogBean al : allRecords) {

                        if (al.getName().toUpperCase().contains(constraint.toString().toUpperCase())
                                || al.getPhoneNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filteredRecords.add(al);
                        }
                    }
                    results.values = filteredRecords;
                    results.count = filteredRecords.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    results.values = allRecords;
                    results.count = allRecords.size();
                }

                return results;
            }

            // Invoked in the UI thread to publish the filtering results in the
            // user interface.
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Both branches swap records for the result list and redraw; a count of 0 comes
                // with an empty list, so the view becomes empty.
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    records = (List<CallLogBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    records = (List<CallLogBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Caches the row's child views so getView can skip repeated findViewById calls.
         */
        public class ViewHolder {
            public TextView textName;
            public TextView textPhone;
            public TextView textDate;
            public TextView textType;
            public LinearLayout LinearLayout01;
        }

    }

    /**
     * Shows listcalllog in the call-log dialog. Each getView inflates a new row without reusing
     * convertView, and the tv_ and linearLayout fields only hold the most recently built row. A
     * tap writes into the fragment's loginMobile and dismisses CallLogDialog.
     */
    public class CustomCallLogAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        TextView tv_number, tv_type, tv_date;
        LinearLayout linearLayout;
        private List<CallLogBean> callLogs;

        public CustomCallLogAdapter(Context context, List<CallLogBean> lst) {
            this.context = context;
            this.callLogs = lst;
        }

        public int getCount() {
            return callLogs.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.calllogrow, parent, false);
            tv_number = (TextView) view.findViewById(R.id.textphone);
            tv_type = (TextView) view.findViewById(R.id.texttype);
            tv_date = (TextView) view.findViewById(R.id.textdate);
            linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout01);
            Log.e("Adapter number", callLogs.get(position).getPhoneNo());
            tv_number.setText(callLogs.get(position).getPhoneNo());
            tv_type.setText(callLogs.get(position).getCalltype());
            tv_date.setText(callLogs.get(position).getDate());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so the listener reads the bean of the row it
                    // was built for, and the number is cut to its last 10 characters as in the
                    // other picker.
                    String mn = callLogs.get(position).getPhoneNo();
                    if (mn.length() > 10)
                        mn = mn.substring(mn.length() - 10);
                    loginMobile.setText(mn);
                    CallLogDialog.dismiss();
                }
            });
            return view;
        }
    }


}
