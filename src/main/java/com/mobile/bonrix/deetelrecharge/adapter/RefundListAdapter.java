/*
 * Binds refund records to transaction_row rows in a RecyclerView, the same row layout
 * TransactionAdapter uses. The labels differ from that adapter because the model's fields carry
 * other data here. The status icon comes from TransactionAdapter.statusIcon, so both lists pick
 * icons by one rule.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.RefundModel;

import java.util.ArrayList;
import java.util.Date;

public class RefundListAdapter extends RecyclerView.Adapter<RefundListAdapter.RefundHolder> {

    ArrayList<RefundModel> refundList;
    Context context;

    public RefundListAdapter(ArrayList<RefundModel> refundList, Context context) {
        this.refundList = refundList;
        this.context = context;
    }

    @NonNull
    @Override
    public RefundHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot false lets the row take the RecyclerView's layout params while the
        // RecyclerView attaches it.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.transaction_row, viewGroup, false);
        return new RefundHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RefundHolder holder, int i) {
        RefundModel model = refundList.get(i);
        // created date holds epoch milliseconds at characters 6..19
        Date date = new Date(Long.parseLong(model.getCreatedDate().substring(6, 19)));
        holder.tv_i.setText(model.getI());
        holder.tv_rechargeId.setText("Recharge Id: " + model.getRechargeId());
        holder.tv_service.setText(model.getServiceName() + "  " + model.getMobileNo());
        holder.tv_amount.setText("Rs. " + model.getAmount());
        // RefundListFragment puts CreditTypeName, Remark and CurrentAmount in these three fields
        holder.tv_status.setText(model.getStatus() + "  " + model.getRechargeType());
        holder.tv_opening.setText("Remark: " + model.getOpeningBal());
        holder.tv_closing.setText("Current Bal: " + model.getClosingBal());
        // Printed with Date.toString in the default time zone.
        holder.tv_date.setText(String.valueOf(date));
        // The status text picks the icon: success, fail, or pending for anything else. A null
        // status throws inside statusIcon.
        holder.iv_status.setBackgroundResource(TransactionAdapter.statusIcon(model.getStatus()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (refundList != null) ? refundList.size() : 0;
    }

    public class RefundHolder extends RecyclerView.ViewHolder {

        TextView tv_i, tv_rechargeId, tv_service, tv_amount, tv_status, tv_opening, tv_closing, tv_date;
        ImageView iv_status;

        /**
         * All nine views are found once here and reused on every bind.
         */
        public RefundHolder(@NonNull View itemView) {
            super(itemView);
            tv_i = itemView.findViewById(R.id.tv_i);
            tv_rechargeId = itemView.findViewById(R.id.tv_rechargeId);
            tv_service = itemView.findViewById(R.id.tv_service);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_opening = itemView.findViewById(R.id.tv_opening);
            tv_closing = itemView.findViewById(R.id.tv_closing);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }
}
