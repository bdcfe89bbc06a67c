/*
 * Hosts a three-page money-transfer pager: a beneficiary list, an add-beneficiary form and a
 * transaction list, each created with its page index as a string argument. onCreateView binds the
 * ViewPager through ButterKnife, attaches a child-fragment adapter, and links the activity's
 * second tab strip to the pager, which takes its tab labels from getPageTitle.
 * setToolbarForFragment then shows that strip and hides the first.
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

public class BenifiListFragment extends BaseFragment {


    public BenifiListFragment() {
    }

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
        View view = inflater.inflate(R.layout.fragment_benifilist, container, false);
        // This must run before pager is used, since it assigns the @BindView field.
        ButterKnife.bind(this,view);
        AppUtils.position = 19;

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity)getActivity()).getTabs1().setupWithViewPager(pager);

        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText("Money Transfer");
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);
    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return DMTBenificiaryListFragment.newInstance("0");
                case 1:
                    return DMTAddBenificeryFragment1.newInstance("1");
                case 2:
                    return DMTTransactionFragment.newInstance("2");
                // ViewPager only asks for positions below getCount, so 0 through 2 are the cases
                // requested.
                default:
                    return null;
                }
        }

        @Override
        public int getCount() {
            // This count must stay in step with the cases in getItem and getPageTitle; raising it
            // without adding a case yields a null page and a null title.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Beneficiary List";
                case 1:
                    return "Add Beneficiary";
                case 2:
                    return "Transactions";

            }
            return null;
        }
    }

}
