/*
 * ArrayAdapter over DthPayBean items; each row shows the item's toString() text in the given
 * layout resource.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mobile.bonrix.deetelrecharge.model.DthPayBean;

import java.util.ArrayList;

public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

    public DthPayAdapter(Context context, int resource, ArrayList<DthPayBean> list) {
        super(context, resource, list);
    }
}
