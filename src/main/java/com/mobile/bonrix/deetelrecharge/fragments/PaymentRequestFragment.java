/*
 * Shows the payment-request screen by inflating a fixed layout, writing its value into
 * AppUtils.position and setting the toolbar title with both tab rows hidden.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

/**
 * Payment requests: the layout holds PaymentRequestListFragment.
 */
public class PaymentRequestFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.position = 9;
        // Returns the inflated layout directly; this class makes no view lookups, bindings or
        // requests.
        return inflater.inflate(R.layout.fragment_paymentrequest, container, false);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.payment_request));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
