/*
 * Keeps a list of push messages shown in a ListView and backed by a local FcmMessageDataSource
 * store. On view creation it deletes stored messages older than 30 days, loads messages through
 * get("1000") into a static LinkedList, and registers a static BroadcastReceiver for
 * AppUtils.DISPLAY_MESSAGE_ACTION. Each broadcast calls the static addNotification, which puts the
 * message at the head of that list and refreshes the static adapter if one exists. Because the
 * list, adapter and receiver are static, they are shared by all instances and outlive any one
 * view.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.activity.BaseNavigationActivity;
import com.mobile.bonrix.deetelrecharge.activity.FcmMessageDataSource;
import com.mobile.bonrix.deetelrecharge.adapter.LazyAdapter;
import com.mobile.bonrix.deetelrecharge.model.FcmMessage;
import com.mobile.bonrix.deetelrecharge.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class NotificationFragment extends BaseFragment {

    public static LazyAdapter adaptermsg;
    static ListView listmsg;
    public static FcmMessageDataSource gcmMessageDataSource;
    /**
     * The same list object the adapter displays, so changes made in addNotification show up after
     * notifyDataSetChanged.
     */
    static LinkedList<FcmMessage> notificationListmsg = new LinkedList<FcmMessage>();
    /**
     * The same pattern stamps each new message in addNotification and forms the deletion cutoff in
     * onCreateView.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    static AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * get the broadcast message
     */
    static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("broadcast receiver");
            String newMessage = intent.getExtras().getString("message");
            String senderId = intent.getExtras().getString("sender");
            String title = intent.getExtras().getString("title");

            // Waking up mobile if it is sleeping
            AppUtils.acquireWakeLock(context);

            // The wake lock is held only around adding the message; addNotification runs on the
            // thread that delivers the broadcast.
            NotificationFragment.addNotification(title, newMessage, senderId, "broadcast receiver");

            // Releasing wake lock
            AppUtils.releaseWakeLock();
        }
    };
    private int olderDeleteDays;
    private String userName, mobNo;

    private String regId;
    String TAG = "NotificationFragment";
    Button btnAboutMenu;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gcmlist, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 13;
        // The cutoff is the current time minus olderDeleteDays calendar days, formatted like
        // stored timestamps; with 30, opening the screen deletes messages stamped before the same
        // clock time 30 days earlier.
        olderDeleteDays = 30;

        // Get FCM registration token
        regId = FirebaseInstanceId.getInstance().getToken();

        Log.e(TAG, "TOken :  " + regId);

        // Load the messages from previous session into the new session that
        // were received by the device
        listmsg = (ListView) view.findViewById(R.id.msg);

        btnAboutMenu = (Button) view.findViewById(R.id.btnAboutMenu);

        gcmMessageDataSource = new FcmMessageDataSource(getActivity());
        // The data source must be opened before the delete and get calls below use it.
        gcmMessageDataSource.open();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -olderDeleteDays);
        gcmMessageDataSource.delete(simpleDateFormat.format(calendar.getTime()));

        List<FcmMessage> listMessages = gcmMessageDataSource.get("1000");
        // Clear then addAll replaces any messages held in the static list from earlier, so the
        // list matches the store after the purge.
        notificationListmsg.clear();
        notificationListmsg.addAll(listMessages);

        adaptermsg = new LazyAdapter(getActivity(), notificationListmsg, "M");
        listmsg.setAdapter(adaptermsg);
        adaptermsg.notifyDataSetChanged();

        // Registering the receiver for push notifications
        getActivity().registerReceiver(mHandleMessageReceiver,
                new IntentFilter(AppUtils.DISPLAY_MESSAGE_ACTION),
                Context.RECEIVER_NOT_EXPORTED);

        // gets the preferences defined
        // in the app
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userName = sharedpreferences.getString("username", "Unknown");
        mobNo = sharedpreferences.getString("username", "");


        btnAboutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.notification));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);
    }


    /**
     * Builds an FcmMessage stamped with the current time and puts it at the head of the list, so
     * the newest message shows first. A null title becomes "", while message and sender are stored
     * as given. If the list holds exactly one entry whose message contains "No message", that
     * entry is removed first, so [placeholder] becomes [new message]. The message is not written
     * to the data source here.
     */
    public static void addNotification(String rawTitle, String newMessage, String senderId,
                                       String calledby) {

        System.out.println("add notification method enter");
        System.out.println("addnotifaction called by=" + calledby);

        String strDatetime = simpleDateFormat.format(new Date());
        String title = rawTitle == null ? "" : rawTitle;
        FcmMessage objGcmMessage = new FcmMessage();


        objGcmMessage.setMessage(newMessage);
        objGcmMessage.setTitle(title);
        objGcmMessage.setSender(senderId);
        objGcmMessage.setDateTime(strDatetime);

        if (notificationListmsg.size() == 1 && notificationListmsg.get(0).getMessage() != null
                && notificationListmsg.get(0).getMessage().indexOf("No message") >= 0) {
            notificationListmsg.remove(0);

        }
        notificationListmsg.addFirst(objGcmMessage);
        // adaptermsg stays null until a NotificationFragment view has been created; until then
        // messages only collect in the static list, and the next onCreateView replaces them with
        // the stored ones.
        if (adaptermsg != null) {
            adaptermsg.notifyDataSetChanged();
        }
    }

}
