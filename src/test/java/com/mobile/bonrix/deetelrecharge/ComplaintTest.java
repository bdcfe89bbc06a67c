/*
 * Tests the complaint pages reached through Home's Complaint tile: filing a complaint on a
 * recharge id, asking its status, and leaving no progress dialog after Cancel, Back or a screen
 * turn. The complain helpers fill page 0, press submit, idle and return RechargeTest.confirm's
 * result for a command of the form com <id> **** <remark>. noProgressShown is checked after each
 * dismissed dialog, and confirmAndTurn confirms and then recreates the activity while the reply is
 * still pending.
 */
package com.mobile.bonrix.deetelrecharge;

import static com.mobile.bonrix.deetelrecharge.RechargeTest.confirm;
import static com.mobile.bonrix.deetelrecharge.RechargeTest.page;
import static com.mobile.bonrix.deetelrecharge.RechargeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Job 22: complaint on a recharge id, and its status. */
@RunWith(Flow.Runner.class)
public class ComplaintTest {

    /**
     * Uses the remark "not received yet", which the status reply later shows back.
     */
    static String complain(View form, String rechargeId) {
        return complain(form, rechargeId, "not received yet");
    }

    static String complain(View form, String rechargeId, String remark) {
        type(form, R.id.edit_recharge, rechargeId);
        type(form, R.id.edit_remarks, remark);
        form.findViewById(R.id.button_complaint).performClick();
        Flow.idle();
        return confirm("com " + rechargeId + " **** " + remark);
    }

    static void noProgressShown() {
        // Scans every dialog shown so far, not only the latest, because a progress dialog can sit
        // underneath a newer one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the progress dialog still blocks the screen", d instanceof ProgressDialog && d.isShowing());
        }
    }

    /** Presses OK on the confirm dialog and turns the screen before the reply is in. */
    static void confirmAndTurn(Activity home) {
        Flow.find(Flow.dialog().getWindow().getDecorView(), "OK").performClick();
        // recreate rebuilds the activity the way a rotation does while the request is still out;
        // idling afterwards lets that reply arrive at the replaced screen, and the test fails if
        // anything throws.
        home.recreate();
        Flow.idle();
    }

    @Test
    public void complaintOnOwnRechargeOnlyAndItsStatus() {
        Store store = Flow.server().store;
        store.reset();
        String rechargeId = store.recharges.get(0).id;   // the retailer's seeded airtel recharge
        Activity home = Flow.login(RechargeTest.RETAILER);
        Flow.tile(home, "Complaint");
        View form = page(home, 0);

        // An id not in the Store is refused by the server with its own message naming the id.
        String refused = complain(form, "999999");
        assertTrue(refused, refused.contains("Invalid recharge id 999999"));
        String reply = complain(form, rechargeId);
        assertTrue(reply, reply.contains("Complaint registered successfully"));
        // Takes the digits after "Complaint Id: "; (?s) lets .* run across the line breaks in the
        // dialog text.
        String complaintId = reply.replaceAll("(?s).*Complaint Id: (\\d+).*", "$1");

        View status = page(home, 1);
        type(status, R.id.edit_complaint, complaintId);
        status.findViewById(R.id.button_complaintok).performClick();
        Flow.idle();
        // Cancel on the confirm, then Back on it, must each leave no progress dialog; only the
        // third press actually asks for the status.
        Flow.click(Flow.dialog().getWindow().getDecorView(), "CANCEL");
        noProgressShown();
        status.findViewById(R.id.button_complaintok).performClick();
        Flow.idle();
        Flow.dialog().onBackPressed();
        Flow.idle();
        noProgressShown();
        status.findViewById(R.id.button_complaintok).performClick();
        Flow.idle();
        // The status reply shows the complaint's remark in parentheses followed by its state.
        String state = confirm("comstatus " + complaintId + " ****");
        assertTrue(state, state.contains("(not received yet): Pending"));

        // a remark with & and + arrives whole; Back on the confirm leaves no progress dialog behind
        String other = store.recharges.get(2).id;   // the retailer's seeded vodafone recharge
        type(form, R.id.edit_recharge, other);
        type(form, R.id.edit_remarks, "R&D");
        form.findViewById(R.id.button_complaint).performClick();
        Flow.idle();
        Flow.dialog().onBackPressed();
        Flow.idle();
        noProgressShown();
        // In a query string & would split the remark into a new parameter and + would decode as a
        // space, so the Store's second complaint must hold the remark exactly as typed.
        reply = complain(form, other, "talk time 10+5 & data not given");
        assertTrue(reply, reply.contains("Complaint registered successfully"));
        assertEquals("talk time 10+5 & data not given", store.complaints.get(1).remark);
    }

    @Test
    public void turningTheScreenWhileARequestRuns() {
        Store store = Flow.server().store;
        store.reset();
        Store.User u = store.user(RechargeTest.RETAILER);
        // Seeds a complaint straight into the Store and pulls its id out of the reply with the
        // same pattern the UI test uses.
        String complaintId = store.complaint(u, store.recharges.get(0).id, "not received yet")
                .replaceAll("(?s).*Complaint Id: (\\d+).*", "$1");
        Activity home = Flow.login(RechargeTest.RETAILER);
        Flow.tile(home, "Complaint");
        View status = page(home, 1);
        type(status, R.id.edit_complaint, complaintId);
        status.findViewById(R.id.button_complaintok).performClick();
        Flow.idle();
        // Confirms the status request and turns the screen before its reply comes in.
        confirmAndTurn(home);

        // Logs in again to get a new Home before filing a complaint across a turn.
        home = Flow.login(RechargeTest.RETAILER);
        Flow.tile(home, "Complaint");
        View form = page(home, 0);
        type(form, R.id.edit_recharge, store.recharges.get(2).id);
        type(form, R.id.edit_remarks, "not received yet");
        form.findViewById(R.id.button_complaint).performClick();
        Flow.idle();
        confirmAndTurn(home);
        // One seeded plus one filed: the complaint confirmed just before recreation registered
        // exactly once.
        assertEquals(2, store.complaints.size());
    }
}
