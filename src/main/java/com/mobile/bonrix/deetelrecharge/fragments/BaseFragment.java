/*
 * Abstract base for the app's screens. It calls each subclass's setToolbarForFragment once the
 * host activity is created, and forwards fragment additions to the BaseNavigationActivity host.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarForFragment();
    }

    public abstract void setToolbarForFragment();

    public void addFragment(BaseFragment baseFragment, boolean addToBackStack) {

        // Nothing happens when the fragment is detached. The host call always receives true as its
        // second argument, whatever addToBackStack holds.
        if (getActivity() != null) {
            ((BaseNavigationActivity) getActivity()).addFragment(baseFragment, true);
        }
    }


}
