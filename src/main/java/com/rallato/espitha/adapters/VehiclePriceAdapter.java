/*
 * Builds one ListView row for each price package in the given list. A holder stored in each row's
 * tag means the four TextViews are looked up only when a row is first inflated and are reused when
 * the row is recycled. The constructor keeps the caller's list itself, so later changes to it
 * appear once the list view refreshes.
 */
package com.rallato.espitha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallato.espitha.R;
import com.rallato.espitha.models.VehiclePriceBean;

import java.util.ArrayList;

/**
 * A cab's packages: name, hours, price and security deposit.
 */
public class VehiclePriceAdapter extends BaseAdapter {

    private ArrayList<VehiclePriceBean> priceArray;
    private LayoutInflater inflater;

    public VehiclePriceAdapter(Context context, ArrayList<VehiclePriceBean> priceArray) {
        this.priceArray = priceArray;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return priceArray.size();
    }

    @Override
    public Object getItem(int position) {
        return priceArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    class Holder {
        TextView packName, hours, price, deposit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle. The new row is inflated with the
        // parent for its layout params but not attached, because the ListView attaches it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_price_item, parent, false);
            holder = new Holder();
            holder.packName = (TextView) convertView.findViewById(R.id.pack_name);
            holder.hours = (TextView) convertView.findViewById(R.id.hours);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.deposit = (TextView) convertView.findViewById(R.id.deposit);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        VehiclePriceBean bean = priceArray.get(position);
        holder.packName.setText(bean.pack_name);
        // For example, from 4 and to 8 give "4 - 8 hrs".
        holder.hours.setText(bean.from + " - " + bean.to + " hrs");
        holder.price.setText("Price : " + bean.price1);
        holder.deposit.setText("Security deposit : " + bean.securitydeposit);
        return convertView;
    }
}
