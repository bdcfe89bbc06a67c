package com.mobile.bonrix.deetelrecharge.activity;

import android.os.Bundle;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.fragments.LoginFragment;
import com.mobile.bonrix.deetelrecharge.fragments.PermissionFragment;

/** Launcher: the login form, and PermissionFragment (no view) asking for contacts and call log. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the fragment manager restores both
        // fragments, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment())
                    .add(new PermissionFragment(), null).commit();
        }
    }
}
