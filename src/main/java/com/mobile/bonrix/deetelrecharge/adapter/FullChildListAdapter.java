/*
 * ListView adapter showing one fullchildrow per child account record. Each row shows the username,
 * full name, mobile, email, company, address with city and state, and the Aadhaar, PAN and GST
 * numbers.
 */
package com.mobile.bonrix.deetelrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.bonrix.deetelrecharge.R;
import com.mobile.bonrix.deetelrecharge.model.ChildFullListModel;

import java.util.ArrayList;

public class FullChildListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private ArrayList<ChildFullListModel> childlist;

    public FullChildListAdapter(Context context, ArrayList<ChildFullListModel> childlist) {
        this.context = context;
        this.childlist = childlist;
    }

    @Override
    public int getCount() {
        return childlist.size();
    }

    @Override
    public Object getItem(int position) {
        return childlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not record ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated only when no recycled view is offered, and all seven fields are
        // rewritten on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fullchildrow, parent, false);
        }
        // String concatenation prints a null part as null, so a first name First with no last name
        // shows "First null".
        ChildFullListModel m = childlist.get(position);
        ((TextView) convertView.findViewById(R.id.tv_username)).setText(m.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(m.getFirstName() + " " + m.getLastName());
        ((TextView) convertView.findViewById(R.id.tv_mobile)).setText(m.getMobileNo());
        ((TextView) convertView.findViewById(R.id.tv_email)).setText(m.getEmail());
        ((TextView) convertView.findViewById(R.id.tv_company)).setText(m.getCompanyName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(m.getAddress() + ", " + m.getCityName() + ", " + m.getStateName());
        ((TextView) convertView.findViewById(R.id.tv_kyc)).setText("Aadhaar: " + m.getAddharNo() + "  PAN: " + m.getPanNo() + "  GST: " + m.getGSTNo());
        return convertView;
    }
}
