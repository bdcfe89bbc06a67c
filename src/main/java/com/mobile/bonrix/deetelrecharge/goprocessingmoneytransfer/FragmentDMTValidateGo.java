/*
 * Starts a money transfer through the "GO" gateway by validating a customer's 10-digit mobile
 * number. When the view is created it asks the server whether the GO gateway is active and saves
 * its verification charge to default shared preferences. Proceed saves the number, calls
 * ValidateCustomer, and uses the nested reply to open a registration, add-beneficiary or
 * beneficiary-list fragment, saving the remaining limit on the way. A phone-book dialog can fill
 * the number field, and a transaction dialog fetches transfers between two picked dates and shows
 * them through TransAdapterAll. Each request runs on a plain background thread and hands its
 * result to a Handler on the UI thread, which parses the JSON and touches views.
 */
package com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.fragments.BaseFragment;
import com.mobile.bonrix.deetelrecharge.fragments.HomeFragment;
import com.mobile.bonrix.deetelrecharge.model.ContactBean;
import com.mobile.bonrix.deetelrecharge.model.DMTTransBeanNewAll;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own three buttons; onClick tells them apart by comparing view
 * references.
 */
public class FragmentDMTValidateGo extends BaseFragment implements OnClickListener {

    public Button dmtbtnproceed, dmtbtntranslist;
    private EditText dmtedtmobile;
    private View view;
    private TransAdapterAll adaptertransall;
    /**
     * Holds one ContactBean per phone row read by FetchFromContact, filled in the same order as
     * nameListc; both are cleared each time the picker opens.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Display strings for the contact picker, each "name\nnumber"; this is the list the picker's
     * ArrayAdapter shows and filters.
     */
    private List<String> nameListc = new ArrayList<String>();
    String TAG = "FragmentDMTValidateGo";
    /**
     * Scratch values for the contact pick: cnumberc keeps the picked row's number part, and
     * fetchednumberc is its cleaned form, reset to "" once written to the field.
     */
    String cnumberc = "", fetchednumberc = "";
    private ArrayAdapter<String> adapterc;
    public Button btn_contactList;
    /**
     * Start-date (pYear, pMonth, pDay) and end-date (pYear1, pMonth1, pDay1) parts for the
     * transaction dialog. Months are 0-based as Calendar gives them and index arrMonth directly;
     * days are 1-based and index arrDay with -1.
     */
    private int pYear, pMonth, pDay, pYear1, pMonth1, pDay1;
    private EditText edtStartDTdmr, edtEndDTdmr;
    private ListView lazyListdmr;
    /**
     * One list object shared by every TransAdapterAll built here; the dialog clears it on open and
     * the transaction handler clears and refills it, so adapters see the change after
     * notifyDataSetChanged.
     */
    private List<DMTTransBeanNewAll> transbeanlistall = new ArrayList<DMTTransBeanNewAll>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) { // restored (after a rotation) before the activity has its views: setToolbarForFragment hides the tabs then
            ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmtvalidate, container, false);

        AppUtils.position = 17;

        // initComponent must run first: addComponents attaches listeners to the buttons that
        // initComponent looks up.
        initComponent(view);
        addComponents();

        try {
            // The gateway check runs every time the view is created, so each visit to this screen
            // reports whether GO transfers are active.
            checkRequestDMRStatus();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clears the number each time the fragment resumes, including when the user comes back
            // here from a fragment pushed by doRequest.
            dmtedtmobile.setText("");
        } catch (Exception e) {
        }

    }

    private void initComponent(View view1) {
        dmtedtmobile = (EditText) view1.findViewById(R.id.dmtedtmobile);
        dmtbtnproceed = (Button) view1.findViewById(R.id.dmtbtnproceed);
        dmtbtntranslist = (Button) view1.findViewById(R.id.dmtbtntranslist);

        btn_contactList = (Button) view1.findViewById(R.id.btn_phonebook);

        dmtedtmobile.setText("");
    }

    private void addComponents() {

        dmtbtnproceed.setOnClickListener(this);

        btn_contactList.setOnClickListener(this);
        dmtbtntranslist.setOnClickListener(this);
    }

    @Override
    public void setToolbarForFragment() {

        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(
                getString(R.string.moneyval));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent ifs, but a view reference can match at most one button,
        // so only one branch runs per click.
        if (v == dmtbtntranslist) {
            openDialogList();
        }
        if (v == btn_contactList) {
            FetchFromContact(dmtedtmobile);
        }

        if (v == dmtbtnproceed) {
            String mobile = dmtedtmobile.getText().toString();
            // Only the length is checked here; a number picked from contacts is cut to its last 10
            // digits and so passes, while 9 or 11 characters give the toast.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
            } else {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available",
                            Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).edit();
                    // Saved under "valimob" in default preferences before the request starts;
                    // commit writes synchronously, so the value is stored even if the request
                    // later fails.
                    editor.putString("valimob", mobile);
                    editor.commit();

                    try {
                        // The agent's own login number (AppUtils.RECHARGE_REQUEST_MOBILENO)
                        // becomes mobno and the typed customer number becomes tomobno.
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, mobile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in sending request.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void openDialogList() {

        // Full-screen dialog that shares state with the fragment: the date fields and list view
        // are kept in fragment fields so the date listeners and the transaction handler can reach
        // them.
        final Dialog transDialog = new Dialog(getActivity());

        transDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        transDialog.setContentView(R.layout.dmrtrans_listforvalidatescreen);

        Window window = transDialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.getAttributes().windowAnimations = R.style.DialogAnimation_2;
        transDialog.setCancelable(true);

        edtStartDTdmr = (EditText) transDialog.findViewById(R.id.edtStartDTdmr);
        edtEndDTdmr = (EditText) transDialog.findViewById(R.id.edtEndDTdmr);

        Button btnSubmitdmr = (Button) transDialog.findViewById(R.id.btnSubmitdmr);

        lazyListdmr = (ListView) transDialog.findViewById(R.id.lazyListdmr);

        // Both start and end are set to today, so the first query without any picking covers a
        // single day.
        Calendar calendar = Calendar.getInstance();
        pYear = calendar.get(Calendar.YEAR);
        pMonth = calendar.get(Calendar.MONTH);
        pDay = calendar.get(Calendar.DAY_OF_MONTH);
        pYear1 = calendar.get(Calendar.YEAR);
        pMonth1 = calendar.get(Calendar.MONTH);
        pDay1 = calendar.get(Calendar.DAY_OF_MONTH);

        // Text is year-month-day with zero padding: a 0-based month of 0 gives arrMonth[0] = "01",
        // and day 9 gives arrDay[8] = "09".
        edtStartDTdmr.setText("" + pYear + "-" + arrMonth[pMonth] + "-" + arrDay[pDay - 1]);
        edtEndDTdmr.setText("" + pYear1 + "-" + arrMonth[pMonth1] + "-" + arrDay[pDay1 - 1]);

        edtStartDTdmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last picked start date, because datePickerListener1
                // writes the choice back into pYear, pMonth and pDay.
                DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(),
                        datePickerListener1, pYear, pMonth, pDay);
                datepickerdialog.show();
            }
        });
        edtEndDTdmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start picker, but reads and writes the end-date fields through
                // datePickerListener2.
                DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(),
                        datePickerListener2, pYear1, pMonth1, pDay1);
                datepickerdialog.show();
            }
        });

        // Clears results from an earlier opening so the dialog starts empty; the adapter wraps the
        // same list that doRequestTransAll later refills.
        transbeanlistall.clear();
        adaptertransall = new TransAdapterAll(getActivity(), transbeanlistall);
        lazyListdmr.setAdapter(adaptertransall);
        adaptertransall.notifyDataSetChanged();

        btnSubmitdmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String START_DATE = edtStartDTdmr.getText().toString().trim();
                String END_DATE = edtEndDTdmr.getText().toString().trim();

                // The template's placeholders are replaced with the agent number, the PIN and the
                // two dates; DMRGateway=All asks for transfers from every gateway, not only GO.
                String urll = "https://topup-portal.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All";
                urll = urll.replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                urll = urll.replace("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                // The single-argument URLEncoder.encode uses the platform default charset; dates
                // of digits and hyphens come out unchanged.
                urll = urll.replace("<dt1>", URLEncoder.encode(START_DATE));
                urll = urll.replace("<dt2>", URLEncoder.encode(END_DATE));

                try {
                    // The dates are sent as typed; nothing here checks that the start date comes
                    // before the end date.
                    doRequestTransAll(urll);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        transDialog.show();

    }

    public String FetchFromContact(final EditText edt) {

        // Builds a full-screen, dimmed picker from the contactsearch layout, showing it before the
        // rows are loaded.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.contactsearch, null);
        dialog.setContentView(layout);
        dialog.getWindow()
        .setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        final ListView lvp = (ListView) layout.findViewById(R.id.ListView01);

        listc.clear();
        nameListc.clear();
        // Each phone number is its own row in the Phone table, so a contact with two numbers gives
        // two entries.
        Cursor phones = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean cb = new ContactBean();
            cb.setName(name);
            cb.setPhoneNo(phoneNumber);

            listc.add(cb);
            // The row text joins name and number with a newline; onItemClick depends on this
            // format to split off the number.
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();

        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
        lvp.setAdapter(adapterc);
        lvp.setTextFilterEnabled(true);

        lvp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int i, long l) {

                // The cast requires contactrow's root view to be a TextView, since ArrayAdapter
                // puts each string straight into it.
                TextView tx = (TextView) v;
                cnumberc = tx.getText().toString();
                // Row text is "name\nnumber"; keep the number part only
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));

                // The substring starts at the newline itself, so trim is needed to drop it before
                // digits are counted.
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                // Non-digits are removed, then the last 10 digits are kept: "+91 12345-67890"
                // becomes "911234567890" (12 digits) and then "1234567890".
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialog.dismiss();
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Reset so the next pick starts from an empty value.
                fetchednumberc = "";
            }
        });

        EditText filterText = (EditText) layout.findViewById(R.id.EditText01);

        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's built-in filter narrows the shown nameListc rows by the typed
                // text on every keystroke.
                adapterc.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean lhs, ContactBean rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }

            });
        }

        return cnumberc;

    }

    /**
     * Removes every character that is not a digit, e.g. "(123) 456" becomes "123456"; an empty
     * string stays empty.
     */
    public String SplRemoverInt(String str) {
        str = str.replaceAll("[^\\d]", "");
        return str;
    }

    /**
     * Writes the picked start date into the shared fields, so the next picker and the dialog text
     * both use it.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            pYear = selectedYear;
            pMonth = selectedMonth;
            pDay = selectedDay;

            // set selected date into textview
            if (edtStartDTdmr != null) {
                edtStartDTdmr.setText("" + pYear + "-" + arrMonth[pMonth] + "-"
                        + arrDay[pDay - 1]);
            }
        }

    };

    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            pYear1 = selectedYear;
            pMonth1 = selectedMonth;
            pDay1 = selectedDay;

            // set selected date into textview
            if (edtEndDTdmr != null) {
                // selectedMonth from DatePickerDialog is 0-based like Calendar, so it indexes
                // arrMonth without adjustment.
                edtEndDTdmr.setText("" + pYear1 + "-" + arrMonth[pMonth1] + "-"
                        + arrDay[pDay1 - 1]);
            }
        }
    };

    /**
     * 31 entries; index day-1 gives the two-digit day, e.g. day 31 gives arrDay[30] = "31".
     */
    private String arrDay[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
            "23", "24", "25", "26", "27", "28", "29", "30", "31",};

    /**
     * 12 entries indexed by 0-based month: 0 gives "01", 11 gives "12".
     */
    private String arrMonth[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12"};

    /**
     * Shows each DMTTransBeanNewAll as one multi-line text row. It reads the list it was given
     * without copying it, so refilling that list and calling notifyDataSetChanged updates the
     * rows.
     */
    public class TransAdapterAll extends BaseAdapter {
        private List<DMTTransBeanNewAll> transactions;
        private Context context;
        private LayoutInflater inflater;
        /**
         * A single holder field shared by all getView calls; it is reassigned on every call before
         * being used, so it only ever refers to the row being bound.
         */
        private ViewHolder holder;

        public TransAdapterAll(Context context, List<DMTTransBeanNewAll> transactions2) {
            this.context = context;
            this.transactions = transactions2;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; callers that need the transaction
            // must read the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            // Rows are inflated only when the ListView has none to recycle; recycled rows carry
            // their ViewHolder in the tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.transrowdmt, parent, false);
                holder = new ViewHolder();
                holder.textdetails = (TextView) vi.findViewById(R.id.transTarget1);
                holder.imagechkst = (ImageView) vi.findViewById(R.id.imagechkst);
                holder.imagerefund = (ImageView) vi.findViewById(R.id.imagerefund);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            DMTTransBeanNewAll b = transactions.get(position);

            // toUpperCase is safe on every field the handler fills, because each missing key there
            // is given "NA" or "0" instead of null.
            String recipientname = b.getRecipient_name().toUpperCase();
            String mobileno = b.getMobileNo();
            String receivermobno = b.getRecipient_mobile();
            String bankname = b.getBankName().toUpperCase();
            String date = b.getCreatedDate();
            String ifsc = b.getIfsc().toUpperCase();
            String acno = b.getAccountno();
            String servicename = b.getServiceName().toUpperCase();
            String amount = b.getAmount();
            String rechargeId = b.getRechargeId();
            String transactionId = b.getTransactionId();
            String bankrefno = b.getBankRefrenceNo();
            String status = b.getTransactionStatus();
            // Example: "6" becomes "Fail", while a missing status stored as "NA" becomes
            // "Unknown".
            String status2 = status;
            // Server status codes: 7 = success, 6 = fail, 5 = pending
            if (status.equalsIgnoreCase("7")) {
                status2 = "Success";
            } else if (status.equalsIgnoreCase("6")) {
                status2 = "Fail";
            } else if (status.equalsIgnoreCase("5")) {
                status2 = "Pending";
            } else {
                status2 = "Unknown";
            }
            String type_name = b.getRecipient_id_type().trim();

            // Both icons are hidden on every row, including recycled rows that may have shown
            // them.
            holder.imagerefund.setVisibility(View.GONE);
            holder.imagechkst.setVisibility(View.GONE);

            // CreatedDate carries epoch milliseconds inside parentheses; without them (e.g. "NA") it is shown as it is
            String st = date.lastIndexOf(")") > date.lastIndexOf("(") ? date.substring(date.lastIndexOf("(") + 1, date.lastIndexOf(")")).trim() : date;
            // Only values longer than 8 characters are parsed as milliseconds; "NA" (2 characters)
            // is shown as it is, and if parsing fails the empty catch leaves st as the raw text.
            if (st.length() > 8) {
                try {
                    // Calendar.getInstance uses the device's default time zone, so the same value
                    // can show a different clock time on devices in other zones.
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    long ms = Long.parseLong(st);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(ms);
                    st = formatter.format(cal.getTime());
                } catch (Exception e) {
                }
            }

            // Builds one text block: date first, then gateway type, status, sender, amount,
            // recipient, bank with IFSC, account with service, and the three reference ids.
            holder.textdetails.setText(st + "\n" + "From: " + type_name + "\n" + "Status: " + status2
                    + "\n" + "Sender Mobile: " + mobileno + "\n" + "Amount: " + amount + "\n"
                    + "Name: " + recipientname + "\n" + "Recipient Mobile: " + receivermobno + "\n"
                    + "Bank: " + bankname + " (" + ifsc + ")" + "\n" + "Acc: " + acno + " ("
                    + servicename + ")" + "\n" + "RechargeId: " + rechargeId + "\n"
                    + "TransactionId: " + transactionId + "\n" + "BankRefrenceNo: " + bankrefno);

            return vi;
        }

        public class ViewHolder {
            public TextView textdetails;
            public ImageView imagechkst, imagerefund;
        }
    }

    /**
     * Shows a progress dialog, GETs the transaction list on a worker thread, and lets the handler
     * parse the reply into transbeanlistall and rebuild the dialog's list.
     */
    private void doRequestTransAll(final String urlf) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // The Thread subclass is built on the UI thread, so its field initialisers run there and
        // the Handler binds to the main looper; the worker writes res and the handler reads it
        // after the message arrives.
        new Thread() {
            @Override
            public void run() {
                try {

                    res = CustomHttpClient.executeHttpGet(urlf);

                } catch (Exception e) {
                    // A failed GET leaves res empty; the handler wraps it as "[]", which parses to
                    // no rows and leads to the "Data Not Available." toast.
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" + res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            String res = "";
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // The reply is one JSON object, so it is wrapped in brackets to parse as a
                        // one-element array.
                        res = "[" + res + "]";
                        transbeanlistall.clear();

                        if (res != null && res.length() > 0) {
                            try {
                                JSONArray jArrayp1 = new JSONArray(res);
                                for (int p = 0; p < jArrayp1.length(); p++) {

                                    // "Data" holds JSON text rather than a nested array, so it is
                                    // parsed a second time; e.g. a Data string with two objects
                                    // yields two beans.
                                    String data3 = jArrayp1.getJSONObject(p).getString("Data").trim();
                                    JSONArray jArrayp = new JSONArray(data3);
                                    for (int i = 0; i < jArrayp.length(); i++) {

                                        JSONObject jObj2 = jArrayp.getJSONObject(i);
                                        DMTTransBeanNewAll dmtvobject = new DMTTransBeanNewAll();

                                        // Each key has its own try, so a missing key sets a
                                        // default ("0" for Id and Amount, "NA" for the rest)
                                        // without losing the row.
                                        try {
                                            String id = jObj2.getString("Id").trim();
                                            System.out.println("Id==" + id);
                                            dmtvobject.setId(id);

                                        } catch (Exception e) {
                                            System.out.println("error to get id-------------");
                                            dmtvobject.setId("0");
                                        }
                                        try {
                                            dmtvobject
                                            .setMobileNo(jObj2.getString("MobileNo").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setMobileNo("NA");
                                        }
                                        try {
                                            dmtvobject.setRecipientId(jObj2.getString("RecipientId").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setRecipientId("NA");
                                        }
                                        try {
                                            dmtvobject
                                            .setRecipient_mobile(jObj2.getString("recipient_mobile").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setRecipient_mobile("NA");
                                        }
                                        try {
                                            dmtvobject.setRecipient_name(jObj2.getString(
                                                    "recipient_name").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setRecipient_name("NA");
                                        }
                                        try {
                                            dmtvobject
                                            .setAccountno(jObj2.getString("accountno").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setAccountno("NA");
                                        }
                                        try {
                                            dmtvobject.setBankName(jObj2.getString("bankName").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setBankName("NA");
                                        }

                                        try {
                                            dmtvobject.setIfsc(jObj2.getString("ifsc").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setIfsc("NA");
                                        }

                                        try {
                                            String amount = jObj2.getString("Amount").trim();
                                            System.out.println("Amount==" + amount);
                                            dmtvobject.setAmount(amount);

                                        } catch (Exception e) {
                                            System.out.println("error to get amount----------");
                                            dmtvobject.setAmount("0");
                                        }

                                        try {
                                            dmtvobject.setServiceName(jObj2.getString("ServiceName")
                                                    .trim());

                                        } catch (Exception e) {
                                            dmtvobject.setServiceName("NA");
                                        }
                                        try {
                                            dmtvobject.setMDSName(jObj2.getString("MDSName").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setMDSName("NA");
                                        }
                                        try {
                                            dmtvobject.setDistName(jObj2.getString("DistName").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setDistName("NA");
                                        }
                                        try {
                                            dmtvobject.setCreateByUserName(jObj2.getString(
                                                    "CreateByUserName").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setCreateByUserName("NA");
                                        }

                                        try {
                                            dmtvobject.setCreatedDate(jObj2.getString("CreatedDate")
                                                    .trim());

                                        } catch (Exception e) {
                                            dmtvobject.setCreatedDate("NA");
                                        }

                                        try {
                                            dmtvobject.setRechargeId(jObj2.getString("RechargeId")
                                                    .trim());

                                        } catch (Exception e) {
                                            dmtvobject.setRechargeId("NA");
                                        }
                                        try {
                                            dmtvobject.setTransactionId(jObj2.getString("TransactionId").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setTransactionId("NA");
                                        }
                                        try {
                                            dmtvobject.setBankRefrenceNo(jObj2.getString(
                                                    "BankRefrenceNo").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setBankRefrenceNo("NA");
                                        }

                                        try {
                                            dmtvobject.setTransactionStatus(jObj2.getString(
                                                    "TransactionStatus").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setTransactionStatus("NA");
                                        }
                                        try {
                                            dmtvobject
                                            .setRecipient_id_type(jObj2.getString("recipient_id_type").trim());

                                        } catch (Exception e) {
                                            dmtvobject.setRecipient_id_type("NA");
                                        }
                                        transbeanlistall.add(dmtvobject);
                                    }
                                }
                            } catch (Exception e) {
                                // An error in the outer structure, such as missing "Data", drops
                                // every row already added, so partial results are never shown.
                                transbeanlistall.clear();

                            }
                        }
                        // Shown both when the server returns no rows and when parsing failed.
                        if (transbeanlistall.size() <= 0) {
                            Toast.makeText(getActivity(), "Data Not Available.", Toast.LENGTH_LONG)
                            .show();
                        }
                        // Binds to lazyListdmr, which refers to the list view of the most recently
                        // opened transaction dialog.
                        adaptertransall = new TransAdapterAll(getActivity(), transbeanlistall);
                        lazyListdmr.setAdapter(adaptertransall);
                        adaptertransall.notifyDataSetChanged();
                    }
                }
            };

        }.start();
    }

    private void checkRequestDMRStatus() throws Exception {
        // ProgressDialog.show already displays the dialog, so the show call below has no further
        // effect on it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!",
                "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Placeholders are filled with the agent's login number and PIN.
        final String urlf = new String(
                "https://topup-portal.example/Recharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&Pinno=<pinno>")
                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll(
                        "<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

        new Thread() {
            @Override
            public void run() {

                try {

                    res = CustomHttpClient.executeHttpGet(urlf);
                    System.out.println("res==" + res);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                Log.e(TAG, "Check_DMR_StatusGo res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);

                grpmessageHandler2.sendMessage(msg);
            }

            String res = "";
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {

                        progressDialog.dismiss();
                        boolean goActive = false;

                        // The reply is expected to be a JSON array with one object per gateway.
                        if (res != null && res.length() > 0) {
                            try {
                                JSONArray jA = new JSONArray(res);
                                boolean active = false;

                                for (int i = 0; i < jA.length(); i++) {
                                    JSONObject jobj = jA.getJSONObject(i);
                                    String name = jobj.getString("DMRGatewayName").trim();

                                    // Only entries named "GO" (any case) are used; if several
                                    // match, the last one's IsActive and charge win.
                                    if (name.equalsIgnoreCase("GO")) {
                                        active = jobj.getBoolean("IsActive");
                                        String DMRVerificationCharges = jobj.getString(
                                                "DMRVerificationCharges").trim();
                                        SharedPreferences.Editor editor = PreferenceManager
                                                .getDefaultSharedPreferences(getActivity()).edit();
                                        // Saved as display text of the form "DMR Verification
                                        // Charges = Rs.<charge>" for other screens to read.
                                        editor.putString("DMRVerificationChargespref",
                                                "DMR Verification Charges = Rs."
                                                        + DMRVerificationCharges);
                                        editor.commit();
                                    }
                                }
                                // goActive is set only after the whole array parses, so a parse
                                // error keeps it false and the user sees both the error toast and
                                // the "not Active" toast.
                                goActive = active;
                            } catch (Exception e) {

                                Toast.makeText(getActivity(), "Error!!! " + res, Toast.LENGTH_LONG)
                                .show();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Error to get response.",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Shown as a warning only; Proceed still stays enabled when the gateway is
                        // inactive.
                        if (!goActive) {
                            Toast.makeText(getActivity(), "Money Transfer is not Active.",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }
            };

        }.start();
    }

    // method to call server connection
    private void doRequest(final String mobno, final String tomobno) throws Exception {
        // ProgressDialog.show already shows the dialog; it is dismissed in the handler once the
        // reply arrives.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!",
                "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // mobno fills MobileNo (the agent), tomobno fills MobileNumber (the customer being
        // validated), and the PIN comes from AppUtils.
        final String urlf = new String(
                "https://topup-portal.example/ReCharge/GoMoneyTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>")
                .replaceAll("<mobile_number>", mobno).replaceAll("<validation_mobileno>", tomobno)
                .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

        new Thread() {
            @Override
            public void run() {

                try {

                    res = CustomHttpClient.executeHttpGet(urlf);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                System.out.println("res==" + res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            String res = "";

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) {
                        return; // the user left (or rotated) while the request ran
                    }

                    if (msg.what == 2) {

                        progressDialog.dismiss();

                        // The response nests a status/data object inside the outer "data" field
                        String status1 = "";
                        String message1 = "";
                        String data1 = "";
                        if (res != null && res.length() > 0) {

                            // The reply is a single object; wrapping it lets JSONArray parse it,
                            // and the loop then reads its one element.
                            res = "[" + res + "]";
                            try {

                                JSONArray jArrayp = new JSONArray(res);
                                for (int i = 0; i < jArrayp.length(); i++) {
                                    JSONObject jObj = jArrayp.getJSONObject(i);

                                    status1 = jObj.getString("status").trim();
                                    message1 = jObj.getString("message").trim();
                                    try {
                                        // "data" may be missing, for example on a failed status,
                                        // so it defaults to "" rather than breaking the parse.
                                        data1 = jObj.getString("data").trim();
                                    } catch (Exception en) {
                                        data1 = "";
                                    }
                                }

                            } catch (Exception e) {
                                // A parse failure clears status1, which then falls through to the
                                // "Error to get response." toast.
                                status1 = "";
                            }

                        }

                        // Three levels are read in turn: outer status, inner status, then the
                        // inner data holding remaining_limit and beneficiary. Outer "True" with
                        // inner "True" opens beneficiary screens, inner "False" opens
                        // registration, and anything else shows the outer message.
                        if (status1.equalsIgnoreCase("True")) {

                            // data1 is JSON text of the inner object, wrapped again so it parses
                            // as a one-element array.
                            data1 = "[" + data1 + "]";

                            String status = "";
                            String data = "";
                            try {

                                JSONArray jArrayp = new JSONArray(data1);
                                for (int i = 0; i < jArrayp.length(); i++) {
                                    JSONObject jObj = jArrayp.getJSONObject(i);

                                    status = jObj.getString("status").trim();
                                    try {
                                        data = jObj.getString("data").trim();
                                    } catch (Exception en) {
                                        data = "";
                                    }
                                }

                            } catch (Exception e) {
                                status = "";
                            }

                            if (status.equalsIgnoreCase("True")) {
                                // The innermost data is also a single object given as text,
                                // wrapped the same way.
                                data = "[" + data + "]";

                                String remaining_limit = "";
                                String beneficiary = "";

                                try {

                                    JSONArray jArrayp = new JSONArray(data);
                                    for (int i = 0; i < jArrayp.length(); i++) {
                                        JSONObject jObj = jArrayp.getJSONObject(i);

                                        remaining_limit = jObj.getString("remaining_limit").trim();
                                        beneficiary = jObj.getString("beneficiary").trim();
                                    }

                                } catch (Exception e) {
                                    remaining_limit = "";
                                    beneficiary = "";
                                    // A missing key shows the JSON exception's message; both
                                    // values are then empty, so the limit is not saved and the
                                    // add-beneficiary form opens.
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                                }

                                // Only a non-empty limit is saved; otherwise any earlier
                                // "limitamount" value stays in preferences.
                                if (remaining_limit.length() > 0) {
                                    SharedPreferences.Editor editor = PreferenceManager
                                            .getDefaultSharedPreferences(getActivity()).edit();
                                    editor.putString("limitamount", "Limit : Rs." + remaining_limit);
                                    editor.commit();
                                }

                                // Checks the beneficiary text length: "" or "[]" (2 characters)
                                // opens the add-beneficiary form, while any longer text such as an
                                // array with entries opens the beneficiary list.
                                if (beneficiary.length() > 3) {
                                    // Replaces this fragment in R.id.container and adds the change
                                    // to the back stack, so Back returns here and onResume clears
                                    // the number.
                                    FragmentDMTBenifiListGo dmtFragment = new FragmentDMTBenifiListGo();
                                    getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, dmtFragment)
                                    .addToBackStack(HomeFragment.class.getName()).commitAllowingStateLoss(); // the reply may come after the app went to the background
                                } else {
                                    FragmentDMTAddBenificeryGo dmtFragment = new FragmentDMTAddBenificeryGo();
                                    getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, dmtFragment)
                                    .addToBackStack(HomeFragment.class.getName()).commitAllowingStateLoss(); // the reply may come after the app went to the background
                                }
                            } else if (status.equalsIgnoreCase("False")) {
                                // An inner status of "False" leads to the registration form for
                                // this customer number.
                                FragmentDMTRegistrationGo dmtFragment = new FragmentDMTRegistrationGo();
                                getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, dmtFragment)
                                .addToBackStack(HomeFragment.class.getName()).commitAllowingStateLoss(); // the reply may come after the app went to the background

                            } else {
                                // Any other inner status shows the outer message, even when it is
                                // empty.
                                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_LONG)
                                .show();
                            }
                        } else if (status1.equalsIgnoreCase("False")) {

                            // An outer "False" shows the server's message without leaving the
                            // screen.
                            Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Error to get response.",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }
            };

        }.start();
    }

}
