/*
 * Lets the user choose a start and end date, then fetches a daily statement for that range from a
 * web service and shows one row per day in a list. Tapping either date field opens a date picker
 * seeded from one shared Calendar, and the chosen day is written into that field as text. On
 * submit, onClick checks both fields and the network, stores the request URL in a field and starts
 * GetDailyReport. That task downloads and parses the JSON off the main thread into
 * daily_statement_list, then fills the list on the main thread. The URL field and the list field
 * carry the state from the click handler to the task.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.LazyAdapterDailyStatementGridView;
import com.mobile.bonrix.deetelrecharge.model.DailyStatementsModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for both date fields and the submit button, so onClick
 * tells them apart by comparing view references.
 */
public class DailyFragment extends Fragment implements View.OnClickListener{

    /**
     * Both pickers share this calendar, so each picker opens on the last date chosen in either
     * field. Each pick overwrites it before it is formatted, which means the two fields, not this
     * calendar, hold the selected range.
     */
    Calendar myCalendar = Calendar.getInstance();
    private EditText et_startdate, et_enddate;
    private Button btn_submit;
    private View view;
    private String TAG = "DailyFragment";
    /**
     * Set by the submit branch of onClick just before the task starts, and read by doInBackground.
     */
    private String Daily_report_url;

    private DailyStatementsModel dailyStatementsModel;
    private ArrayList<DailyStatementsModel> daily_statement_list;
    private String status;
    /**
     * Hold one JSON record's raw strings; they are overwritten for each record in the background
     * loop and used only to build that record's model.
     */
    String CreatedDate, openingbal, compayin, compayout, Bookingin, surchargein, surchargeout, paymentin, paymentout, revertin, revertout, refundin, refundout, closingbal;

    ProgressDialog progressDialog;

    ListView lazyList;
    HorizontalScrollView scrollView;
    LazyAdapterDailyStatementGridView adapterDailyStmt;


    /**
     * Stores the text under the key msg in the arguments bundle; nothing in this class reads it
     * back.
     */
    public static DailyFragment newInstance(String text) {
        DailyFragment f = new DailyFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_daily, container, false);

        // Created once per view and not cancelable, so the user cannot dismiss it while a request
        // runs; the task shows and dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // initComponents must run first, because addComponents attaches listeners to the views it
        // looks up.
        initComponents(view);
        addComponents();
        return view;
    }

    private void initComponents(View view){

        et_startdate = (EditText) view.findViewById(R.id.et_startdate);
        et_enddate = (EditText) view.findViewById(R.id.et_enddate);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        lazyList = (ListView) view.findViewById(R.id.lazyList);

        scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);

    }

    private void addComponents(){

        btn_submit.setOnClickListener(this);
        et_startdate.setOnClickListener(this);
        et_enddate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // These are separate ifs, but only one can match because v is a single view.
        if (v == et_startdate) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    // monthOfYear from the picker is zero-based, as Calendar.MONTH is, so it is
                    // passed through unchanged.
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    updateLabelStart();

                }

            };

            // The picker opens on the calendar's current year, month and day; after an earlier
            // pick, that is the last date chosen in either field.
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();

        }
        if (v == et_enddate) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    updateLabelEnd();

                }

            };

            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        if (v == btn_submit) {
            String startdate = et_startdate.getText().toString().trim();
            String enddate = et_enddate.getText().toString().trim();
            String Mobileno = AppUtils.RECHARGE_REQUEST_MOBILENO;
            String Pinno = AppUtils.RECHARGE_REQUEST_PIN;


            // A missing start date is reported first, and the end date is checked only once a
            // start date exists, so at most one toast appears per tap.
            if (startdate.length() == 0) {
                Toast.makeText(getActivity(), "Please select Start Date", Toast.LENGTH_SHORT).show();
            }
            else if (enddate.length() == 0) {
                Toast.makeText(getActivity(), "Please select End Date", Toast.LENGTH_SHORT).show();
            }
            else if(startdate.length() > 0 && enddate.length() > 0){
                // The dates are appended as the text shown in the fields, in the yyyy/MM/dd form
                // written by the update methods.
                Daily_report_url = "https://mobile-topup.example/ReCharge/AndroidApi.asmx/DailyStatement?MobileNo="+ Mobileno +"&PinNo="+ Pinno +"&StartDate="+ startdate + "&EndDate=" + enddate;

                // The URL is stored even when offline; no task starts then, and the next submit
                // rebuilds it.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetDailyReport().execute();
                }

            }

        }

    }

    /**
     * Locale.US keeps the digits and separators the same whatever the device locale; this text is
     * what the submit handler sends to the server.
     */
    private void updateLabelStart() {

        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et_startdate.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Uses the same format as the start field, so both dates reach the request in one form.
     */
    private void updateLabelEnd() {

        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et_enddate.setText(sdf.format(myCalendar.getTime()));

    }



    /**
     * Async task class to get json by making HTTP call
     */
    private class GetDailyReport extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the download starts; onPostExecute dismisses it.
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHelper sh = new ServiceHelper();
            // A new list for each run keeps rows from an earlier request out of this one;
            // onPostExecute reads this field when the run ends.
            daily_statement_list = new ArrayList<>();
            try {
                String jsonStr = sh.getInfoData(Daily_report_url);
                Log.d("JSON DATA", jsonStr);
                Log.e("JSON DATA", jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);

                status = jsonObject.getString("Status");
                String message = jsonObject.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                JSONArray recordsArray = jsonObject.getJSONArray("Data");
                // Each element becomes one model. An empty Data array leaves the list empty, and
                // onPostExecute reports that as no data.
                for (int i = 0; i < recordsArray.length(); i++) {
                    JSONObject uObject = recordsArray.getJSONObject(i);
                    CreatedDate = uObject.optString("CreatedDate");
                    openingbal = uObject.optString("openingbal");
                    compayin = uObject.optString("compayin");
                    compayout= uObject.optString("compayout");
                    Bookingin = uObject.optString("Bookingin");
                    surchargein = uObject.optString("surchargein");
                    surchargeout= uObject.optString("surchargeout");
                    paymentin = uObject.optString("paymentin");
                    paymentout = uObject.optString("paymentout");
                    revertin= uObject.optString("revertin");
                    revertout = uObject.optString("revertout");
                    refundin = uObject.optString("refundin");
                    refundout = uObject.optString("refundout");
                    closingbal= uObject.optString("closingbal");

                    dailyStatementsModel = new DailyStatementsModel();
                    dailyStatementsModel.setCreatedDate(CreatedDate);
                    // optString returns an empty string for a missing key, so a missing amount
                    // reaches Double.valueOf as empty text and throws NumberFormatException, which
                    // is caught below.
                    dailyStatementsModel.setOpeningbal(Double.valueOf(openingbal));
                    dailyStatementsModel.setCompayin(Double.valueOf(compayin));
                    dailyStatementsModel.setCompayout(Double.valueOf(compayout));
                    dailyStatementsModel.setBookingin(Double.valueOf(Bookingin));
                    dailyStatementsModel.setSurchargein(Double.valueOf(surchargein));
                    dailyStatementsModel.setSurchargeout(Double.valueOf(surchargeout));
                    dailyStatementsModel.setPaymentin(Double.valueOf(paymentin));
                    dailyStatementsModel.setPaymentout(Double.valueOf(paymentout));
                    dailyStatementsModel.setRevertin(Double.valueOf(revertin));
                    dailyStatementsModel.setRevertout(Double.valueOf(revertout));
                    dailyStatementsModel.setRefundin(Double.valueOf(refundin));
                    dailyStatementsModel.setRefundout(Double.valueOf(refundout));
                    dailyStatementsModel.setClosingbal(Double.valueOf(closingbal));

                    daily_statement_list.add(dailyStatementsModel);
                }

            }catch (JSONException | NumberFormatException e) { // a missing amount crashed the app
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getActivity() == null) {
                return; // the screen was left (or turned) meanwhile; its dialog went with it
            }
            progressDialog.dismiss();

            // size() is never negative, so this branch is the empty case.
            if (daily_statement_list.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
                lazyList.setAdapter(null); // the rows of the dates asked before stayed on show
            }
            else{
                // The horizontal scroller is made visible only when rows exist; the empty branch
                // leaves its visibility as it was.
                scrollView.setVisibility(View.VISIBLE);
                // A new adapter over the new list replaces the previous one on each successful
                // fetch.
                adapterDailyStmt = new LazyAdapterDailyStatementGridView(getActivity(), daily_statement_list);
                lazyList.setAdapter(adapterDailyStmt);
                adapterDailyStmt.notifyDataSetChanged();
            }
        }

    }

}
