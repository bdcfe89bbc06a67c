/*
 * Shows stored and newly broadcast push messages in one list, newest first. onCreate opens the
 * message database, purges rows more than thirty days old, loads up to 1000 of the rest and hands
 * that list to a LazyAdapter. After that, the registered receiver prepends each broadcast message
 * to the same list and redraws it. The static adapter and data source are shared with LazyAdapter,
 * so they must be set before any row acts on them. The registration made in onCreate is undone in
 * onDestroy.
 */
package com.mobile.bonrix.deetelrecharge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.adapter.LazyAdapter;
import com.mobile.bonrix.deetelrecharge.model.FcmMessage;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/** The stored push messages (NotificationFragment's twin); LazyAdapter deletes and redraws through these statics. */
public class FCMmessageActivity extends AppCompatActivity {

    /**
     * Each onCreate overwrites both statics, so they refer to the most recently created instance's
     * adapter and open database.
     */
    public static LazyAdapter adaptermsg;
    public static FcmMessageDataSource gcmMessageDataSource;
    private final LinkedList<FcmMessage> notificationListmsg = new LinkedList<FcmMessage>();
    /**
     * Uses the same pattern as the stored datetime column, so cutoffs and new stamps compare as
     * text against stored rows.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final int olderDeleteDays = 30;

    /** A new message arrives by the DISPLAY_MESSAGE broadcast */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            FcmMessage objGcmMessage = new FcmMessage();
            objGcmMessage.setMessage(intent.getStringExtra("message"));
            // A missing title becomes an empty string, while message and sender are kept as given,
            // possibly null.
            objGcmMessage.setTitle(title == null ? "" : title);
            objGcmMessage.setSender(intent.getStringExtra("sender"));
            objGcmMessage.setDateTime(simpleDateFormat.format(new Date()));
            // addFirst keeps the list newest first, matching the id DESC order of the loaded rows;
            // this receiver writes nothing to the database.
            notificationListmsg.addFirst(objGcmMessage);
            adaptermsg.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcmlist);

        gcmMessageDataSource = new FcmMessageDataSource(this);
        gcmMessageDataSource.open();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -olderDeleteDays);
        // With olderDeleteDays at 30, the cutoff is the current time minus 30 days, and every row
        // whose datetime text is lower is removed before loading.
        gcmMessageDataSource.delete(simpleDateFormat.format(calendar.getTime()));
        notificationListmsg.addAll(gcmMessageDataSource.get("1000"));

        adaptermsg = new LazyAdapter(this, notificationListmsg, "M");
        ((ListView) findViewById(R.id.msg)).setAdapter(adaptermsg);

        IntentFilter filter = new IntentFilter(AppUtils.DISPLAY_MESSAGE_ACTION);
        // The three-argument registerReceiver exists from API 33, and RECEIVER_NOT_EXPORTED keeps
        // other apps' broadcasts out; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mHandleMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mHandleMessageReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; skipping it leaks the receiver and the activity
        // it references.
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }
}
