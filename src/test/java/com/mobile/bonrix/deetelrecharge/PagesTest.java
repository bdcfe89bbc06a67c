/*
 * Tests the payment, offer, user-creation, dealer and bank screens by driving the real activities
 * under Robolectric against a stub server whose Store is reset before each test. Each test logs in
 * through Flow, opens a tile or drawer item, and then acts on the views. It checks both what the
 * screen shows and how balances, orders and users in the Store changed. The helpers tab, send and
 * childRow are shared by the payment tests: tab reaches a pager page, send goes through the
 * confirm dialog, and childRow finds a mobile in the child list.
 */
package com.mobile.bonrix.deetelrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bonrix.deetelrecharge.activity.MainActivity;
import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;
import com.mobile.bonrix.deetelrecharge.fragments.HomeFragment;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** Jobs 12-17: offers, payment (transfer / revert / child list), payment requests, create user, dealer, bank. */
@RunWith(Flow.Runner.class)
public class PagesTest {
    /**
     * Two seeded accounts used throughout. The retailer is listed as a child of the distributor,
     * which the transfer, revert and child-list checks depend on.
     */
    static final String DISTRIBUTOR = "9999999993", RETAILER = "9999999994";
    Store store;

    @Before
    public void reset() {
        // The Store is reset before every test, so balances, orders and users start from the same
        // seed. Tests read a balance first and compare against it after acting.
        store = Flow.server().store;
        store.reset();
    }

    static Fragment shown(NavigationDrawerActivity a) {
        // Returns the fragment that currently fills the drawer's container, which is the page a
        // tile or drawer item opened.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Shows the pager's tab and returns its page's view. */
    static View tab(NavigationDrawerActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index);
        // Idling after setCurrentItem gives the pager a chance to create the page before its
        // fragment is looked up.
        Flow.idle();
        // The tag uses the "android:switcher:<pager id>:<position>" form that ViewPager's fragment
        // adapter gives its pages. It is looked up in the shown fragment's child manager, and if
        // that page has no fragment yet, getView is called on null and throws.
        return shown(a).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Presses the button, checks the confirm dialog, presses OK and returns the server's reply shown. */
    static String send(View root, int button, String confirm) {
        root.findViewById(button).performClick();
        Flow.idle();
        // The dialog text is passed as the assertion message, so a failure shows what appeared
        // instead of the expected confirmation.
        assertTrue(Flow.dialogText(), Flow.dialogText().contains(confirm));
        // OK is pressed on the confirm dialog's decor view, and the text read afterwards comes
        // from the dialog that replaces it.
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        return Flow.dialogText();
    }

    /** The row of the child list (Payment's CHILD LIST tab) showing this mobile. */
    static View childRow(NavigationDrawerActivity a, String mobile) {
        // The child list is page 2 of the Payment pager, so calling this also switches the pager
        // to that tab.
        ListView list = tab(a, 2).findViewById(R.id.ListView01);
        // Checking for a null adapter makes the search return null while the list has not loaded
        // yet, rather than throw. Passing null as convertView builds every row fresh, so rows
        // scrolled off screen are still found.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (mobile.equals(((TextView) row.findViewById(R.id.tv_number1)).getText().toString())) {
                return row;
            }
        }
        // No row matched. Callers either assert on this result or dereference it, in which case
        // the test fails there.
        return null;
    }

    @Test
    public void offerBookedAtMinimumQuantityOnly() {
        NavigationDrawerActivity home = Flow.login(DISTRIBUTOR);
        double before = store.user(DISTRIBUTOR).balance;
        Flow.tile(home, "Offers");
        RecyclerView list = home.findViewById(R.id.rv_offer);
        // The seeded offers give three cards, and the card at position 2 is the one checked for
        // its title.
        assertEquals(3, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(Flow.text(card), Flow.text(card).contains("Receipt Paper Rolls"));

        card.findViewById(R.id.btnweb).performClick();   // details, with the image the server has
        Flow.idle();
        View details = Flow.dialog().getWindow().getDecorView();
        ImageView image = details.findViewById(R.id.imageitem22);
        // The details dialog must show the bitmap decoded from the server's file, which is 96
        // pixels wide, rather than a placeholder.
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        details.findViewById(R.id.btnbook22).performClick();
        Flow.idle();
        View form = Flow.dialog().getWindow().getDecorView();
        // The quantity field starts at the offer's minimum of 10. Entering 9 is refused with a
        // toast, and the Store stays without orders.
        assertEquals("10", ((EditText) form.findViewById(R.id.edtQty)).getText().toString());
        type(form, R.id.edtQty, "9");
        Flow.click(form, "Book Order");
        assertEquals("Quantity must be grater or equal Minimum Quantity.", Flow.toast());
        assertTrue(store.orders.isEmpty());

        type(form, R.id.edtQty, "10");
        Flow.click(form, "Book Order");
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("Order booked successfully"));
        // Booking at exactly the minimum stores one order of 10. It also takes 600 off the
        // distributor, so a balance of 5000 would end at 4400.
        assertEquals(10, store.orders.get(0).qty);
        assertEquals(before - 600, store.user(DISTRIBUTOR).balance, 0.001);

        // Emptying the server's files leaves the first offer without an image, so its details
        // dialog must fall back to the edtphoto resource.
        store.files.clear();   // an image the server doesn't have: the placeholder
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnweb).performClick();
        Flow.idle();
        image = Flow.dialog().findViewById(R.id.imageitem22);
        assertEquals(R.drawable.edtphoto, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void childRowTransferMovesBalanceBothSides() {
        NavigationDrawerActivity home = Flow.login(DISTRIBUTOR);
        Store.User parent = store.user(DISTRIBUTOR), child = store.user(RETAILER);
        double p = parent.balance, c = child.balance;
        Flow.tile(home, "Payment");
        // Payment has three tabs. Page 1 is the revert form and page 2 the child list.
        assertEquals(3, home.getTabs1().getTabCount());

        childRow(home, RETAILER).findViewById(R.id.btn_transfer).performClick();
        Flow.idle();
        // The transfer form replaces the pager page in the container, and the tab bar is hidden
        // while it shows. The mobile field is prefilled from the row that was tapped.
        View transfer = shown(home).getView();
        assertEquals(View.GONE, home.getTabs1().getVisibility());
        assertEquals(RETAILER, ((EditText) transfer.findViewById(R.id.et_mobile)).getText().toString());
        type(transfer, R.id.et_amount, "500");
        // The confirmation must quote the transfer command with the child's mobile and the amount
        // 500, and its last field is masked.
        String reply = send(transfer, R.id.btn_paymenttransfer, "TFR " + RETAILER + " 500 ****");
        assertTrue(reply, reply.contains("Transfer successful"));
        // Both sides move by the same amount: the parent ends at p − 500 and the child at c + 500.
        assertEquals(p - 500, parent.balance, 0.001);
        assertEquals(c + 500, child.balance, 0.001);

        // Going back must bring the tab bar back and leave the child list intact with its two
        // rows.
        home.onBackPressed();
        Flow.idle();
        assertEquals(View.VISIBLE, home.getTabs1().getVisibility());
        assertEquals(2, ((ListView) tab(home, 2).findViewById(R.id.ListView01)).getAdapter().getCount());
    }

    @Test
    public void revertChecksFieldsAndChildBalance() {
        NavigationDrawerActivity home = Flow.login(DISTRIBUTOR);
        Store.User parent = store.user(DISTRIBUTOR), child = store.user(RETAILER);
        double p = parent.balance, c = child.balance;
        Flow.tile(home, "Payment");
        View revert = tab(home, 1);
        // Nine digits fail the mobile check, so the form shows a toast and nothing is sent.
        type(revert, R.id.et_mobile, "999999999");
        revert.findViewById(R.id.btn_paymentrevert).performClick();
        assertEquals("Invalid Mobile Number.", Flow.toast());
        revert.findViewById(R.id.btn_search).performClick();   // GETCHILD picker
        for (int i = 0; i < 50 && Flow.dialog().findViewById(R.id.ListView01) == null; i++) {
            Flow.idle();
        }
        ListView children = Flow.dialog().findViewById(R.id.ListView01);
        assertEquals(2, children.getAdapter().getCount());
        // Tapping the row's inner layout, not the list item, is what fills the revert form's
        // mobile field.
        children.getAdapter().getView(0, null, children).findViewById(R.id.LinearLayout01).performClick();
        assertEquals(RETAILER, ((EditText) revert.findViewById(R.id.et_mobile)).getText().toString());
        revert.findViewById(R.id.btn_paymentrevert).performClick();
        assertEquals("Invalid Amount.", Flow.toast());

        // The amount is the whole part of the child's balance plus one, so a balance of 1500.0
        // gives 1501. That is always more than the child holds, so the server must refuse it and
        // leave the balance as it was.
        type(revert, R.id.et_amount, "" + (long) (c + 1));
        String reply = send(revert, R.id.btn_paymentrevert, "RET " + RETAILER);
        assertTrue(reply, reply.contains("Revert failed"));
        assertEquals(c, child.balance, 0.001);

        // Both fields are typed again, so the second revert does not depend on what the form kept
        // after the failed one.
        type(revert, R.id.et_mobile, RETAILER);
        type(revert, R.id.et_amount, "1000");
        reply = send(revert, R.id.btn_paymentrevert, "RET " + RETAILER + " 1000 ****");
        assertTrue(reply, reply.contains("Revert successful"));
        // The 1000 moves from child to parent: the child ends at c − 1000 and the parent at p +
        // 1000.
        assertEquals(c - 1000, child.balance, 0.001);
        assertEquals(p + 1000, parent.balance, 0.001);
    }

    /** Waits (without running the main looper) until the AsyncTasks' requests are done, their replies not yet shown. */
    private static void requestsDone() throws InterruptedException {
        // This is AsyncTask's shared pool, and its active-thread count is polled while the main
        // looper is left untouched.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // It checks at most 250 times, 20 ms apart, which is about 5 s. It returns after that even
        // if tasks are still running.
        for (int i = 0; i < 250 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void leavingPaymentPagesWhileTheyLoad() throws InterruptedException {
        // The drawer activity is built here from the intent the login started, rather than through
        // Flow.login, so the test holds its controller for configurationChange.
        MainActivity main = Flow.start();
        Flow.typeLogin(main, DISTRIBUTOR, "1234");
        ActivityController<NavigationDrawerActivity> screen = Robolectric.buildActivity(NavigationDrawerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Flow.idle();
        NavigationDrawerActivity home = screen.get();
        Flow.tile(home, "Payment");
        tab(home, 0).findViewById(R.id.btn_search).performClick();   // GETCHILD picker loading
        // The first back closes the loading picker and the second leaves Payment, while the
        // child-list request may still be running.
        Flow.dialog().onBackPressed();   // back closes the wait, back again leaves Payment
        home.onBackPressed();
        // Fifteen idle rounds give a late reply time to arrive after Payment was left. The home
        // fragment must still be shown afterwards.
        for (int i = 0; i < 15; i++) {
            Flow.idle();
        }
        assertTrue(shown(home) instanceof HomeFragment);

        Flow.tile(home, "Payment");
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);   // the child list starts loading
        // This waits for the request to finish without running the looper, so its reply is
        // delivered only after the rotation below.
        requestsDone();
        Configuration turned = new Configuration(home.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned);   // the phone is turned meanwhile
        Flow.idle();
        // After configurationChange the controller may hold a new activity instance, so home is
        // read again before looking up views.
        home = screen.get();
        // The child list that finished loading across the rotation must still show its two rows.
        assertEquals(2, ((ListView) tab(home, 2).findViewById(R.id.ListView01)).getAdapter().getCount());

        home.getNavView().getMenu().performIdentifierAction(R.id.nav_payment_request, 0);
        // Running the pending transaction now starts the payment-request page, so its request is
        // under way before the screen turns back.
        home.getSupportFragmentManager().executePendingTransactions();   // the distributor's requests loading
        requestsDone();
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.configurationChange(turned);
        Flow.idle();
        // The distributor has no payment requests. The empty reply delivered after the rotation
        // must still end in this toast.
        assertEquals("Data Not Found", Flow.toast());
    }

    @Test
    public void paymentRequestsListedFromDrawer() {
        NavigationDrawerActivity home = Flow.login(RETAILER);
        Flow.drawer(home, R.id.nav_payment_request);
        RecyclerView list = shown(home).getView().findViewById(R.id.rv_Debit);
        // The retailer has two seeded payment requests, and one of them carries the UTR checked
        // below.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Flow.text(list), Flow.text(list).contains("UTR5512345678"));
    }

    @Test
    public void createdUserJoinsChildListWithItsRights() {
        NavigationDrawerActivity home = Flow.login(DISTRIBUTOR);
        Flow.tile(home, "Create User");
        View form = shown(home).getView();
        type(form, R.id.et_uname, "Sunil Shop");
        type(form, R.id.et_firstname, "Sunil");
        type(form, R.id.et_lastname, "Verma");
        type(form, R.id.customer, "981230000");
        type(form, R.id.et_email, "sunil@mail.example");
        type(form, R.id.et_address, "45 Market Road");
        Flow.click(form, "Create User");
        // A nine-digit mobile is refused first. Once it has ten digits, the missing state is the
        // next check.
        assertEquals("Invalid Mobileno", Flow.toast());
        type(form, R.id.customer, "9812300001");
        Flow.click(form, "Create User");
        assertEquals("Select State", Flow.toast());

        ((Spinner) form.findViewById(R.id.spinner_state)).setSelection(12);
        Flow.idle();
        assertEquals("Ahmedabad", ((Spinner) form.findViewById(R.id.spinner_city)).getSelectedItem().toString());
        for (int id : new int[]{R.id.chbSms, R.id.chbGprsApp, R.id.chkbxPayTransfer}) {
            ((CheckBox) form.findViewById(id)).setChecked(true);
        }
        Flow.click(form, "Create User");
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("User created successfully"));
        Store.User u = store.user("9812300001");
        // The new user is stored as a child of the logged-in distributor, with the chosen city.
        assertEquals(DISTRIBUTOR, u.parent);
        assertEquals("Ahmedabad", u.city);
        assertEquals("[sms, gprsapp, paytransfer]", u.rights.toString());

        // After OK, the new mobile must show up in the Payment child list.
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        Flow.tile(home, "Payment");
        assertTrue(childRow(home, "9812300001") != null);
    }

    @Test
    public void dealerPageListsFosChildren() {
        // This account's Dealer page lists exactly one child, whose mobile and name are checked in
        // the row built at position 0.
        NavigationDrawerActivity home = Flow.login("9999999996");
        Flow.tile(home, "Dealer");
        Adapter list = ((ListView) home.findViewById(R.id.rv_Debit)).getAdapter();
        assertEquals(1, list.getCount());
        View row = list.getView(0, null, null);
        assertEquals("9999999997", ((TextView) row.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("Deepak Mehta", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void bankPageShowsCompanyBank() {
        NavigationDrawerActivity home = Flow.login(DISTRIBUTOR);
        Flow.tile(home, "Bank");
        // The page must show the last bank in the Store's list, comparing both its name and its
        // account.
        Store.Bank b = store.banks.get(store.banks.size() - 1);
        assertEquals(b.name, ((TextView) home.findViewById(R.id.tv_bank1)).getText().toString());
        assertEquals(b.account, ((TextView) home.findViewById(R.id.tv_accname)).getText().toString());
    }
}
