package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mobile.bonrix.deetelrecharge.model.SchemeBean;

import java.util.ArrayList;

/**
 * Rows show each SchemeBean's toString(), as ArrayAdapter does for items that are not Strings.
 */
public class SchemeAdapter extends ArrayAdapter<SchemeBean> {

    public SchemeAdapter(Context context, int resource, ArrayList<SchemeBean> list) {
        super(context, resource, list);
    }
}
