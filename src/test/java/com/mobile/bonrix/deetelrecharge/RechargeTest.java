/*
 * Tests the recharge tabs and the number search against the stub server. The Store is reset before
 * each test, and balances and stored recharges are read straight from it. A Phone content provider
 * supplies one contact and one call-log entry for the number pickers. The page, confirm and
 * prepaid helpers take a recharge from the form, through the confirm dialog, to the reply shown.
 */
package com.mobile.bonrix.deetelrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.Store;

/** Jobs 9 (recharge) and 11 (search number). */
@RunWith(Flow.Runner.class)
public class RechargeTest {
    static final String RETAILER = "9999999994";

    @Before
    public void reset() {
        // Each test starts from the seeded Store, so balance comparisons and history counts do not
        // carry over between tests.
        Flow.server().store.reset();
    }

    /** The phone's contacts and call log (one entry each), readable with the permissions Flow.start grants. */
    public static class Phone extends ContentProvider {
        /**
         * The same provider class is registered under both the contacts and call-log authorities,
         * so one class answers the phonebook and call-log pickers.
         */
        static void install() {
            Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
            Robolectric.setupContentProvider(Phone.class, CallLog.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the authority is checked. Any query outside the call log gets the contact
            // cursor, whatever its URI, projection, selection or order.
            if (uri.getAuthority().equals(CallLog.AUTHORITY)) {
                MatrixCursor c = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME});
                // The call-log number is stored with its +91 prefix, and the test expects
                // "9812340002" in the form after it is picked.
                c.addRow(new Object[]{"+919812340002", "2", "1700000000000", "30", "Asha"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The contact's number carries +91, a space and a hyphen, and the form must end up
            // holding "9812345678".
            c.addRow(new Object[]{"Ravi", "+91 98123-45678"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as successfully created.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The type and write methods are stubs that return null or 0, since only query is
            // exercised.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Shows tab index of the pager on screen and returns that page's view. */
    static View page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        Flow.idle();
        // The host fragment is found in the container and the page in its child manager, as
        // PagesTest.tab does. Here the activity is cast to FragmentActivity.
        Fragment host = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Presses OK on the confirm dialog and returns the text of the dialog that follows. */
    static String confirm(String expected) {
        // The expected text is checked first, so a wrong confirmation fails before OK is pressed.
        assertTrue(Flow.dialogText(), Flow.dialogText().contains(expected));
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        return Flow.dialogText();
    }

    static String prepaid(View mobile, String number, String amount) {
        // Operator position 3 is the one whose code appears in the expected confirmation, together
        // with the number and amount and a masked last field.
        type(mobile, R.id.login_mobile, number);
        ((Spinner) mobile.findViewById(R.id.spinner_recharge_operator)).setSelection(3);
        type(mobile, R.id.amount, amount);
        mobile.findViewById(R.id.rechargebutton).performClick();
        Flow.idle();
        return confirm("Rr AIRTEL " + number + " " + amount + " ****");
    }

    @Test
    public void prepaidRechargeDropsBalanceAndListsIt() {
        // The provider must be installed before login so that the pickers opened below read from
        // it.
        Phone.install();
        Activity home = Flow.login(RETAILER);
        Store.User u = Flow.server().store.user(RETAILER);
        double before = u.balance;
        Flow.tile(home, "Recharge");
        View mobile = page(home, 0);

        mobile.findViewById(R.id.btn_phonebook).performClick();
        ListView picker = Flow.dialog().findViewById(R.id.ListView01);
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        assertEquals("9812345678", ((EditText) mobile.findViewById(R.id.login_mobile)).getText().toString());
        Flow.idle();   // ButterKnife takes one click a frame
        mobile.findViewById(R.id.btn_calllog).performClick();
        picker = Flow.dialog().findViewById(R.id.ListView01);
        picker.getAdapter().getView(0, null, picker).findViewById(R.id.LinearLayout01).performClick();
        assertEquals("9812340002", ((EditText) mobile.findViewById(R.id.login_mobile)).getText().toString());
        Flow.idle();

        String reply = prepaid(mobile, "9812345678", "100");
        assertTrue(reply, reply.contains("recharge successful"));
        // Worked example: a balance of 1000 ends at 1000 − 100 + 3 = 903.
        assertEquals(before - 100 + 3, u.balance, 0.001);   // 3% commission comes back

        // The fab reloads the history on the same page, which must then list the recharged number.
        mobile.findViewById(R.id.fab).performClick();
        Flow.idle();
        RecyclerView list = mobile.findViewById(R.id.rv_Debit);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        assertTrue(Flow.text(list), Flow.text(list).contains("9812345678"));
    }

    @Test
    public void rechargeAboveBalanceIsRefused() {
        Activity home = Flow.login(RETAILER);
        Store.User u = Flow.server().store.user(RETAILER);
        double before = u.balance;
        Flow.tile(home, "Recharge");
        // The amount is the whole part of the balance plus one, so 250.75 becomes 251. It is
        // always above a positive balance, so the server refuses it and the balance stays
        // unchanged.
        String reply = prepaid(page(home, 0), "9812345678", String.valueOf((long) before + 1));
        assertTrue(reply, reply.contains("insufficient balance"));
        assertEquals(before, u.balance, 0.001);
    }

    @Test
    public void formFieldsAreChecked() {
        Activity home = Flow.login(RETAILER);
        Flow.tile(home, "Recharge");
        View mobile = page(home, 0);
        // Five digits fail the mobile check before the operator is looked at.
        type(mobile, R.id.login_mobile, "98123");
        mobile.findViewById(R.id.rechargebutton).performClick();
        assertEquals("Invalid Mobile Number.", Flow.toast());
        type(mobile, R.id.login_mobile, "9812345678");
        // Idling between two presses of the same button lets the second click through, as the
        // one-click-a-frame note in the prepaid test explains.
        Flow.idle();
        mobile.findViewById(R.id.rechargebutton).performClick();
        assertEquals("Please Select Operator.", Flow.toast());

        // On the special tab the amount is left empty, so that is the failing check.
        View special = page(home, 1);
        type(special, R.id.special, "9812345678");
        ((Spinner) special.findViewById(R.id.spinner_special_operator)).setSelection(1);
        special.findViewById(R.id.button_specialrecharge).performClick();
        assertEquals("Invalid Amount.", Flow.toast());

        // On the bills tab the service number is left empty, while the operator and mobile are
        // set.
        View bills = page(home, 2);
        ((Spinner) bills.findViewById(R.id.spinner_recharge_operator)).setSelection(1);
        type(bills, R.id.login_mobile, "9812345678");
        bills.findViewById(R.id.btn_rechargebutton).performClick();
        assertEquals("Please Enter Service number.", Flow.toast());
    }

    @Test
    public void billPaymentWithSpacesGoesThrough() {
        Activity home = Flow.login(RETAILER);
        Flow.tile(home, "Recharge");
        View bills = page(home, 2);
        ((Spinner) bills.findViewById(R.id.spinner_recharge_operator)).setSelection(4);
        type(bills, R.id.login_mobile, "9876500001");
        type(bills, R.id.login_cus_service_number, "SN 4455");
        type(bills, R.id.login_cus_name, "Ravi Shah");
        type(bills, R.id.login_cus_email, "ravi@mail.example");
        type(bills, R.id.amount, "250");
        bills.findViewById(R.id.btn_rechargebutton).performClick();
        Flow.idle();
        // The space in the service number becomes an underscore in the confirmation, so "SN 4455"
        // reads "SN_4455".
        String reply = confirm("BP Ajmer Vidyut Vitran Nigam SN_4455");
        assertTrue(reply, reply.contains("successful"));
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");

        ((Spinner) bills.findViewById(R.id.spinner_recharge_operator)).setSelection(4);   // an '&' in the name
        type(bills, R.id.login_mobile, "9876500001");
        type(bills, R.id.login_cus_service_number, "SN 4456");
        type(bills, R.id.login_cus_name, "Shah & Sons");
        type(bills, R.id.login_cus_email, "shah@mail.example");
        type(bills, R.id.amount, "100");
        bills.findViewById(R.id.btn_rechargebutton).performClick();
        Flow.idle();
        reply = confirm("BP Ajmer Vidyut Vitran Nigam SN_4456-Shah_&_Sons");
        assertTrue(reply, reply.contains("successful"));
        List<Store.Recharge> recharges = Flow.server().store.recharges;
        // The last stored recharge holds the underscored service number. Its details keep the name
        // with its spaces and '&', followed by the mobile and email.
        Store.Recharge bill = recharges.get(recharges.size() - 1);
        assertEquals("SN_4456 Shah & Sons 9876500001 shah@mail.example", bill.number + " " + bill.details);
    }

    @Test
    public void specialRechargeReplyAfterARotationDoesNoHarm() {
        Activity home = Flow.login(RETAILER);
        Flow.tile(home, "Recharge");
        View special = page(home, 1);
        type(special, R.id.special, "9812345678");
        ((Spinner) special.findViewById(R.id.spinner_special_operator)).setSelection(1);
        type(special, R.id.amount_special, "50");
        special.findViewById(R.id.button_specialrecharge).performClick();
        Flow.idle();
        Flow.find(Flow.dialog().getWindow().getDecorView(), "OK").performClick();
        home.recreate();   // rotated while the recharge request runs
        Flow.idle();
    }

    @Test
    public void searchNumberListsThatNumbersRecharges() {
        Store store = Flow.server().store;
        // The recharge is seeded straight into the Store before login, so the search has one known
        // entry to find.
        store.recharge(store.user(RETAILER), "RR", "JIO", "9811111111", 50, "", "ANDROID", "127.0.0.1");
        Activity home = Flow.login(RETAILER);
        Flow.tile(home, "Search Mobile");
        View search = home.findViewById(R.id.btn_search);
        search.performClick();
        // An empty search field is refused with a toast before any request is sent.
        assertEquals("Please Enter Mobile Number", Flow.toast());

        ((EditText) home.findViewById(R.id.et_searchnumber)).setText("9811111111");
        search.performClick();
        Flow.idle();
        RecyclerView list = home.findViewById(R.id.rv_Debit);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row text has two spaces between operator and number.
        assertTrue(Flow.text(list), Flow.text(list).contains("JIO  9811111111"));

        ((EditText) home.findViewById(R.id.et_searchnumber)).setText("9800000000");
        search.performClick();
        Flow.idle();
        // Searching an unknown number must empty the list left by the previous search and show the
        // not-found toast.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Data Not Found", Flow.toast());
    }
}
