/*
 * Shows the recharge amount and commission per service for a single day, with totals, fetched from
 * a web service. The day is held in a Calendar: the left and right arrows move it by one day and
 * the date picker sets it directly. Each change reformats the date into the date field and
 * AppUtils.date, resets both totals to zero and starts GetCommisionList. That task builds its URL
 * from the field's text on the main thread, then downloads and parses rows in the background,
 * adding each row's amounts to the total fields. It finally shows the list and totals, and a fetch
 * for today also starts as soon as the view is created.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.adapter.DatewiseCommissionAdaapter;
import com.mobile.bonrix.deetelrecharge.model.CommissionModel;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setToolbarForFragment below overrides a method of BaseFragment.
 */
public class DateWiseCommissionFragment extends BaseFragment {
    Calendar myCalendar = Calendar.getInstance();
    EditText et_date;
    ListView listView;
    DatewiseCommissionAdaapter commissionAdapter;
    String servicename, commision, rechargeAmount;
    CommissionModel commissionModel;
    List<CommissionModel> commissionArrayList;
    private TextView tv_totalamt, tv_totalcommision;
    private String TAG = "DateWiseCommissionFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressDialog progressDialog;
    private String status;
    private String commission_url, api = "https://topup-board.example/ReCharge/AndroidApi.asmx/";
    ImageButton ib_left, ib_right;
    /**
     * The background task adds each row's amounts into these totals; each reset to zero before a
     * fetch keeps the previous day's sums out of the new day.
     */
    Double total_recharge_amt = 0.0;
    Double total_commission_amt = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datewisecommision, container, false);
        AppUtils.position = 25;
        initComponent(view);
        // Must run before the first fetch: the task builds its URL from the date field's text, and
        // this writes today's date there.
        updateLabelStart();

        // Created before the first task starts, because onPreExecute calls show on it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetCommisionList().execute();
        }

        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calendar.add rolls the month and year as needed, so stepping back from the first
                // of a month lands on the last day of the previous month.
                myCalendar.add(Calendar.DATE, -1);
                updateLabelStart();

                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // The totals are zeroed just before the fetch, so the task sums only the new
                    // day's rows.
                    total_recharge_amt = 0.0;
                    total_commission_amt = 0.0;
                    new GetCommisionList().execute();
                }
            }
        });

        ib_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves forward one day with the same rollover; no upper bound is checked, so
                // later days can be requested.
                myCalendar.add(Calendar.DATE, 1);
                updateLabelStart();

                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    total_recharge_amt = 0.0;
                    total_commission_amt = 0.0;
                    new GetCommisionList().execute();
                }
            }
        });

        return view;
    }
    private void initComponent(View view) {

        // The single date field uses the et_startdate id from this layout.
        et_date         = (EditText) view.findViewById(R.id.et_startdate);

        ib_left         = (ImageButton) view.findViewById(R.id.iv_left);
        ib_right        = (ImageButton) view.findViewById(R.id.iv_right);

        tv_totalamt     = (TextView) view.findViewById(R.id.tv_totalrecharge1);
        tv_totalcommision = (TextView) view.findViewById(R.id.tv_totalcommission1);

        listView        = (ListView) view.findViewById(R.id.rv_Debit);


        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, as Calendar.MONTH is, so it is stored
                        // unchanged.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelStart();
                        // reload for the picked day, as the arrows do
                        total_recharge_amt = 0.0;
                        total_commission_amt = 0.0;
                        new GetCommisionList().execute();
                    }

                };

                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
    }

    /**
     * Writes the same month-first MM/dd/yyyy text to AppUtils.date and to the field; DailyFragment
     * uses a year-first form instead. The field's text is what the request sends.
     */
    private void updateLabelStart() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        AppUtils.date = sdf.format(myCalendar.getTime());
        et_date.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Casts the host to BaseNavigationActivity, so it requires that activity as the host. It sets
     * the toolbar title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText("DateWise Commission");
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private void swiperefresh(View view) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);

                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            new GetCommisionList().execute();
                        }

                    }
                }, 100);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetCommisionList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built here on the main thread because it reads et_date, a view; doInBackground then
            // uses only the stored string.
            commission_url = "https://mobile-topup.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                    "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN +
                    "&Date=" + et_date.getText();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHelper sh = new ServiceHelper();
            // A new list for each run, so rows from the previous day are not shown again.
            commissionArrayList = new ArrayList<>();
            try {
                String jsonStr = sh.getInfoData(commission_url);
                Log.d("JSON DATA", jsonStr);
                Log.e("JSON DATA", jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);

                status = jsonObject.getString("Status");
                String message = jsonObject.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                JSONArray recordsArray = jsonObject.getJSONArray("Data");
                for (int i = 0; i < recordsArray.length(); i++) {
                    JSONObject uObject = recordsArray.getJSONObject(i);

                    servicename = uObject.optString("ServiceName");
                    commision = uObject.optString("Commission");
                    rechargeAmount = uObject.optString("RechargeAmount");

                    // Starting from zero, rows with RechargeAmount 100 and 50 and Commission 2 and
                    // 1.5 leave the totals at 150.0 and 3.5. The recharge amount is added before
                    // the commission is parsed, so a row whose commission fails has already
                    // counted toward the recharge total but adds no model.
                    total_recharge_amt = total_recharge_amt + Double.parseDouble(rechargeAmount);
                    total_commission_amt = total_commission_amt + Double.parseDouble(commision);

                    commissionModel = new CommissionModel();
                    commissionModel.setServiceName(servicename);
                    commissionModel.setCommission(commision);
                    commissionModel.setRechargeAmount(rechargeAmount);

                    commissionArrayList.add(commissionModel);
                }
            } catch (JSONException | NumberFormatException e) { // a missing amount crashed the app
                e.printStackTrace();
            } catch (IOException e) {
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

            Log.e(TAG, "total_recharge_amt " + total_recharge_amt);
            Log.e(TAG, "total_commission_amt " + total_commission_amt);

            // Both branches write the totals. In the empty case they show whatever was summed,
            // normally 0.0 after a reset, because Double.toString prints zero as 0.0.
            if (commissionArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found ..!", Toast.LENGTH_LONG).show();
                // clear the previous day's list and totals
                listView.setAdapter(null);
                tv_totalamt.setText(total_recharge_amt.toString());
                tv_totalcommision.setText(total_commission_amt.toString());
            } else {
                tv_totalamt.setText(total_recharge_amt.toString());
                tv_totalcommision.setText(total_commission_amt.toString());
                // A new adapter over the new list replaces the previous one on each fetch that
                // returns rows.
                commissionAdapter = new DatewiseCommissionAdaapter(getActivity(), commissionArrayList);
                listView.setAdapter(commissionAdapter);
                commissionAdapter.notifyDataSetChanged();
            }
        }
    }



}
