/*
 * Shows a report for one chosen day as three tabbed pages. The day is picked from a dialog or
 * stepped one day back or forward with the arrow buttons. myCalendar holds the selected day, and
 * every change goes through updateLabelStart, which writes the formatted day into the text field
 * and into the shared AppUtils.date. After each change a new SectionPagerAdapter is set on the
 * pager and the host activity's second tab row is linked to it again. Each page is a
 * MydownLinePaymentDateFragment built with its index as a string, and setToolbarForFragment shows
 * that second tab row and hides the first.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateWiseReportFragment extends  BaseFragment {

    EditText et_date;
    ImageButton ib_left, ib_right;
    /**
     * Starts at the current day and time; later only year, month and day are changed, so the time
     * part is never shown in the label.
     */
    Calendar myCalendar = Calendar.getInstance();

    @BindView(R.id.pager)
    ViewPager pager;
    private SectionPagerAdapter sectionPagerAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_datewisereport, container, false);
        ButterKnife.bind(this, mView);
        AppUtils.position = 21;
        // Must run before updateLabelStart, which writes into et_date; et_date is null until
        // initComponent finds it.
        initComponent(mView);
        updateLabelStart();
        // The adapter is built after the label, so AppUtils.date already holds the starting day
        // when the pages are created.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);

        return mView;
    }

    private void initComponent(View mView) {
        et_date = (EditText) mView.findViewById(R.id.et_startdate);
        ib_left = (ImageButton) mView.findViewById(R.id.iv_left);
        ib_right = (ImageButton) mView.findViewById(R.id.iv_right);

        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh listener is made on each click; it writes into the shared myCalendar, so
                // the arrows then step from the picked day.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        // monthOfYear is zero-based like Calendar.MONTH, so it passes through
                        // unchanged; the MM pattern prints index 0 as 01.
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelStart();
                        // reload the tabs for the picked day, as the arrows do
                        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
                        pager.setAdapter(sectionPagerAdapter);
                        ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);
                    }

                };
                // The dialog opens on the currently selected day, not on today.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ib_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Calendar.add carries across boundaries: one day back from the first of January
                // lands on 31 December of the previous year.
                myCalendar.add(Calendar.DATE, -1);
                updateLabelStart();

                // A new adapter is set and setupWithViewPager is called again so that the tab row
                // follows the new adapter.
                sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
                pager.setAdapter(sectionPagerAdapter);
                ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);

            }
        });

        ib_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Mirrors the left arrow; one day forward from the last day of a month gives day 1
                // of the next month.
                myCalendar.add(Calendar.DATE, 1);
                updateLabelStart();

                sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
                pager.setAdapter(sectionPagerAdapter);
                ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);

            }
        });
    }

    private void updateLabelStart() {

        String myFormat = "yyyy/MM/dd";
        // Locale.US keeps ASCII digits whatever the device locale; the fields are zero-padded, so
        // month index 2 and day 7 print as 03 and 07.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        // The same string goes to both the shared field and the text field, so the two always
        // agree after each change.
        AppUtils.date= sdf.format(myCalendar.getTime());

        et_date.setText(sdf.format(myCalendar.getTime()));
    }



    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText("DateWise Report");
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);

    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position yields the same fragment type, told apart only by its index as a
            // string; the null default is never reached while getCount returns 3.
            switch (position) {
                case 0:
                    return MydownLinePaymentDateFragment.newInstance("0");

                case 1:
                    return MydownLinePaymentDateFragment.newInstance("1");

                case 2:
                    return MydownLinePaymentDateFragment.newInstance("2");
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem: 0 payments, 1 summary, 2 commission.
            switch (position) {
                case 0:
                    return "MY DOWNLINE PAYMENT";

                case 1:
                    return "SUMMARY";
                case 2:
                    return "COMMISSION";
                default:
                    return null;
            }
        }
    }
}
