/*
 * Keeps push messages in a SQLite table and serves them to FCMmessageActivity. open() must run
 * before delete, deletemsg or get, since each of them uses the database field it sets.
 */
package com.mobile.bonrix.deetelrecharge.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.bonrix.deetelrecharge.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

/** The stored push messages: table messages(id, title, message, sender, datetime "yyyy-MM-dd HH:mm:ss"). */
public class FcmMessageDataSource extends SQLiteOpenHelper {

    /**
     * Stays null until open() runs.
     */
    private SQLiteDatabase database;

    public FcmMessageDataSource(Context context) {
        super(context, "fcmmessages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, sender TEXT, datetime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /** Deletes the messages older than dateTime */
    public void delete(String dateTime) {
        // Text comparison works as time comparison because the zero-padded fields run from year
        // down to second.
        database.delete("messages", "datetime < ?", new String[]{dateTime});
    }

    public void deletemsg(int id) {
        database.delete("messages", "id = ?", new String[]{String.valueOf(id)});
    }

    /** The newest messages first, at most limit of them */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> list = new ArrayList<FcmMessage>();
        // Null columns select all five in table order, which the index-based reads below rely on.
        // id DESC puts the newest insert first, and limit goes into the LIMIT clause, so "1000"
        // returns at most 1000 rows.
        Cursor cursor = database.query("messages", null, null, null, null, null, "id DESC", limit);
        while (cursor.moveToNext()) {
            FcmMessage message = new FcmMessage();
            message.setId(cursor.getInt(0));
            message.setTitle(cursor.getString(1));
            message.setMessage(cursor.getString(2));
            message.setSender(cursor.getString(3));
            message.setDateTime(cursor.getString(4));
            list.add(message);
        }
        cursor.close();
        return list;
    }
}
