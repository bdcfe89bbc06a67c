/*
 * Binds recharge transactions to transaction_row rows in a RecyclerView. Each row shows the
 * recharge id, service with mobile number, amount, status with operator id, opening and closing
 * balances, time and a status icon. statusIcon is static and package-visible, so RefundListAdapter
 * picks icons by the same rule.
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
import com.mobile.bonrix.deetelrecharge.model.TranscationModel;

import java.util.ArrayList;
import java.util.Date;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {

    ArrayList<TranscationModel> transactionList;
    Context context;

    public TransactionAdapter(ArrayList<TranscationModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;
    }

    @NonNull
    @Override
    public TransactionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the row proper layout params and
        // leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.transaction_row, viewGroup, false);
        return new TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionHolder holder, int i) {
        TranscationModel model = transactionList.get(i);
        // created date holds epoch milliseconds at characters 6..19
        Date date = new Date(Long.parseLong(model.getCreatedDate().substring(6, 19)));
        holder.tv_i.setText(model.getI());
        holder.tv_rechargeId.setText("Recharge Id: " + model.getRechargeId());
        holder.tv_service.setText(model.getServiceName() + "  " + model.getMobileNo());
        holder.tv_amount.setText("Rs. " + model.getAmount());
        holder.tv_status.setText(model.getStatus() + "  " + model.getOperatorId());
        holder.tv_opening.setText("Opening: " + model.getOpeningBal());
        holder.tv_closing.setText("Closing: " + model.getClosingBal());
        // Uses Date.toString in the device's default time zone.
        holder.tv_date.setText(String.valueOf(date));
        holder.iv_status.setBackgroundResource(statusIcon(model.getStatus()));
    }

    /**
     * Matches by substring after lowercasing, testing success before fail. FAILED becomes failed
     * and contains fail, so it gets the fail icon. Pending matches neither and gets the pending
     * icon, and a text containing both words gets success. A null status throws
     * NullPointerException.
     */
    static int statusIcon(String status) {
        String s = status.toLowerCase();
        if (s.contains("success")) {
            return R.drawable.success;
        } else if (s.contains("fail")) {
            return R.drawable.fail;
        }
        return R.drawable.pending;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (transactionList != null) ? transactionList.size() : 0;
    }

    public class TransactionHolder extends RecyclerView.ViewHolder {

        TextView tv_i, tv_rechargeId, tv_service, tv_amount, tv_status, tv_opening, tv_closing, tv_date;
        ImageView iv_status;

        /**
         * All nine views are looked up once per holder and reused on every rebind.
         */
        public TransactionHolder(@NonNull View itemView) {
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
