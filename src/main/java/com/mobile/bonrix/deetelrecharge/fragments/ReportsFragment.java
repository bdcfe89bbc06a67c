/*
 * Shows six report lists as swipeable tabs. onCreateView binds the pager with ButterKnife, fills
 * it from a SectionPagerAdapter on the child fragment manager, and links the host activity's tab
 * bar to it. setToolbarForFragment sets the title and shows that tab bar while hiding the second
 * one. Both methods cast the activity to BaseNavigationActivity, so this fragment works only
 * inside that activity.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

public class ReportsFragment extends BaseFragment {

    @BindView(R.id.pager)
    ViewPager pager;

    private SectionPagerAdapter sectionPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        // Binding must come first, because pager stays null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        AppUtils.position=5;
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than to the activity's.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs().setupWithViewPager(pager);
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.report));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.VISIBLE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Positions follow the same order in getItem and getPageTitle, and getCount fixes the total at
     * six. A new tab needs a case in both switches and a higher count.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each case creates a new fragment. FragmentPagerAdapter calls this only when it holds
            // no fragment for that position yet.
            switch (position) {

                case 0:
                    return DebitlistFragment.newInstance("0");

                case 1:
                    return CreditlistFragment.newInstance("1");

                case 2:
                    return Last10transacationFragment.newInstance("2");

                case 3:
                    return RefundListFragment.newInstance("2");

                case 4:
                    return MyTopUpFragment.newInstance("2");

                case 5:
                    return MydownLinePaymentFragment.newInstance("2");
            }
            return null;
        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "DEBIT";

                case 1:
                    return "CREDIT";

                case 2:
                    return "LAST 25 TRANSACTION";

                case 3:
                    return "REFUND";

                case 4:
                    return "MY TOPUP";

                case 5:
                    return "MY DOWNLINE PAYMENT";

            }
            return null;
        }
    }

}
