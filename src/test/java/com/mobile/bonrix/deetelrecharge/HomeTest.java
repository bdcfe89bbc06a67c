/*
 * Tests what a logged-in user sees: Home's greeting, balance and news, the tile grid that depends
 * on the user, the drawer's pages, Information and About Us, restoring the session after statics
 * are cleared, surviving a close while requests are pending, and the KYC snackbar. page returns
 * the fragment in the activity's container, which tells which screen is showing, and shown
 * collects every visible text in the window. Each test logs in through Flow against a freshly
 * reset Store.
 */
package com.mobile.bonrix.deetelrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.bonrix.deetelrecharge.activity.FCMmessageActivity;
import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;
import com.mobile.bonrix.deetelrecharge.fragments.AboutusFragment;
import com.mobile.bonrix.deetelrecharge.fragments.ChangepinFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DMTRegistrationFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DMTValidateFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DateWiseCommissionFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DateWiseReportFragment;
import com.mobile.bonrix.deetelrecharge.fragments.DealerFragment;
import com.mobile.bonrix.deetelrecharge.fragments.HomeFragment;
import com.mobile.bonrix.deetelrecharge.fragments.InformationFragment;
import com.mobile.bonrix.deetelrecharge.fragments.MyCommisionFragment;
import com.mobile.bonrix.deetelrecharge.fragments.MyProfileFragment;
import com.mobile.bonrix.deetelrecharge.fragments.PaymentRequestFragment;
import com.mobile.bonrix.deetelrecharge.fragments.RevertFragment;
import com.mobile.bonrix.deetelrecharge.fragments.TransferFragment;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.Store;

/** Jobs 3, 4, 8, 23: Home, the drawer, My Profile, Information and About us. */
@RunWith(Flow.Runner.class)
public class HomeTest {
    private Store store;

    @Before
    public void reset() {
        store = Flow.server().store;
        // Resetting the shared Store keeps balances or profile edits from an earlier test out of
        // the expected strings.
        store.reset();
    }

    private static Fragment page(NavigationDrawerActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String shown(NavigationDrawerActivity a) {
        return Flow.text(a.getWindow().getDecorView());
    }

    @Test
    public void homeGreetsShowsBalanceNewsOpensTilesAndAsksBeforeExit() {
        NavigationDrawerActivity home = Flow.login("9999999994");
        String text = shown(home);
        // The balance shows as "Rs. " followed by Store.money's text for the user's stored
        // balance.
        assertTrue(text, text.contains("Hello, Retailer") && text.contains("Rs. " + Store.money(store.user("9999999994").balance)));
        assertTrue(text, text.contains(store.news));
        Flow.tile(home, "Change Pin");
        assertTrue(page(home) instanceof ChangepinFragment);
        // Back from a tile's page returns to the Home fragment; Back on Home then asks before
        // exiting, and Exit finishes the activity.
        home.onBackPressed();
        Flow.idle();
        assertTrue(page(home) instanceof HomeFragment);
        home.onBackPressed();
        Flow.idle();
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("Are you sure want to Exit?"));
        Flow.click(Flow.dialog().getWindow().getDecorView(), "Exit");
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachUserTypeGetsItsGridAndTilesOpenTheirLabels() {
        // The grid asserted as shown depends on which test user logs in; each of the three mobiles
        // here gets a different one.
        NavigationDrawerActivity user = Flow.login("9999999995");
        assertTrue(user.findViewById(R.id.grid_home).isShown());
        Flow.tile(user, "Commision");
        assertTrue(page(user) instanceof MyCommisionFragment);
        user.onBackPressed();
        Flow.idle();
        Flow.tile(user, "DateWise Commission");
        assertTrue(page(user) instanceof DateWiseCommissionFragment);

        NavigationDrawerActivity fos = Flow.login("9999999996");
        assertTrue(fos.findViewById(R.id.grid_home1).isShown());
        Flow.tile(fos, "Dealer");
        assertTrue(page(fos) instanceof DealerFragment);
        fos.onBackPressed();
        Flow.idle();
        // The Notification tile starts an activity instead of swapping a fragment, so it is
        // checked through the started intent.
        Flow.tile(fos, "Notification");
        Intent started = shadowOf(fos).getNextStartedActivity();
        assertEquals(FCMmessageActivity.class.getName(), started.getComponent().getClassName());

        assertTrue(Flow.login("9999999991").findViewById(R.id.grid_home2).isShown());
    }

    @Test
    public void drawerOpensThePagesNoTileOpens() {
        NavigationDrawerActivity home = Flow.login("9999999991");
        // Pairs each drawer item id with the fragment class it must put in the container; the
        // check is exact class equality, not instanceof.
        Object[][] items = {{R.id.nav_datewise_report, DateWiseReportFragment.class}, {R.id.nav_money_transfer, DMTValidateFragment.class},
                {R.id.nav_dmt_registration, DMTRegistrationFragment.class}, {R.id.nav_transfer, TransferFragment.class},
                {R.id.nav_revert, RevertFragment.class}, {R.id.nav_payment_request, PaymentRequestFragment.class}};
        for (Object[] item : items) {
            Flow.drawer(home, (Integer) item[0]);
            assertEquals(item[1], page(home).getClass());
        }
        Flow.drawer(home, R.id.nav_dth);
        // DTH opens as a dialog rather than a page, so showing picks the dialog that holds the
        // provider spinner.
        String form = Flow.text(MoneyTransferTest.showing(d -> d.findViewById(R.id.spindthprovider) != null).getWindow().getDecorView());
        assertTrue(form, form.contains("DTH Booking"));   // the form, not the progress of its scheme list
    }

    @Test
    public void informationAndAboutUsTilesOpenTheirTitledPages() {
        NavigationDrawerActivity home = Flow.login("9999999994");
        Flow.tile(home, "Information");
        assertTrue(page(home) instanceof InformationFragment);
        // Opening the page also sets the toolbar title to its label.
        assertEquals("Information", home.getTextViewToolBarTitle().getText().toString());
        home.onBackPressed();
        Flow.idle();
        Flow.tile(home, "About Us");
        assertTrue(page(home) instanceof AboutusFragment);
        assertEquals("About Us", home.getTextViewToolBarTitle().getText().toString());
    }

    @Test
    public void sessionComesBackAfterTheProcessRestarted() {
        Flow.login("9999999993");
        // Clearing the static mobile and PIN acts like a restarted process losing its statics; a
        // new NavigationDrawerActivity must still load the balance from what the app stored
        // elsewhere.
        AppUtils.RECHARGE_REQUEST_MOBILENO = AppUtils.RECHARGE_REQUEST_PIN = "";
        NavigationDrawerActivity again = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        Flow.idle();
        assertEquals("Rs. " + Store.money(store.user("9999999993").balance), ((TextView) again.findViewById(R.id.tv_rs)).getText().toString());
    }

    @Test
    public void closingTheAppBeforeItsBalanceArrivesKeepsItRunning() {
        Flow.login("9999999994");
        // a slow network: Home's requests answer only after the user has closed the app
        PausedExecutorService network = new PausedExecutorService();
        // Home's AsyncTasks queue on a paused executor, so none runs until runAll, by which point
        // the activity is already destroyed and their results reach a dead screen.
        ShadowPausedAsyncTask.overrideExecutor(network);
        try {
            Robolectric.buildActivity(NavigationDrawerActivity.class).setup().pause().stop().destroy();
            network.runAll();
            Flow.idle();
        } finally {
            // The override is removed in finally so the next activity and later tests use the
            // normal pool even if this block throws.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // A new Home must still load the news, showing the late callbacks left the app able to
        // run.
        NavigationDrawerActivity again = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        Flow.idle();
        assertTrue(shown(again), shown(again).contains(store.news));
    }

    @Test
    public void kycSnackbarLeadsToMyProfileWhoseSaveStopsIt() {
        NavigationDrawerActivity home = Flow.login("9999999995");
        // Advancing the main looper 500 ms lets the delayed KYC snackbar appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(home), shown(home).contains("Aadhar number or Pan number must be required"));
        Flow.click(home.getWindow().getDecorView(), "OK");
        assertTrue(page(home) instanceof MyProfileFragment);
        assertTrue(shown(home), shown(home).contains("First Name: Umesh"));
        ((EditText) home.findViewById(R.id.et_aadhaar)).setText("12341234");
        // An eight-digit Aadhaar is refused with a toast, and the profile page stays open.
        Flow.click(home.getWindow().getDecorView(), "Save");
        assertEquals("Aadhaar number must be of 12 digits.", Flow.toast());
        assertTrue(page(home) instanceof MyProfileFragment);
        ((EditText) home.findViewById(R.id.et_aadhaar)).setText("123412341234");
        ((EditText) home.findViewById(R.id.et_pan)).setText("ABCDE1234F");
        // A twelve-digit Aadhaar and a PAN save to the Store and return the user to Home.
        Flow.click(home.getWindow().getDecorView(), "Save");
        assertEquals("Profile updated successfully", Flow.toast());
        assertTrue(page(home) instanceof HomeFragment);
        assertEquals("123412341234", store.user("9999999995").aadhaar);
        // After another 500 ms, with KYC on file, neither the snackbar text nor its OK action
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(home), !shown(home).contains("must be required"));
        assertNull(Flow.find(home.getWindow().getDecorView(), "OK"));
    }
}
