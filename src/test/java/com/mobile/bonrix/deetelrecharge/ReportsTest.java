/*
 * Tests the report, date-wise report, statement and commission screens against the stub server.
 * The Store is reset, and sometimes given a fresh recharge or transfer, before login. The pick
 * helpers drive the date pickers, then tests check list text, totals and not-found toasts. Arrow
 * clicks step the date-wise screens back one day at a time.
 */
package com.mobile.bonrix.deetelrecharge;

import static com.mobile.bonrix.deetelrecharge.RechargeTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

/** Jobs 18 (reports), 19 (date-wise report), 20 (statements), 21 (commission). */
@RunWith(Flow.Runner.class)
public class ReportsTest {
    static final String RETAILER = "9999999994";
    Store store;

    @Before
    public void reset() {
        // A reset before each test keeps the seeded history fixed, which the day-by-day totals
        // below rely on.
        store = Flow.server().store;
        store.reset();
    }

    static String rows(View page) {
        return Flow.text(page.findViewById(R.id.rv_Debit));
    }

    static void has(String text, String part) {
        // The failure message includes the whole text searched, not only the missing part.
        assertTrue(part + " not in " + text, text.contains(part));
    }

    static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks today in the date picker the given field opens. */
    static void pickToday(View field) {
        // Today comes from the test's own clock, the same day on which the entries seeded in each
        // test are made.
        Calendar now = Calendar.getInstance();
        pick(field, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /** Picks this day (month from 0) in the date picker the given field opens. */
    static void pick(View field, int year, int month, int day) {
        // Clicking the field opens its DatePickerDialog. The date is set and the positive button
        // pressed, and idling lets the report reload for that date.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) Flow.dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
    }

    @Test
    public void reportTabsListTheSeededHistory() {
        Activity home = Flow.login(RETAILER);
        Flow.tile(home, "Report");
        // Each of the six report tabs must show at least one seeded entry of its own kind.
        has(rows(page(home, 0)), "Recharge");
        has(rows(page(home, 1)), "Refund");
        has(rows(page(home, 2)), "vodafone  9123456789");
        has(rows(page(home, 3)), "9988776655");
        has(rows(page(home, 4)), "Rs. 20000.00");
        has(rows(page(home, 5)), "Rs. 2000.00");
    }

    @Test
    public void dateWiseReportFollowsArrowsAndPicker() {
        Store.User u = store.user(RETAILER);
        // Today gets a recharge of 100 and a transfer of 500. Page 0 must show the 500, page 1 a
        // single entry, and page 2 the 100.
        store.recharge(u, "RR", "AIRTEL", "9812345678", 100, "", "ANDROID", "127.0.0.1");
        store.transfer(u, "9999999995", 500);
        NavigationDrawerActivity home = Flow.login(RETAILER);
        Flow.drawer(home, R.id.nav_datewise_report);
        assertTrue(rows(page(home, 0)).contains("Rs. 500.00"));
        assertEquals(1, ((ListView) page(home, 1).findViewById(R.id.lazyList)).getCount());
        assertTrue(Flow.text(page(home, 2).findViewById(R.id.lazyList)).contains("100.00"));

        // The left arrow moves to the previous day, which has none of these entries, so the list
        // empties and the not-found toast shows.
        home.findViewById(R.id.iv_left).performClick();
        Flow.idle();
        assertEquals(0, ((RecyclerView) page(home, 0).findViewById(R.id.rv_Debit)).getChildCount());
        assertEquals("Data Not Found", Flow.toast());

        // Picking today again brings the transfer back.
        pickToday(home.findViewById(R.id.et_startdate));
        assertTrue(rows(page(home, 0)).contains("Rs. 500.00"));
    }

    @Test
    public void dailyStatementAddsUp() {
        store.recharge(store.user(RETAILER), "RR", "AIRTEL", "9812345678", 100, "", "ANDROID", "127.0.0.1");
        Activity home = Flow.login(RETAILER);
        Flow.tile(home, "Statements");
        View daily = page(home, 0);
        // Submitting without dates is refused with a toast before anything loads.
        daily.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select Start Date", Flow.toast());
        pickToday(daily.findViewById(R.id.et_startdate));
        pickToday(daily.findViewById(R.id.et_enddate));
        daily.findViewById(R.id.btn_submit).performClick();
        Flow.idle();

        ListView list = daily.findViewById(R.id.lazyList);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Incoming columns are summed into in, and outgoing ones, tv_bookingin included, into out.
        // For example, opening 1000 with in 0 and out 100 must give a closing balance of 900.
        double in = 0, out = 0;
        for (int id : new int[]{R.id.tv_compayin, R.id.tv_surchargein, R.id.tv_paymentin, R.id.tv_revertin, R.id.tv_refundin}) {
            in += Double.parseDouble(cell(row, id));
        }
        for (int id : new int[]{R.id.tv_compayout, R.id.tv_bookingin, R.id.tv_surchargeout, R.id.tv_paymentout,
                R.id.tv_revertout, R.id.tv_refundout}) {
            out += Double.parseDouble(cell(row, id));
        }
        // The booking column holds the 100 recharge seeded today.
        assertEquals(100.0, Double.parseDouble(cell(row, R.id.tv_bookingin)), 0.001);
        assertEquals(Double.parseDouble(cell(row, R.id.tv_openingbal)) + in - out,
                Double.parseDouble(cell(row, R.id.tv_closingbal)), 0.001);

        // dates without entries: today's row no longer shows under them
        pick(daily.findViewById(R.id.et_startdate), 2001, 0, 1);
        pick(daily.findViewById(R.id.et_enddate), 2001, 0, 31);
        daily.findViewById(R.id.btn_submit).performClick();
        Flow.idle();
        assertEquals("No Data Found between Selected Dates..!", Flow.toast());
        assertEquals(0, list.getCount());
    }

    @Test
    public void turningTheScreenWhileAListLoads() {
        NavigationDrawerActivity home = Flow.login("9999999997");   // the dealer: no refunds
        Flow.tile(home, "Report");
        // The refresh is started and the activity is recreated straight away, so the empty reply
        // reaches the new screen, which must still show the toast.
        page(home, 3).findViewById(R.id.fab).performClick();
        home.recreate();
        Flow.idle();
        assertEquals("Data Not Found", Flow.toast());
    }

    @Test
    public void commissionTotalsAndDayChange() {
        store.recharge(store.user(RETAILER), "RR", "AIRTEL", "9812345678", 100, "", "ANDROID", "127.0.0.1");
        Activity home = Flow.login(RETAILER);
        Flow.tile(home, "Commision");
        double amount = 0;
        // Every successful recharge of the retailer in the Store is summed, seeded ones included,
        // and the total is compared with the screen's figure.
        for (Store.Recharge r : store.recharges) {
            amount += r.mobile.equals(RETAILER) && r.status.equals("Success") ? r.amount : 0;
        }
        assertEquals(amount, Double.parseDouble(cell(home.getWindow().getDecorView(), R.id.tv_totalrecharge1)), 0.001);

        home.onBackPressed();
        Flow.idle();
        Flow.tile(home, "DateWise Commission");
        View screen = home.getWindow().getDecorView();
        // Today shows only the 100 just seeded, with a commission of 3.0, which is 3% of 100.
        assertEquals("100.0", cell(screen, R.id.tv_totalrecharge1));
        assertEquals("3.0", cell(screen, R.id.tv_totalcommission1));
        home.findViewById(R.id.iv_left).performClick();   // yesterday: the seeded postpaid 499 (the special one failed)
        Flow.idle();
        assertEquals("499.0", cell(screen, R.id.tv_totalrecharge1));
        // Two more steps back reach a day with no recharges, so the total drops to 0.0 and the
        // list has no adapter.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.iv_left).performClick();
            Flow.idle();
        }
        assertEquals("No Data Found ..!", Flow.toast());
        assertEquals("0.0", cell(screen, R.id.tv_totalrecharge1));
        assertNull(((ListView) home.findViewById(R.id.rv_Debit)).getAdapter());

        // Picking today again restores the total of 100.
        pickToday(home.findViewById(R.id.et_startdate));
        assertEquals("100.0", cell(screen, R.id.tv_totalrecharge1));
    }
}
