/*
 * Hosts a three-page ViewPager of transfer, revert and child-list screens and ties the activity's
 * second tab row to it, so the tab labels come from getPageTitle. setToolbarForFragment shows that
 * tab row and onDestroyView hides it again.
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

public class PaymentFragment extends BaseFragment {

    private SectionPagerAdapter sectionPagerAdapter;

    @BindView(R.id.pager)
    ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        // Binding fills pager from the inflated view, so it must run before the adapter is set
        // below.
        ButterKnife.bind(this, view);

        AppUtils.position = 4;

        // The child fragment manager makes the pages belong to this fragment, so they go away with
        // it instead of staying in the activity's manager.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());

        // setupWithViewPager builds one tab per page from getPageTitle, and selecting a tab moves
        // the pager.
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a child row's Transfer/Revert page replaces this one: its tabs go with it
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.payment));

        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);
    }


    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page is passed its own position as a string, and the positions match the titles
            // in getPageTitle.
            switch (position) {

                case 0:
                    return TransferFragment.newInstance("0");
                case 1:
                    return RevertFragment.newInstance("1");
                case 2:
                    return ChildListFragment.newInstance("2");

            }

            // Reached only for positions outside 0–2, which the pager does not request while
            // getCount returns 3.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle; a larger count would
            // hand the pager null.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "TRANSFER";
                case 1:
                    return "REVERT";
                case 2:
                    return "CHILD LIST";

            }
            return null;
        }

    }

}
