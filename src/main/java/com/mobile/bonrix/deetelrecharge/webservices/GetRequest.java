/*
 * Starts a GetAsync task that carries the context, URL, JSON parameters, result class and
 * OnResponse receiver, calling execute with an empty argument array.
 */
package com.mobile.bonrix.deetelrecharge.webservices;

import android.content.Context;

import com.mobile.bonrix.deetelrecharge.interfaces.OnResponse;

import org.json.JSONObject;

public class GetRequest<T> {

    public GetRequest() {
    }

    public void toGetRequest(Context context, String url, JSONObject param,
                             Class<T> cls, OnResponse<T> receiver) {

        new GetAsync<T>(context, url, param, cls, receiver)
                .execute(new String[]{});

    }

}
