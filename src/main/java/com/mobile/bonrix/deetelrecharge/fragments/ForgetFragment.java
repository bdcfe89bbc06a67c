package com.mobile.bonrix.deetelrecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseActivity;

/** Forgot PIN: the server has no PIN reset, so the page tells who can reset it. */
public class ForgetFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget, container, false);
    }

    /**
     * Casts to BaseActivity, not BaseNavigationActivity as the other screens do. It sets the title
     * through the activity instead of a toolbar text view.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseActivity) getActivity()).getAppbarLayout().setVisibility(View.VISIBLE);
        getActivity().setTitle(R.string.forget_pin);
    }
}
