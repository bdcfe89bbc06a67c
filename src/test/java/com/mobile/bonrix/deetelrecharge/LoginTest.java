/*
 * Drives the login screen end to end under the Flow runner. Each test starts MainActivity through
 * Flow or Robolectric, types into the login form, and reads back toasts, dialogs, started
 * activities and the stub server's counters. A @Before hook resets the server's store first. The
 * tests cover the first-run request for contacts and call log, and a good login that lands on the
 * drawer activity's home fragment. They also cover each refusal message, remember-me, the demo
 * account picker and the forgot-PIN page.
 */
package com.mobile.bonrix.deetelrecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mobile.bonrix.deetelrecharge.activity.MainActivity;
import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;
import com.mobile.bonrix.deetelrecharge.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1, 2, 5: start (asking for contacts and call log), log in, forgot PIN. */
@RunWith(Flow.Runner.class)
public class LoginTest {

    /**
     * Resetting before each test, rather than after, means a test that fails midway still leaves
     * the next one a fresh store.
     */
    @Before
    public void reset() {
        Flow.server().store.reset();
    }

    @Test
    public void startShowsLoginAndLogsIn() {
        // Checks that the runner installed the app's own Application subclass, which the rest of
        // the flow relies on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Rechargexp);
        MainActivity main = Flow.start();
        // The app bar is hidden on the login screen; GONE rather than INVISIBLE, so it takes no
        // layout space.
        assertEquals(View.GONE, main.getAppbarLayout().getVisibility());
        // Counts the server's plain-connection calls so far; the last assertion requires the whole
        // login and home load to add none.
        int clear = Flow.server().clearCalls.get();
        Flow.typeLogin(main, "9999999994", "1234");
        assertEquals("Welcome To Sample Topup", Flow.toast());
        NavigationDrawerActivity home = Flow.next(main, NavigationDrawerActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // Lets the home screen finish its startup requests before the counter is compared, so late
        // calls are counted too.
        Flow.idle();
        assertEquals("mobile and PIN go over TLS only", clear, Flow.server().clearCalls.get());
    }

    @Test
    public void startAsksForContactsAndCallLogUntilGranted() {
        String[] both = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the request instead of showing a system prompt; its requestCode is
        // fed back below.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(both, asked.requestedPermissions);
        assertTrue(main.findViewById(R.id.login_Email).isShown());
        // While asking, the login field stays visible behind the permission activity that
        // Robolectric records as started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        int granted = PackageManager.PERMISSION_GRANTED;
        // With both granted, no further activity is started, and a later fresh start asks for
        // nothing.
        main.onRequestPermissionsResult(asked.requestCode, both, new int[]{granted, granted});
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.login_Email).isShown());
        MainActivity again = Flow.start();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(again.findViewById(R.id.login_Email).isShown());
    }

    @Test
    public void blankFieldsWrongPinAndNoNetworkAreTold() {
        MainActivity main = Flow.start();
        // The checks run in order: mobile, then PIN, then the server. Each toast is read before
        // the next attempt.
        Flow.typeLogin(main, "", "1234");
        assertEquals("Mobile Number field is blank.", Flow.toast());
        Flow.typeLogin(main, "9999999994", "");
        assertEquals("Password field is blank.", Flow.toast());
        Flow.typeLogin(main, "9999999994", "4321");
        assertEquals("Sorry!! Incorrect Mobile Number or Password.", Flow.toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so even correct credentials are
        // refused and no screen opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        Flow.typeLogin(main, "9999999994", "1234");
        assertEquals("Internet Connection Not Available", Flow.toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rememberMeFillsTheFormNextTime() {
        MainActivity main = Flow.start();
        ((CheckBox) main.findViewById(R.id.checkbox_remember)).setChecked(true);
        // Logging in with the box ticked keeps both fields, so a new MainActivity shows them
        // prefilled.
        Flow.typeLogin(main, "9999999993", "1234");
        MainActivity again = Flow.start();
        assertEquals("9999999993", ((EditText) again.findViewById(R.id.login_Email)).getText().toString());
        assertEquals("1234", ((EditText) again.findViewById(R.id.login_Password)).getText().toString());
        ((CheckBox) again.findViewById(R.id.checkbox_remember)).setChecked(false);
        Flow.typeLogin(again, "9999999993", "1234");
        // Logging in with the box cleared drops the saved number, so the next start shows an empty
        // field.
        assertEquals("", ((EditText) Flow.start().findViewById(R.id.login_Email)).getText().toString());
    }

    @Test
    public void demoDialogFillsTheChosenAccount() {
        MainActivity main = Flow.start();
        main.findViewById(R.id.login_tv_demo).performClick();
        Flow.idle();
        // Choosing Distributor and then Submit fills that demo account's number 9999999993 and PIN
        // 1234 into the form.
        Flow.click(Flow.dialog().getWindow().getDecorView(), "Distributor");
        Flow.click(Flow.dialog().getWindow().getDecorView(), "Submit");
        assertEquals("9999999993", ((EditText) main.findViewById(R.id.login_Email)).getText().toString());
        assertEquals("1234", ((EditText) main.findViewById(R.id.login_Password)).getText().toString());
    }

    @Test
    public void forgotPinTellsWhoResetsItAndBackReturnsToLogin() {
        MainActivity main = Flow.start();
        main.findViewById(R.id.login_forget).performClick();
        Flow.idle();
        String page = Flow.text(main.getWindow().getDecorView());
        // The page text is the failure message, so a mismatch shows what was actually rendered.
        assertTrue(page, page.contains("Forgot PIN") && page.contains("reset by your distributor or admin"));
        main.onBackPressed();
        Flow.idle();
        // Back leaves the forgot-PIN page without closing MainActivity; a visible login button
        // proves the form is back.
        assertTrue(main.findViewById(R.id.Login_btn).isShown());
    }
}
