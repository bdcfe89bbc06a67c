package com.mobile.bonrix.deetelrecharge.fragments;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits the text length, not a numeric value. min and max may be given in either order.
 */
public class InputFilterMinMaxLength implements InputFilter {

    private int min, max;

    public InputFilterMinMaxLength(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Integer.parseInt throws NumberFormatException here for non-numeric text. Nothing in this
     * constructor catches it.
     */
    public InputFilterMinMaxLength(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The text as it would be: the new string in place of the replaced range
            String newVal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // For example, with min 4 and max 6, lengths 0–6 are accepted, while a seventh
            // character is dropped.
            int input = newVal.length();
            // below the minimum the field is still being filled (or cleared)
            if (isInRange(min, max, input) || input < Math.min(min, max))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" discards the inserted text, while returning null keeps the edit unchanged.
        return "";
    }

    private boolean isInRange(int bound1, int bound2, int value) {
        // Both bounds are inclusive, and either argument may be the larger one.
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }
}
