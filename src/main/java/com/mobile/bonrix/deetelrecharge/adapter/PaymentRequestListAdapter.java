/*
 * Binds PaymentRequestListModel entries to request_row rows, showing bank, payment, amount and
 * remark text, the creation date turned into a Date, and a status icon picked from the status
 * code.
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
import com.mobile.bonrix.deetelrecharge.model.PaymentRequestListModel;

import java.util.Date;
import java.util.List;

public class PaymentRequestListAdapter extends RecyclerView.Adapter<PaymentRequestListAdapter.RequestHolder> {

    List<PaymentRequestListModel> requestList;
    Context context;
    String TAG = "PaymentRequestListAdapter";

    public PaymentRequestListAdapter(List<PaymentRequestListModel> requestList, Context context) {
        this.requestList = requestList;
        this.context = context;
    }

    @NonNull
    @Override
    public RequestHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A null parent means the row's root layout_ attributes are dropped and RecyclerView
        // applies its default layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.request_row, null);
        return new RequestHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestHolder holder, int i) {

        PaymentRequestListModel adModel = requestList.get(i);
        String rowNo = adModel.getI();
        String txnid = adModel.getPaymentType();
        String childbankacc = adModel.getChildAccountNo();
        String childbankname = adModel.getChildBankName();
        String parentbanddetails = adModel.getParentBankDetails();
        String paymenttype = adModel.getPaymentType();
        String remark = adModel.getRemark();
        // created date holds epoch milliseconds at characters 6..19
        Date date = new Date(Long.parseLong(adModel.getCreatedDate().substring(6,19)));
        String amount = adModel.getAmount();
        String transferid = adModel.getTransferId();
        String paymentstatus = adModel.getPaymetStatus();
        // toUpperCase uses the device's default locale.
        holder.tv_username.setText(parentbanddetails.toUpperCase());
        holder.tv_payment_type.setText(paymenttype.toUpperCase());
        holder.tv_rechargeId.setText(transferid);
        holder.tv_txn.setText(txnid);
        holder.tv_remark.setText(remark);
        holder.tv_amount.setText(amount);
        holder.tv_i.setText(rowNo);
        // Date's toString formats in the device's default time zone, e.g. "Mon Jan 01 10:00:00 GMT
        // 2024" style, not a localized pattern.
        holder.tv_date.setText(String.valueOf(date));
        holder.tv_childbankacc.setText(childbankacc);
        holder.tv_childbankname.setText(childbankname);
        // Codes map "0" to pending, "1" to fail and "2" to success; any other value sets nothing,
        // so the view keeps whatever background it already had.
        if (paymentstatus.equals("0")) {
            holder.imageView.setBackgroundResource(R.drawable.pending);
        } else if (paymentstatus.equals("1")) {
            holder.imageView.setBackgroundResource(R.drawable.fail);
        } else if (paymentstatus.equals("2")) {
            holder.imageView.setBackgroundResource(R.drawable.success);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (requestList != null) ? requestList.size() : 0;
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets text and
     * backgrounds.
     */
    public class RequestHolder extends RecyclerView.ViewHolder {

        private TextView tv_username,tv_payment_type,tv_childbankname,tv_childbankacc,tv_rechargeId,tv_txn,tv_remark,tv_amount,tv_i,tv_date;
        private ImageView imageView;

        public RequestHolder(@NonNull View itemView) {
            super(itemView);
            tv_username = itemView.findViewById(R.id.tv_username1);
            tv_payment_type = itemView.findViewById(R.id.tv_payment_type1);
            tv_childbankname = itemView.findViewById(R.id.tv_childbanknm1);
            tv_childbankacc = itemView.findViewById(R.id.tv_childbankacc1);
            tv_rechargeId = itemView.findViewById(R.id.tv_rechargeId1);
            tv_txn = itemView.findViewById(R.id.tv_txn1);
            tv_remark = itemView.findViewById(R.id.tv_remark1);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_i = itemView.findViewById(R.id.tv_i);
            tv_date = itemView.findViewById(R.id.tv_date1);
            imageView = itemView.findViewById(R.id.iv_status);

        }
    }
}
