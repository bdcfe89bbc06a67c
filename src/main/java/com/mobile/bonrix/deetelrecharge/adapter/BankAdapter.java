/*
 * Plain ArrayAdapter that shows each bank name string in the given row layout resource.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class BankAdapter extends ArrayAdapter<String> {

    public BankAdapter(Context context, int resource, ArrayList<String> bankNames) {
        super(context, resource, bankNames);
    }
}
