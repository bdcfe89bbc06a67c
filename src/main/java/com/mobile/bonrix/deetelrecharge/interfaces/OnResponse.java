package com.mobile.bonrix.deetelrecharge.interfaces;

/**
 * Callback for one request, typed by the class the reply is parsed into.
 */
public interface OnResponse<T> {

    /** Gets the reply parsed as the requested class, or null when the request or the parsing failed. */
    void onResponse(T response);
}
