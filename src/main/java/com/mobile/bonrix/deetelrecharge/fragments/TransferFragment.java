/*
 * Lets the user send a balance transfer to a 10-character mobile number and pick that number from
 * the phone's contacts, its call log or a child list fetched from the server. onClick validates
 * the two fields and builds a "TFR <mobile> <amount> <pin>" command. It shows that command with
 * the PIN masked, and on OK a Downloader AsyncTask sends it as an HTTP GET and shows the reply.
 * The contact and call-log pickers read from ContentResolver queries into lists and adapters held
 * in fields. The child picker fetches on a plain thread and hands the reply to a Handler that
 * fills chldlist on the UI thread. State shared between steps includes transfer_url, which is set
 * before the confirm dialog and read again when the reply is shown, and CallLogDialog, which the
 * call-log adapter dismisses.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import androidx.fragment.app.Fragment;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.CallLogBean;
import com.mobile.bonrix.deetelrecharge.model.ChildNameBean;
import com.mobile.bonrix.deetelrecharge.model.ContactBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;
import com.mobile.bonrix.deetelrecharge.webservices.Download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TransferFragment extends Fragment implements View.OnClickListener {

    private String TAG = "TransferFragment";
    private EditText et_mobile, et_amount;
    /**
     * onClick tells these buttons apart by object identity, so each must be the instance found in
     * initComponents.
     */
    private Button btn_payment_transfer, btn_phonebook,
            btn_search, btn_callLog;
    private ProgressDialog progressDialog;
    /**
     * Built by the transfer branch of onClick before the confirm dialog opens. Downloader's OK
     * listener reads it later to log it, so it must stay set while a request is running.
     */
    String transfer_url;
    View view;
    /**
     * Holds the tapped contact row's text from its newline onward. FetchFromContact returns the
     * value this field holds at the moment the dialog opens, before any row is tapped.
     */
    private String cnumberc = "";
    /**
     * Kept in step with nameListc: each contact row adds one bean here and one "name\nphone"
     * string there.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Built over nameListc. The filter box's watcher reaches it through this field to narrow the
     * list as the user types.
     */
    private ArrayAdapter<String> adapterc;
    /**
     * Scratch value for the number being cleaned. It is reset to "" after each pick so that one
     * pick cannot leak into the next.
     */
    private String fetchednumberc = "";
    /**
     * Rebuilt as a new list each time GetCallLogDetails runs. Its rows come in the call-log
     * provider's default order.
     */
    List<CallLogBean> listcalllog;
    /**
     * Held as a field so that CustomCallLogAdapter's row listener can close the dialog after a
     * number is picked.
     */
    Dialog CallLogDialog;
    CallLogBean callLogBean;
    CustomCallLogAdapter customCallLogAdapter;
    /**
     * Filled only by the Handler in doRequestChild and cleared before each request and again
     * before each parse.
     */
    private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();

    /**
     * Stores the number under the key "msg". onCreateView reads the keys "mobile" and "balance",
     * and getString gives null for any key that is absent.
     */
    public static TransferFragment newInstance(String mobile) {
        TransferFragment transferFragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putString("msg", mobile);
        transferFragment.setArguments(args);
        return transferFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The progress dialog is made once per view and reused by every Downloader run. It must
        // exist before the first transfer is confirmed.
        view = inflater.inflate(R.layout.fragment_transfer, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // initComponents must run first, because addComponents attaches listeners to the views it
        // finds.
        initComponents(view);
        addComponents();
        Bundle bundle = this.getArguments();
        Log.e(TAG, "bundle: " + bundle);
        // When arguments are present, the mobile and amount fields are prefilled from them. A
        // missing key leaves its field blank.
        if (bundle != null) {
            String mob = bundle.getString("mobile");
            String bal = bundle.getString("balance");
            et_mobile.setText(mob);
            et_amount.setText(bal);
            Log.e(TAG, "mobile: " + mob);
        }
        return view;
    }

    private void initComponents(View view) {
        et_mobile = view.findViewById(R.id.et_mobile);
        et_amount = view.findViewById(R.id.et_amount);
        btn_payment_transfer = view.findViewById(R.id.btn_paymenttransfer);
        btn_phonebook = view.findViewById(R.id.btn_phonebook);
        btn_search = view.findViewById(R.id.btn_search);
        btn_callLog = view.findViewById(R.id.btn_calllog);
    }

    private void addComponents() {
        btn_payment_transfer.setOnClickListener(this);
        btn_phonebook.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_callLog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These are independent ifs rather than else-ifs. Each one compares the clicked view by
        // identity, and only one of them can match.
        if (v == btn_callLog) {
            GetCallLogDetails();
        }
        if (v == btn_search) {
            showChildList(et_mobile);
        }
        if (v == btn_phonebook) {
            FetchFromContact(et_mobile);
        }
        if (v == btn_payment_transfer) {
            String mob_no = et_mobile.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();
            // The check counts characters after trimming and does not test for digits, so
            // "98765abcde" passes. An empty or blank amount is the only amount that is refused.
            if (mob_no.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number.",
                        Toast.LENGTH_LONG).show();
            } else if (amount.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Amount.",
                        Toast.LENGTH_LONG).show();
            } else if (mob_no.length() == 10 && amount.length() >= 0) {
                // Example: mobile 9876543210, amount 500 and a four-character PIN give "TFR
                // 9876543210 500 " followed by that PIN.
                String actualmsg = "TFR " + mob_no + " " + amount + " "
                        + AppUtils.RECHARGE_REQUEST_PIN;
                String message = "";
                // Builds one '*' per PIN character, so a four-character PIN becomes "****". The
                // number of stars gives away the PIN's length but not its characters.
                for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN
                        .length(); i++) {
                    message = message + "*";
                }
                // msg is only what the confirm dialog shows. actualmsg, which still holds the real
                // PIN, is the one that gets sent.
                String msg = actualmsg.replace(AppUtils.RECHARGE_REQUEST_PIN,
                        message);
                // Only spaces are encoded, each as '+', the form-encoding for a space. The example
                // becomes "TFR+9876543210+500+" plus the PIN, and no other character is escaped.
                String sms_encoded = actualmsg.replace(" ", "+");

                Log.e(TAG, "msg " + msg);

                // The query carries the registered mobile number from AppUtils, the encoded
                // command and a fixed source tag.
                transfer_url = "https://topup-service.example/ReCharge/APIs.aspx?Mob="
                        + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message="
                        + sms_encoded + "&source=ANDROID";

                // The PIN is replaced by stars before logging, so the log shows the URL without
                // the PIN.
                Log.e(TAG, "Payment Transfer Url : "
                        + transfer_url.replace(AppUtils.RECHARGE_REQUEST_PIN, message));

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        getActivity());
                // set title
                alertDialogBuilder.setTitle("Confirm Details");
                // set message
                alertDialogBuilder
                        .setMessage(msg)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    // The network is checked only when the user confirms. If it is
                                    // missing, a toast appears and both fields keep their text so
                                    // the user can retry.
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // An AsyncTask can run only once, so each confirmation
                                            // makes a new Downloader. The fields are cleared right
                                            // after it starts, without waiting for the server's
                                            // reply.
                                            new Downloader().execute(transfer_url);
                                        et_mobile.setText("");
                                        et_amount.setText("");
                                    }}
                                })
                        .setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Opens a full-screen picker of all phone numbers in the contacts provider. A tap writes the
     * cleaned number into mobileField and closes the picker.
     */
    public String FetchFromContact(final EditText mobileField) {
        final Dialog phonebookDialog = new Dialog(getActivity());
        phonebookDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        phonebookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_phonebook = layoutInflater.inflate(R.layout.contactsearch,
                null);
        phonebookDialog.setContentView(view_phonebook);
        phonebookDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        phonebookDialog.show();
        ListView lv = (ListView) view_phonebook.findViewById(R.id.ListView01);
        // Cleared first so that opening the picker again does not repeat earlier rows.
        listc.clear();
        nameListc.clear();
        ContentResolver cr = getActivity().getContentResolver();
        // The phone data URI returns one row per phone number, so a contact with two numbers
        // appears twice. The null projection fetches every column.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
        while (cur.moveToNext()) {
            String name = cur
                    .getString(cur
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phone = cur
                    .getString(cur
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean contactBean = new ContactBean();
            contactBean.setName(name);
            contactBean.setPhoneNo(phone);
            listc.add(contactBean);
            // The "\n" between name and number is what the tap handler searches for to cut away
            // the name.
            nameListc.add(name + "\n" + phone);
        }
        cur.close();
        adapterc = new ArrayAdapter<>(getActivity(), R.layout.contactrow, nameListc);
        lv.setAdapter(adapterc);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Example: "Name\n+91 98765-43210" is cut at the newline to "\n+91 98765-43210".
                // Trimming drops the newline, and SplRemoverInt then leaves "919876543210".
                cnumberc = ((TextView) itemView).getText().toString();
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));

                fetchednumberc = cnumberc;

                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);

                phonebookDialog.dismiss();

                // Keeping the last 10 digits drops a leading country code. "919876543210" has 12
                // digits and becomes "9876543210". Numbers of 10 digits or fewer are left as they
                // are.
                if (fetchednumberc.length() > 10) {

                    fetchednumberc = fetchednumberc.substring(fetchednumberc
                            .length() - 10);
                }
                mobileField.setText(fetchednumberc,
                        TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText myFilter = (EditText) view_phonebook
                .findViewById(R.id.EditText01);
        // On every edit the watcher runs the adapter's filter over the "name\nphone" strings. The
        // other two callbacks do nothing.
        myFilter.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                adapterc.getFilter().filter(s);
            }
        });
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(ContactBean cn1, ContactBean cn2) {
                    return cn1.getName().compareTo(
                            cn2.getName());
                }
            });
        }

        return cnumberc;
    }

    /**
     * Removes every character that is not a digit. "+91 (98) 7" becomes "91987", and an empty
     * string stays empty.
     */
    public String SplRemoverInt(String rawString) {
        rawString = rawString.replaceAll("[^\\d]", "");
        return rawString;

    }

    private void showChildList(final EditText mobileField) {
        String urlstr = "https://topup-service.example/ReCharge/APIs.aspx?";
        // Placeholders in this template are filled with the stored PIN and the registered mobile
        // number to form the GETCHILD query.
        String wustr = "Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID";
        wustr = wustr.replaceAll("<message>",
                AppUtils.RECHARGE_REQUEST_PIN);
        wustr = wustr.replaceAll("<mobile_number>",
                AppUtils.RECHARGE_REQUEST_MOBILENO);

        // The URL is printed with "pin=****" in place of the real PIN.
        System.out.println(urlstr + wustr.replace("pin=" + AppUtils.RECHARGE_REQUEST_PIN, "pin=****"));
        chldlist.clear();
        try {
            // Failures during the network call are caught inside the worker thread. This catch
            // only covers errors raised while the request is being set up.
            doRequestChild(urlstr + wustr, mobileField);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and starts a thread that waits, runs the GET and posts the reply as
     * message code 2. The Handler then parses it and opens either the child picker or an info
     * dialog.
     */
    private void doRequestChild(final String url, final EditText mobileField)
            throws Exception {

        final ProgressDialog progressdialog = new ProgressDialog(getActivity());
        progressdialog.setMessage("Please Wait...");
        progressdialog.show();
        // waits briefly, fetches the child list, then the handler shows it
        final Thread t = new Thread() {
            public void run() {
                int timer = 0;
                // Three sleeps of 100 ms give a delay of about 300 ms before the request. An
                // interrupt ends the wait early and the request still runs.
                while (timer < 300) {
                    try {
                        sleep(100);
                        timer += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // Stays "" when the request throws. The Handler treats an empty reply as having no
                // children and shows "Child not available."
                String res = "";
                try {
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", res);
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);
            }

            // This field is set up while the Thread object is being built, which happens on the
            // calling UI thread. The no-argument Handler therefore binds to that thread's looper,
            // so handleMessage can safely touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {

                        if (chldlist != null || chldlist.size() >= 0) {
                            chldlist.clear();
                        }
                        String res = "";
                        try {
                            res = msg.getData().getString("text");
                            System.out.println("res==" + res);
                            if (res != null && !res.equals("")) {
                                // A reply must contain '#' to be parsed at all. A reply that also
                                // contains "other" in any letter case leaves the list empty.
                                if (res.contains("#")) {

                                    if (res.toLowerCase().contains("other")) {

                                    } else {
                                        if (chldlist != null || chldlist.size() >= 0) {
                                            chldlist.clear();
                                        }

                                        // Entries are separated by '#', and the loop stops before
                                        // the last piece that split returns. Example:
                                        // "A,9876543210,150#B,9123456780#OK" parses the first two
                                        // entries and leaves out "OK".
                                        String[] charr = res.split("#");
                                        System.out.println("charr.length=="
                                                + charr.length);
                                        for (int i = 0; i < charr.length - 1; i++) {
                                            String[] charr1 = charr[i]
                                                    .split(",");
                                            // Three comma fields are read as name, mobile and
                                            // balance. Two fields get a balance of "0". Entries
                                            // with any other number of fields are skipped.
                                            if (charr1.length == 3) {
                                                String name = charr1[0].trim();
                                                String mobile = charr1[1]
                                                        .trim();
                                                String bal = charr1[2].trim();
                                                System.out.println(name + "="
                                                        + mobile);
                                                ChildNameBean childNameBean = new ChildNameBean();
                                                childNameBean.setName1(name);
                                                childNameBean.setPhoneNo1(mobile);
                                                childNameBean.setChbal(bal);
                                                chldlist.add(childNameBean);
                                            } else if (charr1.length == 2) {
                                                String name = charr1[0].trim();
                                                String mobile = charr1[1]
                                                        .trim();
                                                System.out.println(name + "="
                                                        + mobile);
                                                ChildNameBean childNameBean = new ChildNameBean();
                                                childNameBean.setName1(name);
                                                childNameBean.setPhoneNo1(mobile);
                                                childNameBean.setChbal("0");
                                                chldlist.add(childNameBean);
                                            }

                                        }

                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The progress dialog is dismissed on every path, including after a parse
                        // exception. If the fragment has been detached, no dialog is built,
                        // because it would need a live activity.
                        progressdialog.dismiss();
                        if (getActivity() == null) return;
                        if (chldlist.size() > 0) {
                            // Reuses the contact-search layout for this dialog but hides its
                            // filter box.
                            final Dialog childDialog = new Dialog(getActivity());
                            Window window = childDialog.getWindow();
                            childDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            childDialog.setContentView(R.layout.contactsearch);
                            window.setLayout(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT);
                            ListView lv = (ListView) childDialog
                                    .findViewById(R.id.ListView01);
                            EditText edmail = (EditText) childDialog
                                    .findViewById(R.id.EditText01);
                            edmail.setVisibility(View.GONE);
                            // The adapter receives the dialog and the target field so that a row
                            // tap can fill the field and close the dialog.
                            ChildPickerAdapter adp = new ChildPickerAdapter(getActivity(),
                                    chldlist, childDialog, mobileField);
                            lv.setAdapter(adp);
                            adp.notifyDataSetChanged();
                            childDialog.show();

                        } else {
                            getInfoDialog("Child not available.");
                        }
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Shows text in a dialog titled "Info". Both of its buttons only dismiss it. Because it is not
     * cancelable, the back key does not close it.
     */
    private void getInfoDialog(String text) {
        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(text);
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btn_ok = (Button) dialog.findViewById(R.id.BTN_OK1);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens a full-screen list of every call-log entry. A tap on a row fills et_mobile through
     * CustomCallLogAdapter.
     */
    private void GetCallLogDetails() {
        listcalllog = new ArrayList<>();
        nameListc = new ArrayList<String>();
        CallLogDialog = new Dialog(getActivity());
        CallLogDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        CallLogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.contacts_call_log, null);
        CallLogDialog.setContentView(view);
        CallLogDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        CallLogDialog.show();
        ListView lv = (ListView) view.findViewById(R.id.ListView01);
        StringBuffer sb = new StringBuffer();
        Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                null, null, null);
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
            // The DATE column holds milliseconds since the epoch. String.valueOf on a Date gives
            // Date.toString's text, and that text is what the row shows.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString(duration);
            String dir = null;
            // Only outgoing, incoming and missed calls get a label. Any other type code leaves dir
            // null.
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
            callLogBean.setName(String.valueOf(callDayTime));
            listcalllog.add(callLogBean);

            Log.e(TAG, "phNumber : " + phNumber);
            Log.e(TAG, "callType : " + callType);
            Log.e(TAG, "callDayTime : " + callDayTime);
        }
        managedCursor.close();
        // The adapter shares listcalllog itself rather than a copy. It is attached after the
        // cursor is closed, once every row has been read.
        customCallLogAdapter = new CustomCallLogAdapter(getActivity(), listcalllog);
        lv.setAdapter(customCallLogAdapter);
    }

    /**
     * Shows one row per ChildNameBean with name, number and balance. getItem returns the position
     * rather than the bean.
     */
    public class ChildPickerAdapter extends BaseAdapter {
        private Context context;
        private List<ChildNameBean> children;
        private LayoutInflater inflater;
        private Dialog childDialog;
        private EditText mobileField;

        public ChildPickerAdapter(Context context, List<ChildNameBean> children,
                            Dialog childDialog, EditText mobileField) {
            this.context = context;
            this.children = children;
            this.childDialog = childDialog;
            this.mobileField = mobileField;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView nameText, phoneText, balanceText;
            public LinearLayout LinearLayout01;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (v == null) {
                v = inflater.inflate(R.layout.childrow, parent, false);
                holder = new ViewHolder();
                holder.LinearLayout01 = (LinearLayout) v.findViewById(R.id.LinearLayout01);
                holder.nameText = (TextView) v.findViewById(R.id.textname);
                holder.phoneText = (TextView) v.findViewById(R.id.textphone);
                holder.balanceText = (TextView) v.findViewById(R.id.textbal);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final ChildNameBean rm = children.get(position);
            holder.nameText.setText("" + rm.getName1());
            holder.phoneText.setText("" + rm.getPhoneNo1());
            holder.balanceText.setText("" + rm.getChbal());

            // The listener is set again on every bind so that it captures the bean of the row now
            // shown, not the one a recycled view showed before.
            holder.LinearLayout01.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String mobileNo = rm.getPhoneNo1().trim();
                    // Unlike the contact picker, this keeps the last 10 characters without
                    // removing non-digits. "+919876543210" becomes "9876543210".
                    if (mobileNo.length() > 10) {
                        mobileNo = mobileNo.substring(mobileNo.length() - 10);
                    }
                    childDialog.dismiss();
                    mobileField.setText("" + mobileNo);
                }
            });

            return v;
        }
    }


    /**
     * Lists CallLogBean rows and writes a tapped number into et_mobile. It inflates a new row on
     * every getView call and does not reuse convertView.
     */
    public class CustomCallLogAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * These fields are overwritten on each getView call, so after binding they hold only the
         * views of the most recently bound row.
         */
        TextView tv_name, tv_type, tv_number, tv_date;
        LinearLayout linearLayout;
        Context context;
        private List<CallLogBean> calllist2;

        public CustomCallLogAdapter(Context context, List<CallLogBean> calllist2) {
            this.context = context;
            this.calllist2 = calllist2;
        }

        @Override
        public int getCount() {
            return calllist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View currentView = LayoutInflater.from(context).inflate(R.layout.calllogrow, parent, false);
            tv_number = (TextView) currentView.findViewById(R.id.textphone);
            tv_type = (TextView) currentView.findViewById(R.id.texttype);
            tv_date = (TextView) currentView.findViewById(R.id.textdate);
            linearLayout = (LinearLayout) currentView.findViewById(R.id.LinearLayout01);
            Log.e("Adapter number", calllist2.get(position).getPhoneNo());
            tv_number.setText(calllist2.get(position).getPhoneNo());
            tv_type.setText(calllist2.get(position).getCalltype());
            tv_date.setText(calllist2.get(position).getDate());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String mobileNo = calllist2.get(position).getPhoneNo();
                    // The call-log number is trimmed to its last 10 characters, so "+919876543210"
                    // becomes "9876543210". The picker dialog is then closed.
                    if (mobileNo.length() > 10) {
                        mobileNo = mobileNo.substring(mobileNo.length() - 10);
                    }
                    et_mobile.setText(mobileNo);
                    CallLogDialog.dismiss();
                }
            });


            return currentView;

        }
    }


    /**
     * Sends the transfer URL on a worker thread and shows the server's reply text in an "Info"
     * dialog on the UI thread.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request and shows the shared progressDialog built
            // in onCreateView.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. Its result is passed unchanged to onPostExecute.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // hide keeps the shared dialog for the next transfer. The early return stops the
            // builder from needing an activity once the fragment is detached.
            progressDialog.hide();
            if (getActivity() == null) return;
            System.out.println("------>recharge" + result);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilder.setTitle("Info");
            alertDialogBuilder.setMessage(result)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The encoded command ends with "+" and the PIN, directly
                                    // followed by "&source", so this replacement masks the PIN in
                                    // the logged URL as "+****&source".
                                    System.out.println("------>transfer_url " + transfer_url.replace(
                                            "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source", "+****&source"));
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }

}
