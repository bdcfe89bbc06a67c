/*
 * Binds downline payment entries to ledger_row rows in a RecyclerView, in the same row layout as
 * the debit and credit ledgers. The remark line also carries the invoice name.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.MydownLinePaymentModel;

import java.util.ArrayList;
import java.util.Date;

public class MydownLinePaymentAdapter extends RecyclerView.Adapter<MydownLinePaymentAdapter.LedgerHolder> {

    ArrayList<MydownLinePaymentModel> list;
    Context context;

    public MydownLinePaymentAdapter(ArrayList<MydownLinePaymentModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public LedgerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives correct layout params while
        // the RecyclerView does the attaching.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ledger_row, viewGroup, false);
        return new LedgerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LedgerHolder holder, int i) {
        MydownLinePaymentModel model = list.get(i);
        // created date holds epoch milliseconds at characters 6..19
        Date date = new Date(Long.parseLong(model.getCreatedDate().substring(6, 19)));
        holder.tv_i.setText(model.getI());
        holder.tv_username.setText(model.getUserName());
        holder.tv_type.setText(model.getDebitTypeName() + "  " + model.getPaymentTypeName());
        holder.tv_amount.setText("Rs. " + model.getAmount());
        holder.tv_current.setText("Current Bal: " + model.getCurrentAmount());
        // Remark and invoice name are joined by two spaces, and a null part prints as null.
        holder.tv_remark.setText(model.getRemark() + "  " + model.getInvoiceName());
        // Date.toString output, in the default time zone.
        holder.tv_date.setText(String.valueOf(date));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (list != null) ? list.size() : 0;
    }

    public class LedgerHolder extends RecyclerView.ViewHolder {

        TextView tv_i, tv_username, tv_type, tv_amount, tv_current, tv_remark, tv_date;

        /**
         * Lookups run once per holder, which is then rebound for other positions.
         */
        public LedgerHolder(@NonNull View itemView) {
            super(itemView);
            tv_i = itemView.findViewById(R.id.tv_i);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_current = itemView.findViewById(R.id.tv_current);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
