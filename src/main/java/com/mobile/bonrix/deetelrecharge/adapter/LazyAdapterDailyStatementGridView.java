/*
 * Adapter for daily statement rows. Each daily_row shows the statement date as yyyy/MM/dd, opening
 * and closing balances, and the in and out amounts for commission, surcharge, payment, revert and
 * refund, plus booking in. Every value goes through String.valueOf, so it appears in Java's
 * default text form.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.DailyStatementsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LazyAdapterDailyStatementGridView extends BaseAdapter {

    Context context;
    /**
     * Must be non-null, since getCount reads its size directly.
     */
    ArrayList<DailyStatementsModel> statementList;

    public LazyAdapterDailyStatementGridView(Context context, ArrayList<DailyStatementsModel> statementList) {
        this.context = context;
        this.statementList = statementList;
    }

    @Override
    public int getCount() {
        return statementList.size();
    }

    @Override
    public Object getItem(int position) {
        return statementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and all fourteen text fields are set below, so none keeps a
        // previous row's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.daily_row, parent, false);
        }
        // getCreatedDate().substring(6, 19) reads the 13 characters at indices 6 to 18 as a
        // number. Fewer than 19 characters, or a non-digit in that span, throws out of getView.
        DailyStatementsModel m = statementList.get(position);
        // created date holds epoch milliseconds at characters 6..19
        Date date = new Date(Long.parseLong(m.getCreatedDate().substring(6, 19)));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date));
        ((TextView) convertView.findViewById(R.id.tv_openingbal)).setText(String.valueOf(m.getOpeningbal()));
        ((TextView) convertView.findViewById(R.id.tv_compayin)).setText(String.valueOf(m.getCompayin()));
        ((TextView) convertView.findViewById(R.id.tv_compayout)).setText(String.valueOf(m.getCompayout()));
        ((TextView) convertView.findViewById(R.id.tv_bookingin)).setText(String.valueOf(m.getBookingin()));
        ((TextView) convertView.findViewById(R.id.tv_surchargein)).setText(String.valueOf(m.getSurchargein()));
        ((TextView) convertView.findViewById(R.id.tv_surchargeout)).setText(String.valueOf(m.getSurchargeout()));
        ((TextView) convertView.findViewById(R.id.tv_paymentin)).setText(String.valueOf(m.getPaymentin()));
        ((TextView) convertView.findViewById(R.id.tv_paymentout)).setText(String.valueOf(m.getPaymentout()));
        ((TextView) convertView.findViewById(R.id.tv_revertin)).setText(String.valueOf(m.getRevertin()));
        ((TextView) convertView.findViewById(R.id.tv_revertout)).setText(String.valueOf(m.getRevertout()));
        ((TextView) convertView.findViewById(R.id.tv_refundin)).setText(String.valueOf(m.getRefundin()));
        ((TextView) convertView.findViewById(R.id.tv_refundout)).setText(String.valueOf(m.getRefundout()));
        ((TextView) convertView.findViewById(R.id.tv_closingbal)).setText(String.valueOf(m.getClosingbal()));
        // A new SimpleDateFormat is built on each call. Locale.US keeps the digits ASCII, and the
        // calendar day is taken in the device's default time zone.
        return convertView;
    }
}
