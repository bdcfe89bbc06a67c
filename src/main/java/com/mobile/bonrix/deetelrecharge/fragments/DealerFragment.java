/*
 * Shows a static dealer screen. onCreateView only inflates its layout, with no listeners or data,
 * and setToolbarForFragment sets the title from a string resource and hides both tab rows of the
 * host BaseNavigationActivity.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;

public class DealerFragment extends  BaseFragment {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

	    return inflater.inflate(R.layout.fragment_dealer, container, false);
	}
	
	/**
	 * The host is cast without a check, so this may only be called while the fragment is attached
	 * to a BaseNavigationActivity.
	 */
	@Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.delaer));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
	
    }
}
