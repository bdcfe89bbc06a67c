/*
 * ListView adapter for commission records, filling commission_row with service name, recharge
 * amount and commission.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.CommissionModel;

import java.util.List;

public class DatewiseCommissionAdaapter extends BaseAdapter {

    Context context;
    List<CommissionModel> commissionList;

    public DatewiseCommissionAdaapter(Context context, List<CommissionModel> commissionList) {
        this.context = context;
        this.commissionList = commissionList;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, since size() is called on it
        // directly.
        return commissionList.size();
    }

    @Override
    public Object getItem(int position) {
        return commissionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every field is set again below, so no stale text
        // survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.commission_row, parent, false);
        }
        CommissionModel model = commissionList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_service)).setText(model.getServiceName());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(model.getRechargeAmount());
        ((TextView) convertView.findViewById(R.id.tv_commission)).setText(model.getCommission());
        return convertView;
    }
}
