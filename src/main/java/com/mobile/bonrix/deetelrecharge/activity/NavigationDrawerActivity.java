/*
 * Sets up the post-login drawer screen. It binds views, restores the saved user id and PIN into
 * AppUtils when they are empty, wires the drawer toggle and menu listener, and opens the home page
 * on a fresh start. Drawer taps route to open methods inherited from BaseNavigationActivity and
 * then close the drawer.
 */
package com.mobile.bonrix.deetelrecharge.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;

import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

/** The screen after login: BaseNavigationActivity set up here, since its onCreate(Bundle, PersistableBundle) is never called. */
public class NavigationDrawerActivity extends BaseNavigationActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        // Binding must follow setContentView, because it looks views up in the inflated layout;
        // drawerLayout, toolbar and navView used below are inherited fields.
        ButterKnife.bind(this);

        // After the process was restarted, the session comes back from the login's preferences
        if (AppUtils.RECHARGE_REQUEST_MOBILENO.equals("")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Missing keys fall back to empty strings, so a user with no saved login keeps empty
            // values.
            AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString(AppUtils.USERID_PREFERENCE, "");
            AppUtils.RECHARGE_REQUEST_PIN = preferences.getString(AppUtils.PASSWORD_PREFERENCE, "");
        }

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state, and the
        // listener added above keeps it in step afterwards.
        toggle.syncState();
        navView.setNavigationItemSelectedListener(this);

        // On recreation the fragment manager restores its fragments itself, so home is opened only
        // on a fresh start.
        if (savedInstanceState == null) {
            openHomePage();
        }
    }

    /** The drawer reaches the pages no Home tile opens */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_dth:
                openDthBookingPage();
                break;
            case R.id.nav_datewise_report:
                openDateWiseReport();
                break;
            case R.id.nav_money_transfer:
                openMoneyTransfer();
                break;
            case R.id.nav_dmt_registration:
                openDMTRegistration();
                break;
            case R.id.nav_transfer:
                openTransferPage();
                break;
            case R.id.nav_revert:
                openRevertPage();
                break;
            case R.id.nav_payment_request:
                openPaymentrequestPage();
                break;
        }
        // Any item closes the drawer, including ids not listed above, and returning true shows the
        // tapped item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
