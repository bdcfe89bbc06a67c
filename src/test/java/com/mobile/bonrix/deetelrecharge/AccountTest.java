/*
 * Robolectric tests that drive the app against the replacement server's Store: changing the PIN
 * from Home's tile, the notification list (purging old messages, taking broadcasts, copying,
 * deleting, showing and sharing images), and GetRequest's callback. Helpers write messages
 * straight into the app's messages table, render list rows as text, build Base64 PNG payloads and
 * read a uri's size back through the content resolver. Every user step is followed by Flow.idle or
 * a click that idles, so background tasks finish before each assertion.
 */
package com.mobile.bonrix.deetelrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.bonrix.deetelrecharge.activity.FCMmessageActivity;
import com.mobile.bonrix.deetelrecharge.activity.FcmMessageDataSource;
import com.mobile.bonrix.deetelrecharge.activity.MainActivity;
import com.mobile.bonrix.deetelrecharge.activity.NavigationDrawerActivity;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;
import com.mobile.bonrix.deetelrecharge.webservices.GetRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Store;

/** Jobs 6, 7, 26: notifications, change PIN, GetRequest. */
@RunWith(Flow.Runner.class)
public class AccountTest {
    private Store store;

    @Before
    public void reset() {
        // The Store is reached through the server singleton and outlives a single test, so it is
        // reset first; otherwise a PIN changed here would break later logins.
        store = Flow.server().store;
        store.reset();
    }

    @Test
    public void changePinChecksTheOldPinAndReturnsToLoginWithTheNewOne() {
        MainActivity main = Flow.start();
        ((CheckBox) main.findViewById(R.id.checkbox_remember)).setChecked(true);
        // Remember-me is checked before logging in so that the login screen reached after the
        // change comes back prefilled, which the final assertion reads.
        Flow.typeLogin(main, "9999999994", "1234");
        NavigationDrawerActivity home = Flow.next(main, NavigationDrawerActivity.class);
        Flow.tile(home, "Change Pin");
        EditText oldPin = home.findViewById(R.id.et_oldpin), newPin = home.findViewById(R.id.et_newpin);
        View submit = home.findViewById(R.id.btn_submit);
        // A wrong old PIN is caught as a field error on the form, before any dialog appears.
        oldPin.setText("9999");
        newPin.setText("4321");
        submit.performClick();
        assertEquals("Please Enter Correct Pin", oldPin.getError().toString());
        oldPin.setText("1234");
        // An empty new PIN is likewise refused as a field error.
        newPin.setText("");
        submit.performClick();
        assertEquals("Please Enter Pin", newPin.getError().toString());

        // Five digits pass the field checks; the first OK answers the dialog shown on submit, the
        // refusal text is then read and dismissed with the second OK.
        newPin.setText("43210");
        submit.performClick();
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("New PIN must be of 4 digits."));
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        // A refused change starts no activity, so the user stays on Home.
        assertNull(shadowOf(home).getNextStartedActivity());

        oldPin.setText("1234");
        newPin.setText("4321");
        submit.performClick();
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        assertTrue(Flow.dialogText(), Flow.dialogText().contains("change successfully"));
        Flow.click(Flow.dialog().getWindow().getDecorView(), "OK");
        // A successful change lands both in the Store and in the app's static recharge PIN, and
        // the app goes back to the login form with the new PIN filled in.
        assertEquals("4321", store.user("9999999994").pin);
        assertEquals("4321", AppUtils.RECHARGE_REQUEST_PIN);
        MainActivity login = Flow.next(home, MainActivity.class);
        assertEquals("4321", ((EditText) login.findViewById(R.id.login_Password)).getText().toString());
    }

    /**
     * Inserts a message row directly with its own timestamp, formatted yyyy-MM-dd HH:mm:ss in the
     * US locale so the digits are ASCII; the sender is always Admin.
     */
    private static void store(Context context, String title, String message, Date time) {
        FcmMessageDataSource db = new FcmMessageDataSource(context);
        db.getWritableDatabase().execSQL("INSERT INTO messages (title, message, sender, datetime) VALUES (?, ?, ?, ?)",
                new Object[]{title, message, "Admin", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time)});
        db.close();
    }

    /**
     * Renders row i through the adapter with no recycled view and returns all its visible texts,
     * one per line.
     */
    private static String row(ListView list, int i) {
        return Flow.text(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void notificationsPurgeOldOnesTakeBroadcastsCopyAndDelete() {
        Context context = RuntimeEnvironment.getApplication();
        // Forty days back: 40 * 24 * 3600 * 1000 = 3,456,000,000 ms, beyond int range, hence the
        // long literal; this row is expected to be purged when the list opens, leaving one.
        store(context, "Old", "Last month's offer", new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        store(context, "Holiday", "Office closed on Monday", new Date());
        MainActivity main = Flow.start();
        main.findViewById(R.id.ib_notification).performClick();
        FCMmessageActivity messages = Flow.next(main, FCMmessageActivity.class);
        ListView list = messages.findViewById(R.id.msg);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0), row(list, 0).contains("Office closed on Monday"));

        // A broadcast limited to the app's own package stands in for a pushed message; it adds a
        // row, expected first in the list.
        context.sendBroadcast(new Intent(AppUtils.DISPLAY_MESSAGE_ACTION).setPackage(context.getPackageName())
                .putExtra("title", "Rates").putExtra("message", "New rates from today").putExtra("sender", "Distributor"));
        Flow.idle();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 0), row(list, 0).contains("New rates from today"));

        // Advancing the main looper's clock lets pending layout run so that getChildAt(1) returns
        // the drawn row of the stored message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View stored = list.getChildAt(1);
        stored.findViewById(R.id.rellay_listrow).performClick();
        Flow.click(Flow.dialog().getWindow().getDecorView(), "Copy");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Office closed on Monday", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue("the long press is taken, so no tap follows it", stored.findViewById(R.id.rellay_listrow).performLongClick());
        // Delete from the long-press dialog removes the row from the list and from the data
        // source, whose get for "1000" must return nothing.
        Flow.dialog().findViewById(R.id.imagedelete).performClick();
        Flow.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, FCMmessageActivity.gcmMessageDataSource.get("1000").size());
    }

    /**
     * Encodes a blank ARGB_8888 bitmap of the given size as PNG, then as Base64 without line
     * breaks, so it fits inside one {img:name,data:...} token.
     */
    private static String png(int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** The size an app handed this uri finds for it, or -1 if it can't resolve it. */
    private static long size(Uri uri) {
        // A null cursor or one with no first row gives -1; a cursor lacking the SIZE column throws
        // instead of returning a number.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)) : -1;
        }
    }

    @Test
    public void messageImageIsShownAndDownloadedOnTap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Row 0 is expected to be the notice with a single image after a line break, and row 1 the
        // banner message with two images on one line, one of them 2000 px wide.
        store(context, "Two", "Banners {img:left.png,data:" + png(8, 8) + "} {img:wide.png,data:" + png(2000, 40) + "}", new Date());
        store(context, "Notice", "See\n{img:notice.png,data:" + png(8, 8) + "}", new Date());
        // External storage is marked mounted so the download can be written under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FCMmessageActivity messages = org.robolectric.Robolectric.buildActivity(FCMmessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.msg);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.messageTxt);
        ClickableSpan[] images = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        assertEquals(1, images.length);
        // The first tap starts a download; the loop idles up to 50 times until the saved file's
        // length equals the bytes the Store holds for that upload path, and the assertion after it
        // fails a stalled download.
        images[0].onClick(text);
        File saved = new File(Environment.getExternalStorageDirectory(), "AirtailAllinine/DownloadImages/notice.png");
        for (int i = 0; i < 50 && saved.length() != store.files.get("/upload/sampletenant/notice.png").length; i++) {
            Flow.idle();
        }
        assertEquals(store.files.get("/upload/sampletenant/notice.png").length, saved.length());

        // two images on one line, one wider than the screen: both are drawn
        TextView two = list.getAdapter().getView(1, null, list).findViewById(R.id.messageTxt);
        assertEquals(two.getText().toString(), 2, ((Spanned) two.getText()).getSpans(0, two.getText().length(), ClickableSpan.class).length);

        // the downloaded image opens, and its message is shared as an image and with its images, in uris the other app can read
        text = list.getAdapter().getView(0, null, list).findViewById(R.id.messageTxt);
        ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class)[0].onClick(text);
        // With the file already on disk, a tap opens it: an ACTION_VIEW intent that grants read
        // permission and whose uri resolves to the saved file's size.
        Intent view = shadowOf(messages).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.toString(), (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(saved.length(), size(view.getData()));
        // A freshly rendered row is long-pressed again before each share choice so its dialog is
        // showing.
        View row = list.getAdapter().getView(0, null, list).findViewById(R.id.rellay_listrow);
        row.performLongClick();
        Flow.dialog().findViewById(R.id.imagewhatsappimg).performClick();
        // This share is wrapped in a chooser, so the real intent is its EXTRA_INTENT; it must
        // carry exactly one stream, the downloaded image.
        Intent shared = shadowOf(messages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals(saved.length(), size(streams.get(0)));
        row.performLongClick();
        Flow.dialog().findViewById(R.id.imagewhatsappall).performClick();
        // The whole-message share starts directly, and its single EXTRA_STREAM uri must resolve to
        // a non-empty file.
        Intent whole = shadowOf(messages).getNextStartedActivity();
        assertTrue(whole.toString(), size(whole.getParcelableExtra(Intent.EXTRA_STREAM)) > 0);
    }

    @Test
    public void getRequestHandsTheParsedReplyOrNull() throws Exception {
        // "none" marks a callback that never ran, so a null delivered by a failed request differs
        // from no call at all.
        final Object[] got = {"none", "none"};
        JSONObject login = new JSONObject().put("MobileNo", "9999999994").put("PinNo", "1234");
        new GetRequest<JSONObject>().toGetRequest(RuntimeEnvironment.getApplication(),
                "https://api-host.example/ReCharge/AndroidApi.asmx/Balance", login, JSONObject.class, reply -> got[0] = reply);
        new GetRequest<JSONObject>().toGetRequest(RuntimeEnvironment.getApplication(),
                "https://api-host.example/ReCharge/AndroidApi.asmx/NoSuchMethod", login, JSONObject.class, reply -> got[1] = reply);
        // One idle runs both requests; the known method's reply reaches the first slot as JSON,
        // the unknown method's outcome must reach the second as null.
        Flow.idle();
        // The balance text must equal Store.money's formatting of the user's stored balance.
        assertEquals(Store.money(store.user("9999999994").balance), ((JSONObject) got[0]).getJSONObject("Data").getString("Balance"));
        assertNull(got[1]);
    }
}
