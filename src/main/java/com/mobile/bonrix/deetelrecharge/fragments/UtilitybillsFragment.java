/*
 * Lets the user choose a utility operator, enter customer details and send a bill-payment request,
 * and shows the latest transactions under the form. onCreateView binds the widgets and fills the
 * spinner from two parallel arrays. It then fetches the transaction list if the network is up; the
 * refresh button and the swipe gesture run the same fetch again. The proceed button checks the
 * fields in a fixed order, builds a confirmation text and a request URL, and runs Downloader only
 * after the user confirms; the server reply appears in a dialog. The phonebook and call-log
 * buttons open full-screen pickers that write a number into the mobile field, and both background
 * tasks share one ProgressDialog.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilitybillsFragment extends Fragment implements View.OnClickListener {

    View view;
    String showconfirmstr, status;
    private String TAG = "UtilitybillsFragment";

    /**
     * Puts param1 into the arguments bundle under the key "msg", so the framework keeps it when it
     * re-creates the fragment.
     */
    public static UtilitybillsFragment newInstance(String param1) {
        UtilitybillsFragment fragment = new UtilitybillsFragment();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Spinner spinnerRechargeOperator;
    EditText et_cus_name, et_cus_service_no, et_amount, et_emailId, et_mobile;
    Button btn_proceedRecharge, btn_phonebook, btn_callLog;
    FloatingActionButton iv_up;
    LinearLayout linear_mobile;
    String transaction_list_url, Utility_Url;

    /**
     * Holds the contact rows as "name\nnumber" strings and backs the contact ArrayAdapter, so the
     * typed filter runs on this text.
     */
    private List<String> nameListc = new ArrayList<String>();
    private ArrayAdapter<String> adapterc;
    TransactionAdapter transactionAdapter;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * The same list object goes to TransactionAdapter. GetTransactionList clears it before each
     * fetch and refills it from the response.
     */
    private ArrayList<TranscationModel> transctionListArrayList;
    private TranscationModel transcationModel;
    Rechargexp rechargexp;
    FloatingActionButton fab_refresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept as a field so the click listener in CustomCallLogAdapter can close the picker after a
     * number is chosen.
     */
    Dialog CallLogDialog;
    CustomCallLogAdapter customCallLogAdapter;
    List<CallLogBean> listcalllog;
    CallLogBean callLogBean;

    //Model data to store in arrayList
    private List<ContactBean> listc = new ArrayList<ContactBean>();

    //Variables to store cellnumber and selected contact's number
    private String cnumberc = "";
    /**
     * Scratch value for the contact being picked; it is reset to "" once the number has been
     * written into the target field.
     */
    private String fetchednumberc = "";
    /**
     * Index 0 is the placeholder that validation rejects. The spinner position is used directly as
     * an index here for the confirmation text, so this array must match utilityProviderArrayImages
     * in order and length. For example, position 2 gives "BSNLLANDLINE" and R.drawable.bsnl.
     */
    private final String[] utilityProviderArray = {"SELECT OPERATOR", "MPPKVVCL", "BSNLLANDLINE", "AIRTELLANDLINE",
            "Ajmer Vidyut Vitran Nigam", "Dakshin Gujarat Vij",  "Jaipur Vidyut Vitran Nigam", "Jodhpur Vidyut Vitran Nigam",
            "MAHAVITARAN-Maharashtra State Electricity Distribution Co.Ltd (MSEDCL)",
            "Madhya Gujarat Vij","Paschim Gujarat Vij", "Reliance Energy - Mumbai", "South Bihar Power Distribution", "TATA POWER-DDL",
            "TATA POWER-MUMBAI", "Torrent Power Limited","Uttar Gujarat Vij", "Uttar Pradesh Power Corporation Limited (UPPCL)",};

    /**
     * Parallel to utilityProviderArray by index: 0 goes with the placeholder, and both TATA POWER
     * entries use the same drawable.
     */
    private final Integer[] utilityProviderArrayImages = {0, R.drawable.mppachim, R.drawable.bsnl, R.drawable.airtel
            ,R.drawable.avvnl, R.drawable.dakshingujvij,R.drawable.jvvnl, R.drawable.jovvnl, R.drawable.msedc
            ,R.drawable.madhyagujvij,R.drawable.paschimgujvij, R.drawable.reliancepower, R.drawable.southbihar,R.drawable.tatapower
            ,R.drawable.tatapower,R.drawable.torrent,R.drawable.uttargujvij,R.drawable.uppcl};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_utilitybills, container, false);
        ButterKnife.bind(this, view);
        // Built once per view creation from the AppUtils mobile number and pin, asking for five
        // rows. If those AppUtils values change later, the fetch sees them only after the view is
        // created again.
        transaction_list_url = "https://billpay.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&PageSize=5";
        Log.e(TAG, AppUtils.RECHARGE_REQUEST_MOBILENO);

        // The cast works only if the app's Application class is Rechargexp; otherwise it throws
        // ClassCastException.
        rechargexp = (Rechargexp) getActivity().getApplication();
        // The dialog cannot be cancelled by the user, so it closes only in the onPostExecute of
        // GetTransactionList or Downloader.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // Must run before the adapter is set because it assigns spinnerRechargeOperator, and
        // before addComponent because that method uses the buttons it finds.
        initComponents();
        CustomAdapter mCustomAdapter = new CustomAdapter(getActivity(), R.layout.spinner, utilityProviderArray, utilityProviderArrayImages);
        spinnerRechargeOperator.setAdapter(mCustomAdapter);
        addComponent();
        // When offline, only a toast is shown and no request is made, so the transaction list
        // stays empty.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetTransactionList().execute();
        }
        return view;
    }

    /**
     * Finds every widget inside the field view, so onCreateView must assign view before calling
     * this. It also wires the refresh and toggle buttons and the swipe gesture.
     */
    private void initComponents() {
        // EditText
        et_mobile = (EditText) view.findViewById(R.id.login_mobile);
        et_cus_name = (EditText) view.findViewById(R.id.login_cus_name);
        et_amount = (EditText) view.findViewById(R.id.amount);
        et_cus_service_no = (EditText) view.findViewById(R.id.login_cus_service_number);
        et_emailId = (EditText) view.findViewById(R.id.login_cus_email);
        // LinearLayout
        linear_mobile = (LinearLayout) view.findViewById(R.id.linear_mobile);
        // Spinner
        spinnerRechargeOperator = (Spinner) view.findViewById(R.id.spinner_recharge_operator);
        // FloatingActionButton
        iv_up = (FloatingActionButton) view.findViewById(R.id.fab_up);
        // Button
        btn_proceedRecharge = (Button) view.findViewById(R.id.btn_rechargebutton);
        btn_phonebook = (Button) view.findViewById(R.id.btn_phonebook);
        btn_callLog = (Button) view.findViewById(R.id.btn_calllog);
        //ArrayList
        transctionListArrayList = new ArrayList<>();
        // RecyclerView to show transaction detail
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        // Runs the same network check and fetch as onCreateView, so a manual refresh behaves like
        // the first load.
        fab_refresh = (FloatingActionButton) view.findViewById(R.id.fab);
        fab_refresh.setImageResource(R.drawable.refresh);
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetTransactionList().execute();
                }
            }
        });
        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is also false when an ancestor is hidden; in that case this branch makes
                // the form VISIBLE.
                if (linear_mobile.isShown()) {
                    linear_mobile.setVisibility(View.GONE);
                } else {
                    linear_mobile.setVisibility(View.VISIBLE);
                }
            }
        });
        swiperefresh(view);
    }

    /**
     * Sets up pull-to-refresh. About 100 ms after the gesture, the swipe spinner is stopped and
     * the fetch starts, which shows the shared progress dialog.
     */
    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The swipe indicator is stopped before the fetch starts, so it and the
                        // progress dialog are never shown together.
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
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * Sends clicks on the three buttons to this fragment's onClick. Refresh and toggle have their
     * own listeners in initComponents.
     */
    private void addComponent() {
        btn_proceedRecharge.setOnClickListener(this);
        btn_phonebook.setOnClickListener(this);
        btn_callLog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference to each button field; only one of the three checks can match a
        // given click.
        if (v == btn_callLog) {
            GetCallLogDetails();
        }
        if (v == btn_phonebook) {
            FetchFromContact(et_mobile);
        }
        if (v == btn_proceedRecharge) {
            // Position 0 is "SELECT OPERATOR", and the spinner reports -1 when nothing is
            // selected, so sid <= 0 rejects both cases.
            final int sid = spinnerRechargeOperator.getSelectedItemPosition();
            Log.e(TAG, "SID : " + sid);
            if (sid <= 0) {
                Toast.makeText(getActivity(), "Please Select Recharge Type", Toast.LENGTH_LONG).show();
            } else if (et_mobile.getText().length() != 10) {
                Toast.makeText(getActivity(), "Please Enter mobile.", Toast.LENGTH_LONG).show();
            }
            else if (et_cus_service_no.getText().length() <= 0) {
                // Service number, name, email and amount are only checked for being non-empty;
                // their content and format are not checked.
                Toast.makeText(getActivity(), "Please Enter Service number.", Toast.LENGTH_LONG).show();
            }
            else if (et_cus_name.getText().length() <= 0) {
                Toast.makeText(getActivity(), "Please Enter Name.", Toast.LENGTH_LONG).show();
            }
            else if (et_emailId.getText().length() <= 0) {
                Toast.makeText(getActivity(), "Please Enter Email.", Toast.LENGTH_LONG).show();
            }
            else if (et_amount.getText().length() <= 0) {
                Toast.makeText(getActivity(), "Please Enter amount.", Toast.LENGTH_LONG).show();
            }
            else if (sid >= 0 && et_mobile.getText().length() == 10 &&
                    et_cus_name.getText().length() >= 0 && et_cus_service_no.getText().length() >= 0 &&
                    et_emailId.getText().length() >= 0 && et_amount.getText().length() >= 0) {
                String cus_service_no = et_cus_service_no.getText().toString().replace(" ", "_"); // a space would split the message's parts
                // Mobile and amount are sent as typed, without the underscore replacement the
                // other text fields get.
                String cus_mobile = et_mobile.getText().toString();
                String cus_email = et_emailId.getText().toString().replace(" ", "_");
                String cus_amount = et_amount.getText().toString();
                String cus_name = et_cus_name.getText().toString().replace(" ", "_");


                showconfirmstr = "BP " + utilityProviderArray[sid] + " " + cus_service_no + "-" + cus_name.replace(" ", "_") + "-" +cus_mobile+
                        "-"+ cus_email   + " " + cus_amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                // the typed texts are encoded: a '&', '#' or '%' in them stays in the message
                Utility_Url = "https://billpay.example/ReCharge/APIs.aspx?" + "Mob=" +AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=BP+" + spinnerRechargeOperator.getSelectedItem().toString().replace(" ", "_")
                        + "+" + URLEncoder.encode(cus_service_no) + "+" + "+"+URLEncoder.encode(cus_name)+"+"+"+"+cus_mobile+"+"+
                        "+"+URLEncoder.encode(cus_email)+ "+" + cus_amount + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                // The request is only sent from the OK button. Utility_Url is stored in a field
                // and read when OK is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");
                builder.setMessage(showconfirmstr)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The fields are cleared as soon as the request starts, before any
                                // reply arrives, and the operator selection is kept.
                                new Downloader().execute(Utility_Url);
                                et_cus_name.setText("");
                                et_amount.setText("");
                                et_emailId.setText("");
                                et_mobile.setText("");
                                et_cus_service_no.setText("");
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling leaves every entered value in place, so the user can
                                // correct the form and confirm again.
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * Shows a searchable contact list and writes the picked number into the given field.
     */
    public String FetchFromContact(final EditText edt) {

        // Full-screen, dimmed dialog with no title. requestWindowFeature has to run before
        // setContentView, or Android throws.
        Dialog builder = new Dialog(getActivity());
        builder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.contactsearch, null);
        builder.setContentView(mView);
        builder.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        builder.show();
        // Final copy so the anonymous item listener can close the dialog.
        final Dialog mbuilder = builder;
        final ListView lvc = (ListView) mView.findViewById(R.id.ListView01);

        //To fetch contact and it's name

        listc.clear();
        // Both lists are cleared so that opening the picker again does not add duplicate rows.
        nameListc.clear();
        Context mContext = getActivity();
        // Null projection and selection return every phone row, so a contact with several numbers
        // shows once per number. The query needs the READ_CONTACTS permission or it throws
        // SecurityException.
        Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean mContact = new ContactBean();
            mContact.setName(name);
            mContact.setPhoneNo(phoneNumber);
            listc.add(mContact);
            // onItemClick depends on this row format, splitting the row at the newline to get the
            // number.
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();
        adapterc = new ArrayAdapter<String>(getActivity(),
                R.layout.contactrow, nameListc);
        lvc.setAdapter(adapterc);

        lvc.setTextFilterEnabled(true);

        lvc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                // Row text is "name\nnumber"; keep only the number part
                cnumberc = ((TextView) v).getText().toString();
                // Works on the clicked row's text, so it stays correct after filtering. Example:
                // "A\n+91 98765-43210" becomes "\n+91 98765-43210", then trim removes the newline,
                // SplRemoverInt gives "919876543210" (12 digits), and the length check below keeps
                // the last ten, "9876543210".
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                mbuilder.dismiss();
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Reset so the next pick starts from an empty value.
                fetchednumberc = "";
            }
        });

        EditText myFilter = (EditText) mView.findViewById(R.id.EditText01);
        myFilter.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every change in the search box re-filters adapterc, which updates the ListView
                // asynchronously.
                adapterc.getFilter().filter(s);
            }
        });

        // Sorts listc in place by name with String.compareTo, which is case-sensitive, so
        // uppercase names come before lowercase ones.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean mContactBean1, ContactBean mContactBean2) {
                    return mContactBean1.getName().compareTo(mContactBean2.getName());
                }
            });
        }


        // Returns cnumberc as it is when this method ends. The dialog is still open at that point,
        // so a pick made in it reaches the caller through edt.
        return cnumberc;
    }

    /**
     * Shows the call log so a number can be picked from it
     */
    private void GetCallLogDetails() {
        // Each call builds a fresh entry list and a fresh dialog, so entries from an earlier
        // opening are not reused.
        listcalllog = new ArrayList<CallLogBean>();
        // Replaces nameListc with a new empty list; FetchFromContact clears and refills whichever
        // list is current.
        nameListc = new ArrayList<String>();
        CallLogDialog = new Dialog(getActivity());
        CallLogDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.contacts_call_log, null);
        CallLogDialog.setContentView(mView);
        CallLogDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        CallLogDialog.show();
        ListView lvc = (ListView) mView.findViewById(R.id.ListView01);
        StringBuffer sb = new StringBuffer();
        // Reading the call log needs the READ_CALL_LOG permission; without it the query throws
        // SecurityException.
        Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);

        // Column indexes are looked up once before the loop and reused for every row.
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        sb.append("Call Details :");
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // The DATE column holds epoch milliseconds; the Date is later stored through its
            // default toString text.
            Date callDayTime = new Date(Long.valueOf(callDate));
            managedCursor.getString(duration);
            String dir = null;
            int dircode = Integer.parseInt(callType);
            // Only outgoing, incoming and missed calls are mapped. Any other type leaves dir null,
            // and the row's type text then shows as empty.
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
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);
            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        managedCursor.close();
        // The adapter gets the list in the order the provider returned it; rows are not sorted
        // here.
        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        lvc.setAdapter(customCallLogAdapter);
    }

    /**
     * Removes every non-digit character from the given number.
     */
    public String SplRemoverInt(String input) {
        // The regex drops every character that is not a digit. For example, "+91 (98)" becomes
        // "9198", and an input with no digits becomes "".
        String newstr = input.replaceAll("[^\\d]", "");
        return newstr;
    }

    /* Loads the last transactions into the list */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {
        /**
         * Runs on the UI thread before the request, so the list holds only the newest response and
         * the dialog is up while the fetch runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            transctionListArrayList.clear();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;
            try {
                // Sends a GET to the transaction URL and reads the body line by line, adding a
                // "\n" after each line. It returns null on an I/O error, a null stream or an empty
                // body.
                URL url = new URL(transaction_list_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
            } catch (IOException e) {
                com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "Credit List Error :  " + e);
                return null;
            } finally {
                // Runs on both the success and the error path, releasing the connection and the
                // reader.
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
            return forecastJsonStr;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (getActivity() == null) {
                return; // the user left (or rotated) while the request ran
            }
            // parsing the json data here
            com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "response : " + response);
            if (response != null) try { // a failed call gives null: show "Data Not Found" as SpecialrechargeFragment does
                // Expects an object with the strings "Status" and "Message" and an array "Data".
                // If any of these is missing, getString or getJSONArray throws and the loop stops,
                // but rows already added stay. Fields inside each row are read with optString, so
                // a missing field becomes "".
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("Status");
                String message = jsonObject.getString("Message");
                com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "status : " + status);
                com.mobile.bonrix.deetelrecharge.utils.Log.e(TAG, "message : " + message);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                    String RechargeId = jsonObjectData.optString("RechargeId");
                    String ServiceName = jsonObjectData.optString("ServiceName");
                    String MobileNo = jsonObjectData.optString("MobileNo");
                    String Amount = jsonObjectData.optString("Amount");
                    String transcation_json_Status = jsonObjectData.optString("Status");
                    String Circle = jsonObjectData.optString("Circle");
                    String IPAddress = jsonObjectData.optString("IPAddress");
                    String OperatorId = jsonObjectData.optString("OperatorId");
                    String Surcharge = jsonObjectData.optString("Surcharge");
                    String CreatedDate = jsonObjectData.optString("CreatedDate");
                    String PersonalSurcharge = jsonObjectData.optString("PersonalSurcharge");
                    String Incentive = jsonObjectData.optString("Incentive");
                    String Source = jsonObjectData.optString("Source");
                    String Reason = jsonObjectData.optString("Reason");
                    String RechargeType = jsonObjectData.optString("RechargeType");
                    String GateWayName = jsonObjectData.optString("GateWayName");
                    String OpeningBal = jsonObjectData.optString("OpeningBal");
                    String ClosingBal = jsonObjectData.optString("ClosingBal");
                    String Commission = jsonObjectData.optString("Commission");
                    String Strstatus = jsonObjectData.optString("sStatus");
                    transcationModel = new TranscationModel();
                    // Stores a 1-based row number as text; for example, the first row gets "1".
                    transcationModel.setI(String.valueOf(i + 1));
                    transcationModel.setRechargeId(RechargeId);
                    transcationModel.setServiceName(ServiceName);
                    transcationModel.setMobileNo(MobileNo);
                    transcationModel.setAmount(Amount);
                    transcationModel.setStatus(transcation_json_Status);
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
                    transcationModel.setsStatus(Strstatus);
                    transctionListArrayList.add(transcationModel);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            // The list is empty after a null response, a parse failure or an empty Data array, and
            // all three cases show the same toast. The dialog is dismissed in both branches.
            if (transctionListArrayList.size() <= 0) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                // A new adapter is created on every fetch over the same list object, and the
                // layout manager is set again each time.
                transactionAdapter = new TransactionAdapter(transctionListArrayList, getActivity());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(transactionAdapter);
                // Scrolls toward the end of the newly filled list.
                recyclerView.scrollToPosition(transctionListArrayList.size());
            }
        }
    }

    /**
     * Adapter listing call log entries; tapping one fills the mobile field
     */
    public class CustomCallLogAdapter extends BaseAdapter {
        /**
         * Lists call-log entries for the picker dialog; a tap on a row writes its number into
         * et_mobile and closes CallLogDialog.
         */
        Context context;
        TextView tv_number, tv_type, tv_date;
        LayoutInflater inflater;
        LinearLayout linearLayout;
        private List<CallLogBean> callLogs;

        public CustomCallLogAdapter(Context context, List<CallLogBean> callLogs) {
            this.context = context;
            this.callLogs = callLogs;
        }

        @Override
        public int getCount() {
            // One row per entry in the list given to the constructor.
            return callLogs.size();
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and the TextView fields are overwritten for
            // each row, so they refer only to the row being built.
            View view = LayoutInflater.from(context).inflate(R.layout.calllogrow, parent, false);
            tv_number = (TextView) view.findViewById(R.id.textphone);
            tv_type = (TextView) view.findViewById(R.id.texttype);
            tv_date = (TextView) view.findViewById(R.id.textdate);
            linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout01);
            Log.e("Adapter number", callLogs.get(position).getPhoneNo());
            tv_number.setText(callLogs.get(position).getPhoneNo());
            tv_type.setText(callLogs.get(position).getCalltype());
            tv_date.setText(callLogs.get(position).getDate());
            // Example: "+919876543210" (13 characters) becomes "9876543210". Non-digit characters
            // are not removed here, unlike in the contact picker, so a short number with symbols
            // is written as it is.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = callLogs.get(position).getPhoneNo();
                    if (number.length() > 10) {
                        number = number.substring(number.length() - 10);
                    }
                    et_mobile.setText(number);
                    CallLogDialog.dismiss();
                }
            });
            return view;
        }
    }

    /* Sends the bill payment request and shows the server reply */
    class Downloader extends AsyncTask<String, Void, String> {
        /**
         * Sends the bill-payment request and shows the server's reply in a dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Passes the URL to Download.getText on the background thread; whatever string it
            // returns goes to onPostExecute.
            return Download.getText(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return; // the user left (or rotated) while the request ran
            }
            // The dismiss call comes after the null-activity check, because the dialog belongs to
            // that activity's window.
            progressDialog.dismiss();
            System.out.println("------>recharge" + result);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            // The reply text is shown exactly as returned, and both buttons only close the dialog.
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
            builder.create().show();
        }
    }
}
