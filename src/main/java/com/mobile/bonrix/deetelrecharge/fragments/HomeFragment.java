/*
 * Builds the home screen: it reads the stored user type, user name and last news text from default
 * shared preferences, shows a greeting and a scrolling ticker, and picks one of three menu grids.
 * Each grid's tile order maps position by position onto navigation calls on the hosting
 * BaseNavigationActivity. Once the view is built, GetBalanceDetails fetches the balance JSON off
 * the main thread, shows it in tv_rs, and then calls updatenews, which refreshes the ticker and
 * the saved message. When the network check passes, GetUserDetails reads the Aadhar, PAN and GST
 * fields and shows a snackbar leading to the profile page when two of them come back as the text
 * "null". Both tasks write the shared status field from their own reply.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.DthBookPlanListAdapter;
import com.mobile.bonrix.deetelrecharge.model.PlanListBean;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.CustomHttpClient;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home fragment whose views are bound by ButterKnife in onCreateView, so none of the bound fields
 * below may be used before that call.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Spinner shown while GetBalanceDetails runs and hidden when its result arrives, whether or
     * not the request succeeded.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.grid_home)
    GridView gridHome;
    @BindView(R.id.grid_home1)
    GridView gridHome1;
    @BindView(R.id.grid_home2)
    GridView gridHome2;
    /**
     * Balance label, set to "Rs. " plus the balance, or "Rs. -" when the request or parse fails.
     */
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    private String TAG = "HomeFragment";
    private String status, Balance, balance_url, userName, user_details_url;

    /**
     * Filled by GetUserDetails from the reply's Data object; AddharNo staying null tells
     * onPostExecute that parsing never reached these fields.
     */
    private String AddharNo, PanNo, GSTNo;

    /**
     * The FrameLayout with id frame1, used as the anchor view for every snackbar GetUserDetails
     * shows.
     */
    FrameLayout coordinatorLayout;


    /**
     * Icons for gridHome, parallel to Name: index i gives the icon and the label of tile i. Both
     * hold 15 entries, MyAdapter sizes the grid from this array alone, and the gridHome click
     * handler relies on the same order, so an insert here must be made in Name and in the handler
     * too.
     */
    int[] Images = {R.drawable.recharge, R.drawable.dish_black, R.drawable.serch,R.drawable.payment, R.drawable.reports,R.drawable.bank, R.drawable.offfers,R.drawable.information,R.drawable.statement,
             R.drawable.complaint,R.drawable.changepin,R.drawable.about,R.drawable.commission,R.drawable.calenderdate, R.drawable.user};

    String[] Name = {"Recharge", "DTH Booking","Search Number", "Payment","Report", "Bank","Offers", "Information", "Statements", "Complaint", "Change Pin", "About Us", "Commision","DateWise Commission","My Profile"};


    /**
     * Icons for gridHome1, parallel to Name1 with 15 entries each; tile 11 is labelled
     * "Notification" but reuses the payment icon, and the gridHome1 click handler follows this
     * order.
     */
    int[] Images1 = {R.drawable.user,R.drawable.recharge, R.drawable.payment, R.drawable.reports, R.drawable.bank, R.drawable.offer,R.drawable.information,R.drawable.statement,
            R.drawable.complaint,R.drawable.changepin,R.drawable.about,R.drawable.payment,R.drawable.commission,R.drawable.calenderdate, R.drawable.user};

    String[] Name1 = {"Create Downline User", "Dealer", "Payment", "Report", "Bank", "Offers", "Information", "Statements", "Complaint", "Change Pin", "About Us", "Notification", "Commision", "DateWise Commission", "My Profile"};


    /**
     * Icons for gridHome2, parallel to Name2 with 17 entries each, matched to positions 0 through
     * 16 in the gridHome2 click handler.
     */
    int[] Images2 = {R.drawable.recharge, R.drawable.dish_black, R.drawable.serch,R.drawable.payment, R.drawable.reports, R.drawable.adduser,R.drawable.money, R.drawable.bank, R.drawable.offer,R.drawable.information,R.drawable.statement,R.drawable.complaint,R.drawable.changepin,R.drawable.about,R.drawable.commission,R.drawable.calenderdate, R.drawable.user};

    String[] Name2 = {"Recharge", "DTH Booking","Search Mobile", "Payment","Report","Create User","Money Transfer", "Bank", "Offers", "Information", "Statements", "Complaint", "Change Pin", "About Us", "Commision","DateWise Commission","My Profile"};



    /**
     * Read from UT_PREFERENCE in onCreateView; it decides which of the three grids is visible.
     */
    String usertype;
    String shareBody = "https://play.google.com/store/apps/details?id=com.rechargexp.mobilerecharge&hl=en";
    String userName2 = "", mobNo = "";
    private String[] menuItemsoperatorHome = {};
    private Integer[] mThumbIdsfinaloperator = {};
    /**
     * Eight provider icons in the same order as dthBookProviders, with each icon repeated for that
     * provider's SD and HD entries.
     */
    private final Integer[] dthBookProvidersImages = {R.drawable.airteldth, R.drawable.airteldth, R.drawable.dishtv, R.drawable.dishtv, R.drawable.tatasky, R.drawable.tatasky, R.drawable.videocond2h, R.drawable.videocond2h};
    private final String[] dthBookProviders = {"AirtelDTH SD", "AirtelDTH HD", "DishTV SD", "DishTV HD", "TataSky SD", "TataSky HD", "VideoconD2H SD", "VideoconD2H HD"};
    private String selectedoperatornameHome = "";
    private String selectedoperatorshortcd = "";
    public ListView list_plan;
    private String plan_list_url;
    private List<PlanListBean> planListDTH;
    private DthBookPlanListAdapter adapterPlanList;
    private Dialog viewDialogrHome, dialogBookForm;
    EditText edtDTHbookDOB;
    String amt = "";

    private int pDay, pMonth, pYear, pDay1, pMonth1, pYear1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come right after inflation, because every @BindView field is null until
        // ButterKnife.bind runs.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 2;
        Log.e(TAG, "position : " + AppUtils.position);

        coordinatorLayout = (FrameLayout) view.findViewById(R.id.frame1);
        // Both reads default to "", so usertype is non-null for the equalsIgnoreCase checks below,
        // and an empty name still shows "Hello, ".
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        usertype = sPref.getString(AppUtils.UT_PREFERENCE, "");
        userName = sPref.getString(AppUtils.UN_PREFERENCE, "");
        username.setText("Hello, "+userName);

        balance_url = "https://api-host.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO+ "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        Log.e(TAG, "------>usertypehome   " + usertype);
        Log.e(TAG, "------>user type :   ");
        userName2 = sPref.getString(AppUtils.UN_PREFERENCE, "");
        mobNo = AppUtils.RECHARGE_REQUEST_MOBILENO;
        Log.e(TAG, "HOMESCREEN==>MOBILE NO: " + mobNo);
        Log.e(TAG, "HOMESCREEN==>ut NO: " + sPref.getString(AppUtils.UT_PREFERENCE, ""));
        // Last news text saved by updatenews on an earlier visit, shown at once while a fresh copy
        // is fetched; it is "" on the very first run.
        String newmsg=sPref.getString(AppUtils.NewMsg_PREFERENCE,"");
        // A marquee only scrolls while its TextView is selected and single-line; a repeat limit of
        // -1 makes it loop without end.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // Repeats the message four times with wide gaps, so a short message such as "Hi" still
        // fills the strip with spaced copies as it scrolls.
        news.setText(newmsg+"                             "+newmsg+"                             "+newmsg+"                             "+newmsg);

        // Exactly one grid stays visible: "FOS" (any case) shows gridHome1, "user" shows gridHome,
        // and any other value, including "", shows gridHome2. Only the visible grid gets an
        // adapter.
        if (usertype.equalsIgnoreCase("FOS")) {
            gridHome.setVisibility(View.GONE);
            gridHome1.setVisibility(View.VISIBLE);
            gridHome2.setVisibility(View.GONE);

            gridHome1.setAdapter(new MyAdapter1(getActivity()));
        } else if (usertype.equalsIgnoreCase("user")) {

            gridHome1.setVisibility(View.GONE);
            gridHome.setVisibility(View.VISIBLE);
            gridHome2.setVisibility(View.GONE);
            gridHome.setAdapter(new MyAdapter(getActivity()));
        } else {
            gridHome.setVisibility(View.GONE);
            gridHome1.setVisibility(View.GONE);
            gridHome2.setVisibility(View.VISIBLE);

            gridHome2.setAdapter(new MyAdapter2(getActivity()));
        }

        // Started before the click listeners are attached; the task touches views only in
        // onPreExecute and onPostExecute, both on the main thread.
        new GetBalanceDetails().execute();

        // Listeners go on all three grids, but only the grid with an adapter has tiles to click.
        // Positions must match Name order, so position 5 ("Bank") calls openBankPage.
        gridHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Each branch casts the host, so this fragment requires a BaseNavigationActivity
                // host; only one branch can match a given position.
                if (position == 0) {
                    ((BaseNavigationActivity) getActivity()).openRechargePage();
                }

                if (position == 1) {
                    ((BaseNavigationActivity) getActivity()).openDthBooking();
                }
                if (position == 2) {
                    ((BaseNavigationActivity) getActivity()).openSearchNumber();
                }
                if (position == 3) {

                    ((BaseNavigationActivity) getActivity()).openPaymentPage();

                }

                if (position == 4) {
                    ((BaseNavigationActivity) getActivity()).openReportsPage();
                }


                if (position == 5) {
                    ((BaseNavigationActivity) getActivity()).openBankPage();
                }
                if (position == 6) {
                    ((BaseNavigationActivity) getActivity()).openOfferPage();
                }

                if (position == 7) {
                    ((BaseNavigationActivity) getActivity()).openInformationPage();
                }

                if (position == 8) {
                    ((BaseNavigationActivity) getActivity()).openStatementPage();
                }

                if (position == 9) {
                    ((BaseNavigationActivity) getActivity()).openComplaintPage();
                }

                if (position == 10) {
                    ((BaseNavigationActivity) getActivity()).openChangepinPage();
                }

                if (position == 11) {
                    ((BaseNavigationActivity) getActivity()).openAboutusPage();
                }


                if (position == 12) {
                    ((BaseNavigationActivity) getActivity()).openMyCommision();
                }
                if (position == 13) {
                    ((BaseNavigationActivity) getActivity()).openMyCommisionDatewise();
                }
                if (position == 14) {

                    ((BaseNavigationActivity) getActivity()).openMyProfile();
                }
            }
        });
        // Mapping for the gridHome1 tile order: position 1 is labelled "Dealer" and calls
        // openDealerPage, and position 11 ("Notification") is a tile gridHome lacks.
        gridHome1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                if (position == 0) {
                    ((BaseNavigationActivity) getActivity()).openCreatuserPage();


                }
                if (position == 1) {
                    ((BaseNavigationActivity) getActivity()).openDealerPage();

                }


                if (position == 2) {
                    ((BaseNavigationActivity) getActivity()).openPaymentPage();

                }

                if (position == 3) {
                    ((BaseNavigationActivity) getActivity()).openReportsPage();
                }



                if (position == 4) {
                    ((BaseNavigationActivity) getActivity()).openBankPage();

                }

                if (position == 5) {
                    ((BaseNavigationActivity) getActivity()).openOfferPage();
                }

                if (position == 6) {
                    ((BaseNavigationActivity) getActivity()).openInformationPage();
                }

                if (position == 7) {
                    ((BaseNavigationActivity) getActivity()).openStatementPage();
                }

                if (position == 8) {
                    ((BaseNavigationActivity) getActivity()).openComplaintPage();
                }

                if (position == 9) {
                    ((BaseNavigationActivity) getActivity()).openChangepinPage();
                }

                if (position == 10) {
                    ((BaseNavigationActivity) getActivity()).openAboutusPage();

                }

                if (position == 11) {
                    ((BaseNavigationActivity) getActivity()).openNotificationPage();
                }
                if (position == 12) {
                    ((BaseNavigationActivity) getActivity()).openMyCommision();
                }

                if (position == 13) {
                    ((BaseNavigationActivity) getActivity()).openMyCommisionDatewise();
                }
                if (position == 14) {

                    ((BaseNavigationActivity) getActivity()).openMyProfile();
                }


            }
        });

        // Mapping for the gridHome2 tile order: "Create User" and "Money Transfer" sit at 5 and 6,
        // so every later tile is two places on from gridHome (Bank is 7 here, 5 there).
        gridHome2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                if (position == 0) {
                    ((BaseNavigationActivity) getActivity()).openRechargePage();
                }
                if (position == 1) {
                    ((BaseNavigationActivity) getActivity()).openDthBooking();
                }
                if (position == 2) {
                    ((BaseNavigationActivity) getActivity()).openSearchNumber();
                }
                if (position == 3) {

                    ((BaseNavigationActivity) getActivity()).openPaymentPage();

                }

                if (position == 4) {
                    ((BaseNavigationActivity) getActivity()).openReportsPage();
                }

                if (position == 5) {
                    ((BaseNavigationActivity) getActivity()).openCreatuserPage();
                }
                if (position == 6) {
                    ((BaseNavigationActivity) getActivity()).openMoneyTfr();
                }


                if (position == 7) {
                    ((BaseNavigationActivity) getActivity()).openBankPage();
                }
                if (position == 8) {
                    ((BaseNavigationActivity) getActivity()).openOfferPage();
                }

                if (position == 9) {
                    ((BaseNavigationActivity) getActivity()).openInformationPage();
                }

                if (position == 10) {
                    ((BaseNavigationActivity) getActivity()).openStatementPage();
                }

                if (position == 11) {
                    ((BaseNavigationActivity) getActivity()).openComplaintPage();
                }

                if (position == 12) {
                    ((BaseNavigationActivity) getActivity()).openChangepinPage();
                }

                if (position == 13) {
                    ((BaseNavigationActivity) getActivity()).openAboutusPage();
                }


                if (position == 14) {
                    ((BaseNavigationActivity) getActivity()).openMyCommision();
                }
                if (position == 15) {
                    ((BaseNavigationActivity) getActivity()).openMyCommisionDatewise();
                }

                if (position == 16) {

                    ((BaseNavigationActivity) getActivity()).openMyProfile();
                }

            }
        });
        // With no network there is only a toast and no user-details fetch, so no missing-document
        // snackbar appears; the balance task was already started either way.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // user_details_url is assigned only on this branch, and GetUserDetails reads it, so
            // the task must start after this line.
            user_details_url = "https://api-host.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;

            // With AsyncTask's default serial executor, this task's background step starts only
            // after GetBalanceDetails' background step finishes.
            new GetUserDetails().execute();
        }

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void updateBalance() {

        progressBar.setVisibility(View.VISIBLE);

        String result = "";
        // When the request throws, result keeps its initial empty string instead of becoming null.
        try {
            result = CustomHttpClient.executeHttpGet(balance_url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = result.toString();

        if (response == null) {
            progressBar.setVisibility(View.GONE);
            tv_rs.setText("Rs. -");
            Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.GONE);
            try {

                JSONObject obj = new JSONObject(response);

                // getString and getJSONObject throw on a missing key and send control to the
                // catch; optString returns "" when Balance is absent.
                status = obj.getString("Status");
                String message = obj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                JSONObject wvalues = obj.getJSONObject("Data");
                Balance = wvalues.optString("Balance");
                Log.e(TAG, "Balance : " + Balance);

            } catch (JSONException e) {
                tv_rs.setText("Rs. -");
                e.printStackTrace();
            }

            tv_rs.setText("Rs. " + Balance);
        }

    }

    /**
     * Asks the server for the current news by sending the text "news " plus the PIN as the message
     * parameter, then stores and shows the reply.
     */
    private void updatenews() {

        String Recmsg = "news "+AppUtils.RECHARGE_REQUEST_PIN;
        String url = "https://api-host.example/ReCharge/APIs.aspx?";
        String s = "Mob=<mobile_number>&message=<message>&source=ANDROID";
        // Placeholders are filled with replaceAll; the message is URL-encoded first, so a PIN of
        // 1234 becomes "news+1234", and encoding also turns any $ or \ into %24 or %5C, which
        // replaceAll would otherwise treat as special.
        s = s.replaceAll("<message>", URLEncoder.encode(Recmsg)).
                replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        // The query carries the PIN, so only the base address is logged
        Log.e(TAG,"news url : "+url);
        final String news_url = url + s;
        // The request runs off the main thread; a failed one keeps the saved news and the ticker
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                String result="";
                try {
                    result = CustomHttpClient.executeHttpGet(news_url);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning null, not "", lets onPostExecute tell a failed request from an
                    // empty reply; an empty reply would still be saved and shown.
                    return null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(String res) {
                // The fragment may be detached by the time the request ends, and getActivity would
                // then be null; a failure also leaves the saved text and the ticker as they were.
                if (res == null || getActivity() == null) return;
                SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editors = sPref.edit();

                // The raw reply becomes the stored message that onCreateView reads on the next
                // visit; commit writes it synchronously on the main thread.
                editors.putString(AppUtils.NewMsg_PREFERENCE,res);
                editors.commit();
                System.out.println("res="+res);
                news.setText(res+"                    "+res+"                    "+res+"                    "+res);
            }
        }.execute();
    }

    /**
     * Sets the toolbar title to the home string and hides both tab bars of the host activity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));

        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }


    /**
     * Adapter for gridHome that builds each tile from Name and Images at the same index.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;


        public MyAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            // The count comes from Images alone, so Name must hold at least as many entries or
            // getView will run past its end.
            return Images.length;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data object; the click handlers work from the position alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell when one is passed in and inflates design_grid only when
         * convertView is null.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            if (convertView == null) {
                gridView = inflater.inflate(R.layout.design_grid, null);
            } else {
                gridView = convertView;
            }

            // Title and icon are bound on every call so recycled cells show the current item
            TextView textView = (TextView) gridView
                    .findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) gridView
                    .findViewById(R.id.image_grid);
            textView.setText(Name[position]);
            imageView.setImageResource(Images[position]);

            return gridView;
        }


    }

    /**
     * Adapter for gridHome1, built from Name1 and Images1.
     */
    public class MyAdapter1 extends BaseAdapter {
        private Context context;


        public MyAdapter1(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            // Taking the shorter length keeps getView inside both arrays if one grows without the
            // other; with 15 each the grid shows 15 tiles.
            return Math.min(Images1.length, Name1.length);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            if (convertView == null) {
                gridView = inflater.inflate(R.layout.design_grid, null);
            } else {
                gridView = convertView;
            }

            TextView textView = (TextView) gridView
                    .findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) gridView
                    .findViewById(R.id.image_grid);
            textView.setText(Name1[position]);
            imageView.setImageResource(Images1[position]);

            return gridView;
        }


    }

    /**
     * Adapter for gridHome2, built from Name2 and Images2 with the same recycling pattern as
     * MyAdapter.
     */
    public class MyAdapter2 extends BaseAdapter {
        private Context context;


        public MyAdapter2(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            // As in MyAdapter, Name2 must be at least as long as Images2.
            return Images2.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            if (convertView == null) {
                gridView = inflater.inflate(R.layout.design_grid, null);
            } else {
                gridView = convertView;
            }

            TextView textView = (TextView) gridView
                    .findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) gridView
                    .findViewById(R.id.image_grid);
            textView.setText(Name2[position]);
            imageView.setImageResource(Images2[position]);

            return gridView;
        }


    }

    /**
     * Fetches the user record in the background and, on the main thread, checks which identity
     * numbers are missing.
     */
    private class GetUserDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHelper serviceHelper = new ServiceHelper();
            try {
                // getInfoData can throw IOException, which is caught below together with JSON
                // errors, leaving the fields from any earlier step unchanged.
                String jsonStr = serviceHelper.getInfoData(user_details_url);
                // The query carries the PIN, so it is cut off before logging
                Log.e("user_details_url", user_details_url.split("&PinNo=")[0]);
                Log.e("JSON DATA", jsonStr);

                JSONObject obj = new JSONObject(jsonStr);

                status = obj.getString("Status");
                String message = obj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);


                JSONObject wvalues = obj.getJSONObject("Data");

                // optString returns "" for an absent key and the text "null" for a JSON null,
                // which is why onPostExecute compares against "null".
                AddharNo = wvalues.optString("AddharNo");
                PanNo = wvalues.optString("PanNo");
                GSTNo = wvalues.optString("GSTNo");


            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, " JSONException " + e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, " IOException " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if ("True".equalsIgnoreCase(status) && AddharNo != null) {

                // Only the first matching pair produces a snackbar. With Aadhar and PAN both
                // "null", this one shows and stays until OK is tapped; with PAN and GST "null"
                // only the third shows, for the long duration. A single missing number, or "" from
                // an absent key, shows nothing.
                if (AddharNo.equalsIgnoreCase("null") && PanNo.equalsIgnoreCase("null")) {
                    Snackbar.make(coordinatorLayout,"Aadhar number or Pan number must be required", Snackbar.LENGTH_INDEFINITE)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((BaseNavigationActivity) getActivity()).openMyProfile();
                                }
                            }).show();

                } else if (AddharNo.equalsIgnoreCase("null") && GSTNo.equalsIgnoreCase("null")) {

                    Snackbar.make(coordinatorLayout,
                            "Aadhar number or GST number must be required",
                            Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((BaseNavigationActivity) getActivity()).openMyProfile();
                                }
                            }).show();

                } else if (PanNo.equalsIgnoreCase("null") && GSTNo.equalsIgnoreCase("null")) {
                    Snackbar.make(coordinatorLayout,
                            "PAN number or GST number must be required",
                            Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((BaseNavigationActivity) getActivity()).openMyProfile();
                                }
                            }).show();


                }
            }

        }

    }

    /**
     * Reads the balance reply with HttpURLConnection in the background and hands the raw text, or
     * null on any failure, to onPostExecute.
     */
    private class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request, so the spinner shows before any network
            // work starts.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(balance_url);
                // The query carries the PIN, so it is cut off before logging
                Log.d("balance_url : ", balance_url.split("&PinNo=")[0]);

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                // getInputStream throws IOException for an HTTP error status, which lands in the
                // catch below and yields null.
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
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "balance_url  Error :  " + e);
                return null;
            } finally {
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The spinner is hidden before the detached check, so it is not left spinning on any
            // path where the fragment is still on screen.
            progressBar.setVisibility(View.GONE);
            if (getActivity() == null) return;

            Log.e(TAG, "response : " + response);

            // A failed request still calls updatenews, so the ticker is refreshed whether or not
            // the balance loaded.
            if (response == null) {
                updatenews();
                tv_rs.setText("Rs. -");

                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject obj = new JSONObject(response);

                    status = obj.getString("Status");
                    String message = obj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONObject wvalues = obj.getJSONObject("Data");
                    Balance = wvalues.optString("Balance");
                    Log.e(TAG, "Balance : " + Balance);

                } catch (JSONException e) {
                    tv_rs.setText("Rs. -");
                    e.printStackTrace();
                }

                // A parse failure that happens before Balance is assigned leaves the "Rs. -" set
                // by the catch above, as long as no earlier reply set Balance.
                if (Balance != null) tv_rs.setText("Rs. " + Balance);
                // The news request starts only after the balance result is handled, on both the
                // success and failure paths.
                updatenews();

            }

        }

    }


}
