/*
 * Runs one GET off the main thread and delivers the parsed reply on the main thread through the
 * OnResponse callback. doInBackground builds the query string and converts the reply text into the
 * wanted type, and onPostExecute hands over whatever came back, null included. The Context
 * argument is taken but not kept.
 */
package com.mobile.bonrix.deetelrecharge.webservices;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.bonrix.deetelrecharge.interfaces.OnResponse;
import com.mobile.bonrix.deetelrecharge.utils.ServiceHelper;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * GETs url (param's keys added as query parameters) and hands the reply to receiver, made with
 * cls's String constructor (String, JSONObject, JSONArray ...); null when the call or that fails.
 */
public class GetAsync<T> extends AsyncTask<String, Void, T> {

    private String url;
    private JSONObject param;
    private Class<T> cls;
    private OnResponse<T> receiver;

    public GetAsync(Context context, String url, JSONObject param, Class<T> cls, OnResponse<T> receiver) {
        this.url = url;
        this.param = param;
        this.cls = cls;
        this.receiver = receiver;
    }

    @Override
    protected T doInBackground(String... strings) {
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (param != null) {
                Iterator<String> keys = param.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns each value into text, so a nested object or a number is sent
                    // as its string form; parameters follow the JSONObject's key iteration order.
                    builder.appendQueryParameter(key, param.optString(key));
                }
            }
            String reply = new ServiceHelper().getInfoData(builder.build().toString());
            // Reflection needs a public constructor taking one String; a class without one, or a
            // reply that constructor rejects (invalid JSON for JSONObject), falls into the catch
            // and yields null.
            return cls.getConstructor(String.class).newInstance(reply);
        } catch (Exception e) {
            Log.e("GetAsync", "request failed " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        // Called for null too, so the receiver itself must treat null as a failed request.
        receiver.onResponse(result);
    }
}
