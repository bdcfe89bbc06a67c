/*
 * Shows a static information screen. It inflates its layout, records its screen number and, when
 * asked, sets the host activity's toolbar title and hides both of its tab bars.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

public class InformationFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        // Writes this screen's number into the shared static AppUtils.position, as the other
        // fragments do with their own values.
        AppUtils.position = 8;

        return view;
    }
    /**
     * Casts the host to BaseNavigationActivity, so it throws ClassCastException when the fragment
     * sits in any other activity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.information));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
