/*
 * Exercises both money-transfer flows against the stub server. The Go flow opens from Home's tile;
 * its screens load on plain threads, so they are polled with until. The older pager-based flow
 * opens from the drawer. The helpers look for a view on the newest showing dialog first, then on
 * the fragment in R.id.container, so tests can type and tap without knowing which layer holds a
 * field. Each test logs in as the retailer and drives registration, OTPs read from the stub SMS
 * log, verification, transfers, status, complaints, refunds and deletion, checking toasts, dialog
 * text and the store's balance.
 */
package com.mobile.bonrix.deetelrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;
import com.mobile.bonrix.deetelrecharge.fragments.BenifiListFragment;
import com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer.FragmentDMTAddBenificeryGo;
import com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer.FragmentDMTBenifiListGo;
import com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer.FragmentDMTRegistrationGo;
import com.mobile.bonrix.deetelrecharge.goprocessingmoneytransfer.FragmentDMTValidateGo;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Sms;
import stubserver.Store;

/** Jobs 24 (the "Go" flow from Home's tile) and 25 (the old flow from the drawer), and their rules. */
@RunWith(Flow.Runner.class)
public class MoneyTransferTest {
    /**
     * The account every test logs in as; its balance in the store is what charges and transfers
     * are checked against.
     */
    static final String RETAILER = "9999999994";
    static final String DEMO_SENDER = "9876500001";   // registered, one verified SBI beneficiary

    /**
     * The activity of the latest login. goSender, oldSender and several tests replace it, and
     * every view helper reads through it.
     */
    NavigationDrawerActivity a;

    @Before
    public void reset() {
        Flow.server().store.reset();
    }

    /**
     * Looked up each time it is called, so a balance taken before a step can be compared with one
     * taken after.
     */
    static Store.User retailer() {
        return Flow.server().store.user(RETAILER);
    }

    /** Idles until the supplier gives true / non-null (the Go screens use plain threads). */
    static <T> T until(Supplier<T> s) {
        // Runs up to 100 rounds. Each round asks the supplier and returns the first value that is
        // neither null nor Boolean.FALSE; otherwise it calls Flow.idle once. A Boolean supplier
        // thus waits for true, and any other supplier waits for a non-null result such as
        // shownText. On timeout, the latest toast goes into the failure message.
        for (int i = 0; i < 100; i++) {
            T v = s.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Flow.idle();
        }
        throw new AssertionError("timed out; toast: " + Flow.toast());
    }

    Fragment screen() {
        // The fragment now in the activity's container; the Go screens and the old flow both swap
        // this one slot.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void waitScreen(Class<?> cls) {
        // Polls until the container holds the given screen class, since the Go screens switch
        // fragments after a background reply.
        until(() -> cls.isInstance(screen()));
    }

    /** The latest dialog still showing that passes the test, or null. */
    static Dialog showing(Predicate<Dialog> test) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog backwards so the topmost match wins. Dismissed
        // dialogs stay in Robolectric's list and are skipped by isShowing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && test.test(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The view with this id on the latest showing dialog that has one, else on the screen. */
    View v(int id) {
        Dialog d = showing(x -> x.findViewById(id) != null);
        // Dialogs are checked first, so the field of an OTP or amount dialog is used over the
        // screen below it. Only when no showing dialog has the id does the lookup fall back to the
        // current fragment's view.
        return d != null ? d.findViewById(id) : screen().getView().findViewById(id);
    }

    /** The texts of the latest dialog still showing (progress dialogs come and go after it). */
    static String shownText() {
        // Skips ProgressDialog so that a spinner shown after a result dialog doesn't hide it.
        // Returns null while nothing else shows, which until treats as not yet.
        Dialog d = showing(x -> !(x instanceof ProgressDialog));
        return d == null ? null : Flow.text(d.getWindow().getDecorView());
    }

    void type(int id, String text) {
        EditText e = (EditText) v(id);
        e.requestFocus();
        e.setText(text);
    }

    void tap(int id) {
        v(id).performClick();
        Flow.idle();
    }

    /** A row of a Go screen's ListView, with its buttons wired. */
    View row(int listId, int i) {
        ListView list = (ListView) v(listId);
        // Waits until the adapter exists and has more than i rows, then builds the row afresh
        // through getView, so each call reflects the adapter's current data.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of a Go list row (benelistrowgo / transrowdmt). */
    String rowText(int listId, int i) {
        View r = row(listId, i);
        // Beneficiary rows hold their text in spinnerTarget1 and transaction rows in transTarget1;
        // any list id other than lvbenilist is read as a transaction row.
        TextView t = r.findViewById(listId == R.id.lvbenilist ? R.id.spinnerTarget1 : R.id.transTarget1);
        return t.getText().toString();
    }

    /** Shows the old flow's pager tab and returns its view. */
    View page(int index) {
        ((ViewPager) v(R.id.pager)).setCurrentItem(index);
        Flow.idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<index>, so this finds
        // the tab's fragment in the screen's child manager once idling has created it.
        return screen().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    /** Shows a list tab of the old flow and returns its RecyclerView once it has this many rows. */
    RecyclerView tab(int index, int rows) {
        RecyclerView rv = page(index).findViewById(R.id.rv_Debit);
        // Waits for an exact count, so it also serves to wait for a row to be removed, as after a
        // delete.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** Go flow: Home tile, sender mobile, Proceed. */
    void goSender(String mobile) {
        // Each call logs in anew and replaces a, so one test can run several sender sessions in
        // turn.
        a = Flow.login(RETAILER);
        Flow.tile(a, "Money Transfer");
        type(R.id.dmtedtmobile, mobile);
        tap(R.id.dmtbtnproceed);
    }

    /** Old flow: drawer item, sender mobile, Proceed. */
    void oldSender(String mobile) {
        a = Flow.login(RETAILER);
        Flow.drawer(a, R.id.nav_money_transfer);
        type(R.id.dmtedtmobile, mobile);
        tap(R.id.dmtbtnproceed);
        // The extra idle lets the old flow's pager and its tabs finish loading after Proceed.
        Flow.idle();
    }

    @Test
    public void goFlowRegistersAddsVerifiesAndSendsInParts() {
        // Installs the fake phone whose first contact is picked below; that contact's number,
        // 9812345678, is what the registration form shows.
        RechargeTest.Phone.install();
        a = Flow.login(RETAILER);
        Flow.tile(a, "Money Transfer");
        tap(R.id.btn_phonebook);   // the sender picked from the phone's contacts
        ListView picker = (ListView) v(R.id.ListView01);
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        tap(R.id.dmtbtnproceed);
        waitScreen(FragmentDMTRegistrationGo.class);
        until(() -> ((Spinner) v(R.id.spinstate)).getCount() > 1);
        assertEquals("9812345678", ((EditText) v(R.id.dmtedtmobileno)).getText().toString());
        // Replacing the prefilled number checks that the add-beneficiary screen takes the number
        // from this field, as asserted after submit.
        type(R.id.dmtedtmobileno, "9876500078");   // the user corrects the number: the next screens follow it
        type(R.id.dmtedtfirstname, "Kiran Rao");
        type(R.id.dmtedtaddress, "5 Park Street");
        type(R.id.dmtedtcity, "Surat");
        type(R.id.dmtedtpincode, "395001");
        ((Spinner) v(R.id.spinstate)).setSelection(2);
        tap(R.id.dmtbtnsubmitreg);
        waitScreen(FragmentDMTAddBenificeryGo.class);
        assertEquals("9876500078", ((EditText) v(R.id.dmtedtmobilenoadd)).getText().toString());

        type(R.id.dmtedtaccno, "30001234567");
        type(R.id.dmtedtaccname, "Ramesh Kumar");
        type(R.id.dmtedtifsc, "SBIN0001234");
        tap(R.id.dmtbtnsubmitadd);
        until(() -> v(R.id.edtotp) != null && v(R.id.edtotp).isShown());
        // The OTP the stub server sent to the corrected number, read from its SMS log.
        type(R.id.edtotp, Sms.lastOtp("9876500078"));
        tap(R.id.btnotpsend);
        waitScreen(FragmentDMTBenifiListGo.class);

        double before = retailer().balance;
        // A new beneficiary starts unverified; pressing verify on its row is what charges the
        // retailer.
        until(() -> rowText(R.id.lvbenilist, 0).contains("Varified: No"));
        row(R.id.lvbenilist, 0).findViewById(R.id.btnverifynew).performClick();
        until(() -> rowText(R.id.lvbenilist, 0).contains("Varified: Yes"));
        // Verification costs Rs.3, taken from the retailer before any transfer.
        assertEquals(before - 3, retailer().balance, 0.001);   // the verification charge
        until(() -> ((TextView) v(R.id.textuserbalance)).getText().length() > 0);

        row(R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        Flow.idle();
        type(R.id.dmtedtamnt, "7000");
        tap(R.id.dmtbtntfrcheckcharges);
        // The 7000 goes as a Rs.5000 part and a Rs.2000 part. At 1% each, that is 50 + 20 = 70,
        // and both parts are above the Rs.10 floor.
        assertTrue(until(() -> shownText() != null && shownText().contains("DMR Charge = 70.00")));
        tap(R.id.BTN_OK1);
        tap(R.id.dmtbtntfrproceed);
        // until hands back the dialog text once a non-progress dialog shows; both parts must
        // report success.
        String summary = until(MoneyTransferTest::shownText);
        assertTrue(summary, summary.contains("Transfer Amount = Rs.5000 [Transaction Successful")
                && summary.contains("Transfer Amount = Rs.2000 [Transaction Successful"));
        assertEquals(before - 3 - 7000 - 50 - 20, retailer().balance, 0.001);   // 1%, at least Rs.10, per part
        tap(R.id.BTN_OK1);
        // Waits until the limit label updates and the balance label equals the store's balance at
        // two decimals, e.g. 12345.6 shown as 12345.60.
        until(() -> ((TextView) v(R.id.textlimitshow)).getText().toString().contains("Limit : Rs.18000.00")
                && ((TextView) v(R.id.textuserbalance)).getText().toString().equals(String.format("%.2f", retailer().balance)));

        // Opens the transaction list; its second row must show the transfer as successful.
        v(R.id.linlayhrztrbb).performClick();
        assertTrue(rowText(R.id.lvtranslist, 1).contains("Status: Success"));

        a.onBackPressed();   // back to the sender screen: the retailer's list for today
        waitScreen(FragmentDMTAddBenificeryGo.class);
        a.onBackPressed();
        // Back from the add screen reaches registration again, which counts as ready only once its
        // state list has loaded.
        until(() -> screen() instanceof FragmentDMTRegistrationGo && ((Spinner) v(R.id.spinstate)).getCount() > 1);
        a.onBackPressed();
        waitScreen(FragmentDMTValidateGo.class);
        tap(R.id.dmtbtntranslist);
        // The retailer's report must list the corrected sender number, not the contact's original
        // 9812345678.
        tap(R.id.btnSubmitdmr);
        assertTrue(rowText(R.id.lazyListdmr, 1).contains("Sender Mobile: 9876500078"));
    }

    @Test
    public void goInactiveGatewayIsToldOnOpen() {
        // With the gateway turned off in the store, opening the tile must end in this toast.
        Flow.server().store.mt.goActive = false;
        a = Flow.login(RETAILER);
        Flow.tile(a, "Money Transfer");
        until(() -> "Money Transfer is not Active.".equals(Flow.toast()));
    }

    @Test
    public void goAddBeneficiaryRefusesAWrongOtp() {
        goSender(DEMO_SENDER);
        waitScreen(FragmentDMTBenifiListGo.class);
        // Waits for the demo sender's existing beneficiary, so the list is known to hold one
        // before the add.
        row(R.id.lvbenilist, 0);
        v(R.id.linlayhrzstvbb).performClick();
        type(R.id.dmtedtaccnobb, "50100123456789");
        type(R.id.dmtedtaccnamebb, "Sunita Sharma");
        type(R.id.dmtedtifscbb, "HDFC0000123");
        tap(R.id.dmtbtnsubmitaddbb);
        until(() -> v(R.id.edtotp) != null && v(R.id.edtotp).isShown());
        // Picks an OTP sure to differ from the one sent: 111111 if the real code happens to be
        // 000000, else 000000.
        type(R.id.edtotp, Sms.lastOtp(DEMO_SENDER).equals("000000") ? "111111" : "000000");
        tap(R.id.btnotpsend);
        until(() -> "Invalid Information.".equals(Flow.toast()));
        Flow.idle();
        // The refused beneficiary must not be added; the list still holds only the original one.
        assertEquals(1, ((ListView) v(R.id.lvbenilist)).getAdapter().getCount());
    }

    @Test
    public void goTransferAboveTheLimitOrTheBalanceIsRefused() {
        // A monthly limit of 3000 makes the 4000 transfer below exceed it; the server must refuse
        // it and leave the balance alone.
        Flow.server().store.mt.monthlyLimit = 3000;
        goSender(DEMO_SENDER);
        waitScreen(FragmentDMTBenifiListGo.class);
        until(() -> ((TextView) v(R.id.textuserbalance)).getText().length() > 0);
        double before = retailer().balance;
        row(R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        Flow.idle();
        type(R.id.dmtedtamnt, "4000");
        tap(R.id.dmtbtntfrproceed);
        String summary = until(MoneyTransferTest::shownText);
        assertTrue(summary, summary.contains("Monthly limit exceeded"));
        assertEquals(before, retailer().balance, 0.001);
        tap(R.id.BTN_OK1);

        String shown = ((TextView) v(R.id.textuserbalance)).getText().toString();
        row(R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        Flow.idle();
        // One rupee above the whole part of the shown balance always exceeds it, e.g. 1234.50
        // gives 1235. The app must refuse with a toast, and no money moves.
        type(R.id.dmtedtamnt, String.valueOf((int) Double.parseDouble(shown) + 1));
        tap(R.id.dmtbtntfrproceed);
        assertEquals("Your Balance is lower than Transfer Amount.", Flow.toast());
        assertEquals(before, retailer().balance, 0.001);
    }

    /** Go flow: sender typed, Proceed pressed and the screen rotated (the activity recreated) before the reply. */
    void goRotateWhileProceeding(String mobile) {
        a = Flow.login(RETAILER);
        Flow.tile(a, "Money Transfer");
        type(R.id.dmtedtmobile, mobile);
        // performClick without idling leaves the reply pending, so it arrives after recreate has
        // replaced the activity and its fragments. The test passes if that late reply causes no
        // crash.
        v(R.id.dmtbtnproceed).performClick();
        a.recreate();
        Flow.idle();
    }

    @Test
    public void goRepliesAfterTheUserLeftDoNoHarm() {
        // The first abandoned request checks a sender who is not yet registered.
        goRotateWhileProceeding("9876500079");   // ValidateCustomer: not registered

        goSender("9876500079");
        waitScreen(FragmentDMTRegistrationGo.class);
        until(() -> ((Spinner) v(R.id.spinstate)).getCount() > 1);
        type(R.id.dmtedtfirstname, "Kiran Rao");
        type(R.id.dmtedtaddress, "5 Park Street");
        type(R.id.dmtedtcity, "Surat");
        type(R.id.dmtedtpincode, "395001");
        ((Spinner) v(R.id.spinstate)).setSelection(2);
        v(R.id.dmtbtnsubmitreg).performClick();
        a.recreate();   // RegisterCustomer
        Flow.idle();

        // The earlier RegisterCustomer went through although its reply reached a destroyed screen,
        // so this sender now opens straight at add beneficiary.
        goSender("9876500079");   // registered now, no beneficiary
        waitScreen(FragmentDMTAddBenificeryGo.class);
        type(R.id.dmtedtaccno, "30001234567");
        type(R.id.dmtedtaccname, "Ramesh Kumar");
        type(R.id.dmtedtifsc, "SBIN0001234");
        tap(R.id.dmtbtnsubmitadd);
        until(() -> v(R.id.edtotp) != null && v(R.id.edtotp).isShown());
        type(R.id.edtotp, Sms.lastOtp("9876500079"));
        v(R.id.btnotpsend).performClick();
        a.recreate();   // AddBeneficiaryOTP
        Flow.idle();

        a = Flow.login(RETAILER);   // the app sent to the background (its state saved) while ValidateCustomer runs
        Flow.tile(a, "Money Transfer");
        type(R.id.dmtedtmobile, DEMO_SENDER);
        v(R.id.dmtbtnproceed).performClick();
        // Saving state while ValidateCustomer runs makes its reply land after onSaveInstanceState,
        // when a plain fragment commit throws; the list screen must still appear.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, new Bundle());
        Flow.idle();
        waitScreen(FragmentDMTBenifiListGo.class);
    }

    @Test
    public void oldFlowRegistersAddsSendsChecksComplainsAndDeletes() {
        oldSender("9876500088");
        // The number typed on the sender screen carries into the registration form.
        assertEquals("9876500088", ((EditText) v(R.id.et_mobile)).getText().toString());
        type(R.id.et_username, "Kiran Rao");
        type(R.id.et_mobile, DEMO_SENDER);   // already registered: refused, and no OTP is asked for
        tap(R.id.btn_submit);
        assertEquals("Customer already registered", Flow.toast());
        // No OTP dialog is shown for the refused registration.
        assertEquals(null, showing(d -> d.findViewById(R.id.edtotp) != null));
        type(R.id.et_mobile, "9876500088");
        tap(R.id.btn_submit);
        String first = Sms.lastOtp("9876500088");
        tap(R.id.btnotpcancel);   // "Resend OTP"
        assertEquals("Otp Resent successfully", Flow.toast());
        // Uses the first code if the resend changed it, else 000000, so either way the entered
        // code is not the current one.
        type(R.id.edtotp, first.equals(Sms.lastOtp("9876500088")) ? "000000" : first);   // the first OTP no longer counts
        tap(R.id.btnotpsend);
        assertEquals("Otp not verify", Flow.toast());
        type(R.id.edtotp, Sms.lastOtp("9876500088"));
        tap(R.id.btnotpsend);

        Spinner banks = (Spinner) v(R.id.spinner_bankname);
        // Five entries: a Select Bank header plus the four banks these tests pick by index (1 SBI,
        // 2 HDFC, 3 ICICI, 4 PNB).
        assertEquals(5, banks.getCount());
        banks.setSelection(2);   // HDFC: verification available, IFSC needed
        Flow.idle();
        // HDFC needs verification before saving, so submit stays hidden until the account is
        // verified.
        assertTrue(v(R.id.btn_verify).isShown() && v(R.id.et_ifsc).isShown() && !v(R.id.btn_submit).isShown());
        type(R.id.et_accountnumber, "50100123456789");
        type(R.id.et_ifsc, "HDFC0000123");
        tap(R.id.btn_verify);
        // Verification fills the recipient field with the account name the bank returns.
        assertEquals("SUNITA SHARMA", ((EditText) v(R.id.et_recipient)).getText().toString());
        assertEquals(5, banks.getCount());   // no second "Select Bank" header
        tap(R.id.btn_submit);
        assertTrue(screen() instanceof BenifiListFragment);

        double before = retailer().balance;
        RecyclerView list = tab(0, 1);
        assertTrue(Flow.text(list), Flow.text(list).contains("SUNITA SHARMA"));
        // getChildAt(0) is the laid-out first row; its transfer button opens the amount dialog.
        list.getChildAt(0).findViewById(R.id.btntransfer).performClick();
        Flow.idle();
        type(R.id.dmtedtamnt_dialog, "1000");
        tap(R.id.dmtbtntfrproceed_dialog);
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("Transaction Successfull"));
        // 1000 sent plus a Rs.10 charge, since 1% of 1000 equals the Rs.10 floor.
        assertEquals(before - 1010, retailer().balance, 0.001);
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");

        RecyclerView txns = tab(2, 1);
        View txn = txns.getChildAt(0);
        assertTrue(Flow.text(txn), Flow.text(txn).contains("HDFC Bank") && Flow.text(txn).contains("Success"));
        txn.findViewById(R.id.btn_checkstatus).performClick();
        Flow.idle();
        assertEquals("Transaction Success", Flow.toast());
        txn.findViewById(R.id.tv_complain).performClick();
        Flow.idle();
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("Complaint registered successfully"));
        // Exactly one complaint is now held in the server's store.
        assertEquals(1, Flow.server().store.complaints.size());
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");

        tab(0, 1).getChildAt(0).findViewById(R.id.imagedeletebene).performClick();
        Flow.idle();
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("delete this beneficiary"));
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        assertEquals("Benificiary delete successfull", Flow.toast());
        // Queried directly, the old API must return an empty Data array for this sender.
        assertTrue(beneficiaries("9876500088").contains("\"Data\":[]"));
        tab(0, 0);   // and the row leaves the list
    }

    /** The old API's beneficiary list of a sender, asked of the server directly. */
    static String beneficiaries(String sender) {
        try {
            // Goes through the app's own ServiceHelper with the retailer's mobile and PIN 1234; an
            // IOException fails the test as an AssertionError.
            return new ServiceHelper().getInfoData("https://topup-portal.example/ReCharge/moneyTransfer.asmx/AllBeneficiary?MobileNo="
                    + RETAILER + "&PinNo=1234&MobileNumber=" + sender);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bankCapabilitiesDecideVerifyAndIfsc() {
        oldSender(DEMO_SENDER);
        // Waits for the demo sender's one beneficiary so the pager is loaded before the add tab is
        // shown.
        tab(0, 1);
        View add = page(1);
        Spinner banks = add.findViewById(R.id.spinner_bankname);
        assertEquals(DEMO_SENDER, ((EditText) add.findViewById(R.id.et_mobile)).getText().toString());

        banks.setSelection(3);   // ICICI: no verification, IFSC needed
        Flow.idle();
        assertTrue(!add.findViewById(R.id.btn_verify).isShown() && add.findViewById(R.id.et_ifsc).isShown()
                && add.findViewById(R.id.et_recipient).isShown() && add.findViewById(R.id.btn_submit).isShown());
        banks.setSelection(1);   // SBI: verification, no IFSC
        Flow.idle();
        assertTrue(add.findViewById(R.id.btn_verify).isShown() && !add.findViewById(R.id.et_ifsc).isShown()
                && !add.findViewById(R.id.btn_submit).isShown());
        ((EditText) add.findViewById(R.id.et_accountnumber)).setText("99990000");
        add.findViewById(R.id.btn_verify).performClick();
        Flow.idle();
        // After verifying account 99990000, neither verify nor submit is shown, so that account
        // can't be saved.
        assertFalse(add.findViewById(R.id.btn_verify).isShown() || add.findViewById(R.id.btn_submit).isShown());
    }

    @Test
    public void refundOfAnUncreditedTransferReturnsTheMoney() {
        oldSender(DEMO_SENDER);
        tab(0, 1);
        View add = page(1);
        ((Spinner) add.findViewById(R.id.spinner_bankname)).setSelection(4);   // PNB: no verification, no IFSC
        Flow.idle();
        assertFalse(add.findViewById(R.id.et_ifsc).isShown());
        ((EditText) add.findViewById(R.id.et_accountnumber)).setText("1111222233334444");   // not in the bank's books
        ((EditText) add.findViewById(R.id.et_recipient)).setText("Vijay Das");
        // PNB skips verification, so the beneficiary is saved exactly as typed.
        add.findViewById(R.id.btn_submit).performClick();
        Flow.idle();

        double before = retailer().balance;
        RecyclerView list = tab(0, 2);
        View vijay = list.getChildAt(1);
        assertTrue(Flow.text(vijay), Flow.text(vijay).contains("Vijay Das"));
        vijay.findViewById(R.id.btntransfer).performClick();
        Flow.idle();
        type(R.id.dmtedtamnt_dialog, "1000");
        tap(R.id.dmtbtntfrproceed_dialog);
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("Transaction Failed"));
        // The failed transfer still takes 1000 plus the Rs.10 charge; the transaction then waits
        // as Refund Pending.
        assertEquals(before - 1010, retailer().balance, 0.001);
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");

        View txn = tab(2, 1).getChildAt(0);
        assertTrue(Flow.text(txn), Flow.text(txn).contains("Refund Pending"));
        txn.findViewById(R.id.btn_refund).performClick();
        Flow.idle();
        // The refund is confirmed with an OTP sent to the sender.
        type(R.id.edtotp, Sms.lastOtp(DEMO_SENDER));
        tap(R.id.btnotpsend);
        assertTrue(Flow.toast(), Flow.toast().startsWith("Refund done"));
        // The balance is back to its earlier value, so both the 1000 and the Rs.10 charge were
        // returned.
        assertEquals(before, retailer().balance, 0.001);
    }
}
