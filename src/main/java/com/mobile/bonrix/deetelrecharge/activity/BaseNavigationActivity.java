/*
 * Hosts a navigation drawer screen whose content area (R.id.container) is swapped between
 * fragments by a family of open...() methods, most of which delegate to replaceFragment; it also
 * runs a DTH booking form in a full-screen dialog. The booking flow makes three network round
 * trips in a fixed order. The provider list is fetched when the dialog opens, a scheme list is
 * fetched for each provider the spinner selects, and the booking is posted once OK passes
 * validation. Each request runs on a plain background thread and hands its result back to the UI
 * thread, where the shared provider and scheme lists are rebuilt and bound to the spinners. Back
 * presses consult AppUtils.position to choose between an exit confirmation and normal back
 * handling.
 */
package com.mobile.bonrix.deetelrecharge.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.DthPayAdapter;
import com.mobile.bonrix.deetelrecharge.adapter.SchemeAdapter;
import com.mobile.bonrix.deetelrecharge.fragments.AboutusFragment;
import com.mobile.bonrix.deetelrecharge.fragments.BankFragment;
import com.mobile.bonrix.deetelrecharge.fragments.BaseFragment;
import com.mobile.bonrix.deetelrecharge.fragments.ChangepinFragment;
import com.mobile.bonrix.deetelrecharge.fragments.ComplaintFragment;
import com.mobile.bonrix.deetelrecharge.fragments.CreatuserFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DMTRegistrationFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DMTValidateFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DateWiseCommissionFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DateWiseReportFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DealerFragment;
import com.mobile.bonrix.deetelrecharge.fragments.HomeFragment;
import com.mobile.bonrix.deetelrecharge.fragments.InformationFragment;
import com.mobile.bonrix.deetelrecharge.fragments.MyCommisionFragment;
import com.mobile.bonrix.deetelrecharge.fragments.MyProfileFragment;
import com.mobile.bonrix.deetelrecharge.fragments.OfferFragment;
import com.mobile.bonrix.deetelrecharge.fragments.PaymentFragment;
import com.mobile.bonrix.deetelrecharge.fragments.PaymentRequestFragment;
import com.mobile.bonrix.deetelrecharge.fragments.RechargeFragment;
import com.mobile.bonrix.deetelrecharge.fragments.ReportsFragment;
import com.mobile.bonrix.deetelrecharge.fragments.RevertFragment;
import com.mobile.bonrix.deetelrecharge.fragments.SearchNumberFragment;
import com.mobile.bonrix.deetelrecharge.fragments.StatementFragment;
import com.mobile.bonrix.deetelrecharge.fragments.TransferFragment;
import com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer.FragmentDMTValidateGo;
import com.mobile.bonrix.deetelrecharge.model.DthPayBean;
import com.mobile.bonrix.deetelrecharge.model.SchemeBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;
import com.mobile.bonrix.deetelrecharge.utils.DebugLog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseNavigationActivity extends AppCompatActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    String TAG = "BaseNavigationActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    static Context conthome;
    @BindView(R.id.nav_view)
    NavigationView navView;
    TextView tv_user;
    TextView tv_balance;
    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;
    private String[] menuItemsoperatorHome = {};
    private Integer[] mThumbIdsfinaloperator = {};
    private Dialog viewDialogrHome, dialogBookForm;

    private final Integer[] dthBookProvidersImages = {
            R.drawable.airteldth, R.drawable.airteldth,
            R.drawable.dishtv, R.drawable.dishtv,
            R.drawable.tatasky, R.drawable.tatasky,
            R.drawable.videocond2h, R.drawable.videocond2h
    };
    /**
     * Provider entries parsed from the DSM response. The provider spinner's adapter wraps this
     * same list, so a spinner position indexes straight into it. The list is cleared and filled
     * only on the UI thread.
     */
    private ArrayList<DthPayBean> listdp = new ArrayList<>();
    /**
     * Scheme entries for the currently selected provider, rebuilt from each DSN response. Its
     * indices match the scheme spinner's positions, which both the amount/offer autofill and the
     * booking submit rely on.
     */
    private ArrayList<SchemeBean> listscheme = new ArrayList<>();


    /**
     * These accessors expose the bound toolbar title, tab layouts, navigation view and drawer to
     * other classes; the getters return null until onCreate has bound the views.
     */
    public TextView getTextViewToolBarTitle() {
        return textViewToolBarTitle;
    }

    public void setTextViewToolBarTitle(TextView textViewToolBarTitle) {
        this.textViewToolBarTitle = textViewToolBarTitle;
    }

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.tabs1)
    TabLayout tabs1;

    public TabLayout getTabs() {
        return tabs;
    }

    public void setTabs(TabLayout tabs) {
        this.tabs = tabs;
    }

    public TabLayout getTabs1() {
        return tabs1;
    }

    public void setTabs1(TabLayout tabs1) {
        this.tabs1 = tabs1;
    }

    public NavigationView getNavView() {
        return navView;
    }

    public void setNavView(NavigationView navView) {
        this.navView = navView;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Inflates the drawer layout and then binds the annotated fields. Binding must follow
     * setContentView, or the views it looks up don't exist yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        ButterKnife.bind(this);

    }


    /**
     * Replaces the container content and records the transaction under the fragment's class name.
     * Popping that name inclusively first removes any earlier entry for the same class and
     * everything above it, so reopening a screen through this method rewinds to it rather than
     * stacking a second copy. commitAllowingStateLoss lets the call proceed even after the
     * activity state has been saved, though the change may then not survive a restore.
     */
    public void addFragment(BaseFragment fragment, boolean addToBackStack) {
        hideKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();

    }

    /**
     * Shared by the open...() methods: swaps the container content with a slide animation and
     * pushes the transaction onto the back stack. backStateName only reaches the log. The entry is
     * named by fragment.toString(), which includes an instance hash, so these entries never match
     * the class-name entries that addFragment pops by name. Plain commit() throws
     * IllegalStateException if called after the activity has saved its state.
     */
    void replaceFragment(Fragment fragment, int containerId, String backStateName) {
        hideKeyboard();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(containerId, fragment);
        DebugLog.e("TAG::" + backStateName);
        ft.addToBackStack(fragment.toString());
        ft.commit();
    }

    /**
     * Closes the soft keyboard before a screen change. When no view holds focus there is no window
     * token to use, so nothing is done.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each open...() method builds a fresh fragment instance, so the target screen starts with new
     * state rather than reusing an earlier one.
     */
    public void openHomePage() {
        replaceFragment(new HomeFragment(), R.id.container, HomeFragment.class.getName());
    }
    public void openCreatuserPage() {
        replaceFragment(new CreatuserFragment(), R.id.container, CreatuserFragment.class.getName());
    }

    public void openRechargePage() {
        replaceFragment(new RechargeFragment(), R.id.container, RechargeFragment.class.getName());
    }

    /**
     * Unlike its neighbours, this opens the booking dialog over the current screen instead of
     * swapping a fragment.
     */
    public void openDthBookingPage() {
        openDthBooking();
    }

    public void openPaymentPage() {
        replaceFragment(new PaymentFragment(), R.id.container, PaymentFragment.class.getName());
    }

    public void openDateWiseReport() {
        replaceFragment(new DateWiseReportFragment(), R.id.container, DateWiseReportFragment.class.getName());
    }

    public void openSearchNumber() {
        replaceFragment(new SearchNumberFragment(), R.id.container, SearchNumberFragment.class.getName());
    }

    public void openReportsPage() {
        replaceFragment(new ReportsFragment(), R.id.container, ReportsFragment.class.getName());
    }

    public void openBankPage() {
        replaceFragment(new BankFragment(), R.id.container, BankFragment.class.getName());
    }

    public void openOfferPage() {
        replaceFragment(new OfferFragment(), R.id.container, OfferFragment.class.getName());
    }

    public void openInformationPage() {
        replaceFragment(new InformationFragment(), R.id.container, InformationFragment.class.getName());
    }

    public void openStatementPage() {
        replaceFragment(new StatementFragment(), R.id.container, StatementFragment.class.getName());
    }

    public void openDMTRegistration() {
        replaceFragment(new DMTRegistrationFragment(), R.id.container, DMTRegistrationFragment.class.getName());
    }

    public void openComplaintPage() {
        replaceFragment(new ComplaintFragment(), R.id.container, ComplaintFragment.class.getName());
    }

    public void openChangepinPage() {
        replaceFragment(new ChangepinFragment(), R.id.container, ChangepinFragment.class.getName());
    }

    public void openMoneyTransfer() {
        replaceFragment(new DMTValidateFragment(), R.id.container, DMTValidateFragment.class.getName());
    }

    public void openAboutusPage() {
        replaceFragment(new AboutusFragment(), R.id.container, AboutusFragment.class.getName());
    }public void openDealerPage() {
        replaceFragment(new DealerFragment(), R.id.container, DealerFragment.class.getName());
    }public void openTransferPage() {
        replaceFragment(new TransferFragment(), R.id.container, TransferFragment.class.getName());
    }public void openRevertPage() {
        replaceFragment(new RevertFragment(), R.id.container, RevertFragment.class.getName());
    }public void openPaymentrequestPage() {
        replaceFragment(new PaymentRequestFragment(), R.id.container, PaymentFragment.class.getName());
    }public void openNotificationPage() {
        // The notifications screen is a separate activity, so it goes onto the activity stack, not
        // the fragment back stack.
        Intent intent=new Intent(BaseNavigationActivity.this,FCMmessageActivity.class);
        startActivity(intent);
    }
    public void openMyCommision() {
        replaceFragment(new MyCommisionFragment(), R.id.container, MyCommisionFragment.class.getName());
    }

    public void openMyCommisionDatewise() {
        replaceFragment(new DateWiseCommissionFragment(), R.id.container, DateWiseCommissionFragment.class.getName());
    }

    public void openMyProfile() {
        replaceFragment(new MyProfileFragment(), R.id.container, MyProfileFragment.class.getName());
    }

    /**
     * Opens a different fragment from openMoneyTransfer, taken from a separate package.
     */
    public void openMoneyTfr() {
        replaceFragment(new FragmentDMTValidateGo(), R.id.container, FragmentDMTValidateGo.class.getName());
    }

    public void openDthBooking() {
        dthBookMethod();

    }

    /**
     * Holds the amount-and-offer tail of the scheme segment being parsed. It is overwritten for
     * every segment, so after a parse it keeps only the last one.
     */
    String amt = "";

    /**
     * Builds the booking form as a full-screen dialog, starts loading providers at once, and wires
     * the spinners and buttons. The dialog is shown before the lookups start, so its fields
     * already exist while the provider request is still running.
     */
    protected void dthBookMethod() {
        final Dialog dthDialog = new Dialog(this);
        dthDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Requesting the no-title feature has to happen before setContentView, or the window
        // rejects it.
        dthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Set dialog view
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View reqView = inflater.inflate(R.layout.dthreqform, null);
        dthDialog.setContentView(reqView);
        dthDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dthDialog.show();

        final EditText edtdthname = (EditText) reqView.findViewById(R.id.edtdthname);
        final EditText edtdthmob = (EditText) reqView.findViewById(R.id.edtdthmob);
        final EditText edtdthaltmob = (EditText) reqView.findViewById(R.id.edtdthaltmob);
        final Spinner spindthprovider = (Spinner) reqView.findViewById(R.id.spindthprovider);
        final Spinner spindthscheme = (Spinner) reqView.findViewById(R.id.spindthscheme);

        final EditText edtdthamount =  (EditText) reqView.findViewById(R.id.edtdthamount);
        final EditText edtdthoffername = (EditText) reqView.findViewById(R.id.edtdthoffername);
        final EditText edtdthaddress = (EditText) reqView.findViewById(R.id.edtdthaddress);
        final EditText edtpincode = (EditText) reqView.findViewById(R.id.edtpincode);

        final Button btnOk = (Button) reqView.findViewById(R.id.BTN_DTHreq);
        final Button btnCancel = (Button) reqView.findViewById(R.id.BTN_DTH_CANCEL);

        // Emptied before the fetch so providers from an earlier opening of the dialog can't mix
        // with the new ones. This runs on the UI thread, like every other change to the list.
        listdp.clear();
        new Thread() { // the list is fetched off the UI thread and filled on it
            public void run() {
                String res = "";
                try {
                    String url = new String("https://portal.example/ReCharge/APIAndroid.aspx");
                    // The placeholders are filled with the stored credentials and the DSM command.
                    // replaceAll treats its first argument as a regex and its second as a
                    // replacement pattern, and these plain placeholders match as written.
                    String dataAsQueryParams = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID")
                            .replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<comm>", "DSM");
                    System.out.println("url==" + url);
                    // If the GET throws, the stack trace is printed and res keeps its initial
                    // value, so the UI step still runs and the spinner still gets an adapter.
                    res = CustomHttpClient.executeHttpGet(url + dataAsQueryParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String dth = res;
                // Parsing and adapter work happen here because spinner views may only be touched
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            System.out.println("dth==" + dth);
                            // The response is a run of '#'-separated 'id,name' segments, and the
                            // loop stops one short, so the final segment is never parsed. For
                            // example, "10,Alpha#20,Beta#X" yields providers (10, Alpha) and (20,
                            // Beta), and X is ignored.
                            String[] dplist = dth.split("#");

                            for (int i = 0; i < dplist.length - 1; ++i) {
                                // Splits at the first comma only, so a name that itself contains
                                // commas is kept whole. A segment with no comma makes indexOf
                                // return -1 and substring throw, which lands in the catch below.
                                String dpid = dplist[i].substring(0, dplist[i].indexOf(",")).trim();
                                String dpname = dplist[i].substring(dplist[i].indexOf(",") + 1, dplist[i].length()).trim();

                                DthPayBean bean = new DthPayBean();
                                bean.setDpid(dpid);
                                bean.setDpname(dpname);

                                listdp.add(bean);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure discards every provider parsed so far, leaving an
                            // empty spinner rather than a partial list.
                            listdp.clear();
                        }

                        // The adapter wraps listdp itself, so spinner positions map one-to-one to
                        // list indices.
                        DthPayAdapter adapter = new DthPayAdapter(BaseNavigationActivity.this, android.R.layout.simple_spinner_item, listdp);
                        spindthprovider.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();

        // A Spinner reports a selection once it has items, so the first provider's schemes load
        // without a user tap. Each later pick triggers a new DSN fetch.
        spindthprovider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Read on the UI thread before the worker starts, so the background request
                // carries the provider id selected at this moment.
                String dp_id = listdp.get(position).getDpid();

                // Load list of DTH Schemes
                final ProgressDialog progressDialog = ProgressDialog.show(BaseNavigationActivity.this, "Sending Request!!!", "Please Wait...");
                new Thread() { // the list is fetched off the UI thread and filled on it
                    public void run() {
                        String res = "";
                        try {
                            String url = new String("https://portal.example/ReCharge/APIAndroid.aspx");
                            // Same request shape as the provider fetch, with the DSN command and
                            // the selected provider id passed as ServiceId.
                            String dataAsQueryParams = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID").replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<comm>", "DSN").replaceAll("<serviceid>", dp_id);
                            System.out.println("url==" + url);
                            res = CustomHttpClient.executeHttpGet(url + dataAsQueryParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String dth = res;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (isDestroyed()) {
                                    return; // rotated while the list was fetched
                                }
                                progressDialog.dismiss();
                                // Cleared before parsing so schemes of the previously selected
                                // provider never survive into the new list.
                                listscheme.clear();
                                try {
                                    System.out.println("dth==" + dth);
                                    // Scheme segments are 'name,amount,offer', and again the last
                                    // segment is skipped. For "Gold,300,Free
                                    // month#Basic,150,None#X", the first segment gives sname Gold
                                    // and amt "300,Free month", which splits into amount 300 and
                                    // offer Free month. The second gives Basic, 150 and None.
                                    String[] dplist = dth.split("#");
                                    for (int i = 0; i < dplist.length - 1; ++i) {
                                        String sname = dplist[i].substring(0, dplist[i].indexOf(",")).trim();

                                        amt = dplist[i].substring(dplist[i].indexOf(",") + 1, dplist[i].length()).trim();

                                        // A segment with only one comma after the name leaves arr
                                        // with a single element, so arr[1] throws and the catch
                                        // empties the whole scheme list. Extra commas cut the
                                        // offer short: "300,A,B" gives offer A.
                                        String[] arr = amt.split(",");
                                        System.out.println("Amount: " + arr[0] + ", " + "OfferName:" + arr[1]);

                                        String samount = arr[0];
                                        String soffer = arr[1];


                                        SchemeBean bean = new SchemeBean();
                                        bean.setSname(sname);
                                        bean.setSamount(samount);
                                        bean.setSoffer(soffer);

                                        listscheme.add(bean);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listscheme.clear();
                                }

                                // The adapter wraps listscheme itself, so the scheme spinner's
                                // positions index straight into it, both in the listener below and
                                // in the OK handler.
                                SchemeAdapter schemeAdapter = new SchemeAdapter(BaseNavigationActivity.this, android.R.layout.simple_spinner_item, listscheme);
                                spindthscheme.setAdapter(schemeAdapter);
                                schemeAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spindthscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // spinnerpos is one-based and only printed; the fields are filled using the
                // zero-based position argument.
                int spinnerpos = spindthscheme.getSelectedItemPosition() + 1;

                System.out.println("Pos --- Scheme: " + spinnerpos);

                // The size check keeps an empty scheme list from throwing. When the list has
                // entries, position indexes it directly because the adapter wraps that same list.
                if (listscheme.size() > 0) {
                    edtdthamount.setText(listscheme.get(position).getSamount());
                    edtdthoffername.setText(listscheme.get(position).getSoffer());
                } else {
                    edtdthamount.setText("");
                    edtdthoffername.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ///////////  Click Listener for Cancel Button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The provider and scheme lists are fields, so they keep their entries after the
                // form closes. listdp is emptied the next time the form opens, and listscheme on
                // the next provider selection.
                dthDialog.dismiss();
            }
        });


        /////////// Click Listener for Ok Button
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All inputs are read once here, and the worker thread below uses these final
                // copies, never the EditTexts themselves.
                final String namedth = edtdthname.getText().toString().trim();
                final String mobdth = edtdthmob.getText().toString().trim();
                final String mobaltdth = edtdthaltmob.getText().toString().trim();
                final String amount = edtdthamount.getText().toString().trim();
                final String offer = edtdthoffername.getText().toString().trim();
                final String adddth = edtdthaddress.getText().toString().trim();
                final String pincode = edtpincode.getText().toString().trim();

                // Checks run in this order and only the first failure is reported. The name must
                // be longer than one character, both numbers exactly 10 characters, the address
                // longer than three, and the pincode at least six, so "38001" is rejected. At
                // least one provider and one scheme must also be loaded. A request is sent only
                // when every check passes.
                String error;
                if (namedth.length() <= 1) { // Invalid Name
                    error = "Invalid Name.";
                    Toast.makeText(BaseNavigationActivity.this, error, Toast.LENGTH_LONG).show();
                } else if (mobdth.length() != 10) { // Invalid Mob No
                    error = "Invalid Mobile No.";
                    Toast.makeText(BaseNavigationActivity.this, error, Toast.LENGTH_LONG).show();
                } else if (mobaltdth.length() != 10) { // Invalid Mob No
                    error = "Invalid Alternate Mobile No.";
                    Toast.makeText(BaseNavigationActivity.this, error, Toast.LENGTH_LONG).show();
                } else if (adddth.length() <= 3) { // Invalid Address
                    error = "Invalid Address.";
                    Toast.makeText(BaseNavigationActivity.this, error, Toast.LENGTH_LONG).show();
                } else if (pincode.length() < 6) { // Invalid Pincode
                    error = "Invalid Pincode.";
                    Toast.makeText(BaseNavigationActivity.this, error, Toast.LENGTH_LONG).show();
                } else if (listdp.size() <= 0) { // Invalid DTH Provider
                    error = "DTH Providers not available. Please check Internet connection or contact to your admin.";
                    Toast.makeText(BaseNavigationActivity.this, error, Toast.LENGTH_LONG).show();
                } else if (listscheme.size() <= 0) { // Invalid DTH Scheme
                    error = "DTH Scheme not available. Please check Internet connection or contact to your admin.";
                    Toast.makeText(BaseNavigationActivity.this, error, Toast.LENGTH_LONG).show();
                } else {
                    // Selected positions are read at submit time and used as indices into listdp
                    // and listscheme, which hold exactly the entries their spinners show.
                    final int posindthprovider = spindthprovider.getSelectedItemPosition();
                    final int posindthscheme = spindthscheme.getSelectedItemPosition();

                    final String dthcode = listdp.get(posindthprovider).getDpid();
                    final String dthScheme = listscheme.get(posindthscheme).getSname();

                    // Stays up until the handler below receives the worker's message, then closes
                    // together with the form.
                    final ProgressDialog progressDialog = ProgressDialog.show(BaseNavigationActivity.this, "Sending Request!!!", "Please Wait...");
                    Thread thread = new Thread() {
                        // The Thread subclass is constructed inside onClick on the UI thread, so
                        // this field's no-argument Handler binds to the main Looper. handleMessage
                        // therefore runs on the UI thread, where dialogs may be touched.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (isDestroyed()) {
                                    return; // rotated while the booking was sent: no dialog can show on this activity
                                }
                                // run() always sets what to 2, so the info dialog appears after
                                // every attempt, showing either the server's reply or the word
                                // Error.
                                if (msg.what == 2) {
                                    String text = msg.getData().getString("text").trim();

                                    getInfoDialog(text);

                                }
                                // Both the progress dialog and the booking form close after the
                                // reply is shown, so each submission that reaches this point ends
                                // the form.
                                progressDialog.dismiss();
                                dthDialog.dismiss();
                            }

                        };

                        public void run() {
                            Message msg = Message.obtain();
                            msg.what = 2;

                            try {
                                String url = "https://portal.example/ReCharge/APIAndroid.aspx";
                                // The initial capacity of 1 only sizes the backing array; the list
                                // grows as the thirteen pairs are added.
                                ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
                                // Adding req data
                                nameValuePair.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                nameValuePair.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                nameValuePair.add(new BasicNameValuePair("ReqMobileno", mobdth));
                                nameValuePair.add(new BasicNameValuePair("AltMobileno", mobaltdth));
                                nameValuePair.add(new BasicNameValuePair("Name", namedth));
                                nameValuePair.add(new BasicNameValuePair("Address", adddth));
                                nameValuePair.add(new BasicNameValuePair("offerddetails", offer));
                                nameValuePair.add(new BasicNameValuePair("Amount", amount));
                                nameValuePair.add(new BasicNameValuePair("SchemeName", dthScheme));
                                // DTHBook selects the booking command, and ServiceId carries the
                                // provider id resolved from the spinner at submit time.
                                nameValuePair.add(new BasicNameValuePair("Cmd", "DTHBook"));
                                nameValuePair.add(new BasicNameValuePair("ServiceId", dthcode));
                                nameValuePair.add(new BasicNameValuePair("source", "ANDROID"));
                                nameValuePair.add(new BasicNameValuePair("pincode", pincode));

                                // Sent as a POST of form fields. The server's reply is passed
                                // through as the dialog text, and the handler trims it.
                                String res = CustomHttpClient.executeHttpPost(url, nameValuePair);

                                Bundle b = new Bundle();
                                b.putString("text", res);
                                msg.setData(b);
                            } catch (Exception e) {
                                // On any failure the message still carries text, so the handler's
                                // trim has a value to work on and the user sees Error.
                                Bundle b = new Bundle();
                                b.putString("text", "Error");
                                msg.setData(b);
                                e.printStackTrace();
                            }
                            // The message is sent whether the request succeeded or failed, so the
                            // handler always gets the chance to dismiss the progress dialog.
                            grpmessageHandler2.sendMessage(msg);
                        }
                    };
                    thread.start();

                }
            }
        });
    }


    /**
     * Shows a server reply in the shared customdialog layout. Because it is not cancelable, only
     * OK or Cancel closes it, and both just dismiss it. Scrolling lets long replies fit within the
     * wrap-content height.
     */
    private void getInfoDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Info");

        final TextView textMsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textMsg.setText(msg);
        textMsg.setMovementMethod(new ScrollingMovementMethod());

        final Button btnOk = (Button) dialog.findViewById(R.id.BTN_OK1);

        final Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);

        dialog.setCancelable(false);

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();


    }


    /**
     * AppUtils.position is a shared value set outside this method. When it equals 2, back shows
     * the exit confirmation; otherwise the default handling pops the fragment back stack or
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "postion : " + AppUtils.position);
        if (AppUtils.position == 2) {
            Log.e(TAG, "in if : ");
            showExitDialog();
        } else {


            super.onBackPressed();
        }
    }

    /**
     * Reuses the customdialog layout with its buttons relabelled. Because the dialog is
     * non-cancelable and ignores back presses and outside touches, nothing happens until a button
     * is pressed.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView textMsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textMsg.setText("Are you sure want to Exit?");
        textMsg.setMovementMethod(new ScrollingMovementMethod());

        final Button btnOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOk.setText("Exit");

        final Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btnCancel.setText("Cancel");

        dialog.setCancelable(false);

        // Exit finishes this activity and every activity below it in the same task, then moves the
        // task to the background.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
                finish();

                finishAffinity();
                moveTaskToBack(true);
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();


    }
}
