package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.bonrix.deetelrecharge.R;

/**
 * Spinner adapter: each row shows the item text with its icon (icon 0 = none).
 */
public class CustomAdapter extends ArrayAdapter<String> {

    private int layoutRes;
    private String[] items;
    private Integer[] images;

    public CustomAdapter(Context context, int layoutRes, String[] items, Integer[] images) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
        this.items = items;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The spinner face and its drop-down rows share this view. A recycled row is reused, and only
     * its text and icon are reset.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        // R.layout.spinner is a lone TextView (FragmentDMTRegistrationGo's and BankAdapter's plain ArrayAdapters
        // need that), so the icon goes beside the text
        TextView text = (TextView) row.findViewById(R.id.spinner_text);
        text.setText(items[position]);
        // images must be at least as long as items. Icon 0 clears the left drawable.
        text.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
        return row;
    }
}
