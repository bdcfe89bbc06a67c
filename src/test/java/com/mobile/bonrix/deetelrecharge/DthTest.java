/*
 * Tests DTH booking from Home's tile, whose form is a dialog with provider and scheme spinners
 * filled from worker threads. The test waits for those lists, walks the form's validation messages
 * field by field while a provider without schemes is selected, then picks a provider with schemes,
 * checks that choosing one fills amount and offer, and verifies the booking recorded in the Store
 * and the debit from the balance.
 */
package com.mobile.bonrix.deetelrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

/** Job 10: DTH booking from Home's tile. */
@RunWith(Flow.Runner.class)
public class DthTest {
    private static String field(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    /** Idles until the chosen provider's schemes have come (a progress dialog shows while they load). */
    private static void schemesLoaded() {
        // Treats the schemes as loaded once the latest dialog is no longer a showing
        // ProgressDialog, whether it was dismissed or replaced.
        MoneyTransferTest.until(() -> !(Flow.dialog() instanceof ProgressDialog && Flow.dialog().isShowing()));
    }

    @Test
    public void schemeFillsAmountFieldsAreCheckedBookingIsRecorded() {
        Store store = Flow.server().store;
        store.reset();
        // Emptying provider 4's schemes gives the form a provider with nothing to pick, which the
        // sixth validation error needs.
        store.provider("4").schemes.clear();
        Store.User me = store.user("9999999994");
        NavigationDrawerActivity home = Flow.login(me.mobile);
        // The balance is read before booking so the debit can be compared with the scheme's
        // amount.
        double before = me.balance;
        Flow.tile(home, "DTH Booking");
        View form = MoneyTransferTest.showing(d -> d.findViewById(R.id.spindthprovider) != null).getWindow().getDecorView();
        Spinner providers = form.findViewById(R.id.spindthprovider), schemes = form.findViewById(R.id.spindthscheme);
        MoneyTransferTest.until(() -> providers.getCount() > 0);   // the lists come from worker threads
        assertEquals(4, providers.getCount());
        schemesLoaded();
        providers.setSelection(3);   // a provider without schemes
        Flow.idle();
        schemesLoaded();

        int[] ids = {R.id.edtdthname, R.id.edtdthmob, R.id.edtdthaltmob, R.id.edtdthaddress, R.id.edtpincode};
        String[] values = {"Ravi Kumar", "9876500001", "9876500002", "12 Park Street", "380001"};
        String[] errors = {"Invalid Name.", "Invalid Mobile No.", "Invalid Alternate Mobile No.", "Invalid Address.",
                "Invalid Pincode.", "DTH Scheme not available. Please check Internet connection or contact to your admin."};
        // Each Book press must show the next error toast, after which the matching field is filled
        // so one more field passes next round; with six errors and five fields, the sixth press
        // fails only on the missing scheme and fills nothing.
        for (int i = 0; i < errors.length; i++) {
            Flow.click(form, "Book");
            assertEquals(errors[i], Flow.toast());
            if (i < ids.length) {
                ((EditText) form.findViewById(ids[i])).setText(values[i]);
            }
        }
        // Validation failures must not have sent any booking to the server.
        assertTrue(store.bookings.isEmpty());

        providers.setSelection(1);
        Flow.idle();
        schemesLoaded();
        // The provider at position 1 has two schemes; picking the second fills the amount with two
        // decimals and the offer name from that scheme.
        assertEquals(2, schemes.getCount());
        schemes.setSelection(1);
        Flow.idle();
        assertEquals("2499.00", field(form, R.id.edtdthamount));
        assertEquals("12 months all channels", field(form, R.id.edtdthoffername));
        Flow.click(form, "Book");
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("DTH booking successful") && Flow.dialogText().contains("Titanium HD"));
        Store.DthBooking b = store.bookings.get(0);
        // Provider id, scheme, both mobiles, pincode and offer, joined by spaces, must match what
        // was typed and chosen.
        assertEquals("2 Titanium HD 9876500001 9876500002 380001 12 months all channels",
                b.providerId + " " + b.scheme + " " + b.reqMobile + " " + b.altMobile + " " + b.pincode + " " + b.offer);
        // The debit equals the scheme amount of 2499; the 0.001 delta absorbs floating-point error
        // in the doubles.
        assertEquals(before - 2499, me.balance, 0.001);
    }
}
