/*
 * Fills rows of a ListView of past bookings from HomeBean records. getView inflates a row once,
 * caches its views in a Holder stored as the row's tag and reuses that holder when the ListView
 * passes the row back. Only a few cached views are filled: id, date, vehicle, price, pickup
 * details and deposit; the rest keep their layout text.
 */
package com.rallato.espitha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallato.espitha.R;
import com.rallato.espitha.models.HomeBean;

import java.util.ArrayList;

public class MyOrdersAdapter extends BaseAdapter {

    private ArrayList<HomeBean> ordersArray;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference, so getCount always reports that list's current size.
     */
    public MyOrdersAdapter(Context context, ArrayList<HomeBean> ordersArray) {
        this.context = context;
        this.ordersArray = ordersArray;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ordersArray.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * One holder per inflated row; it lets recycled rows skip repeated findViewById calls.
     */
    class Holder {
        ImageView mImage;
        TextView orderid, userid, name, address, phone, orderdate, status,mode,status1,pridTV,brandTV,bookDate,mrp,price,Offer,deliveryy,quan,size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row is needed; otherwise the holder saved in the tag on
        // first inflation is reused.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mybookings_listitem, null);
            holder = new Holder();
            holder.orderid = (TextView) convertView.findViewById(R.id.orderid);
            holder.userid = (TextView) convertView.findViewById(R.id.userid);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.orderdate = (TextView) convertView.findViewById(R.id.orderdate);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.mode = (TextView) convertView.findViewById(R.id.mode);
            holder.status1 = (TextView) convertView.findViewById(R.id.status1);
            holder.pridTV = (TextView) convertView.findViewById(R.id.prid);
            holder.brandTV = (TextView) convertView.findViewById(R.id.brand);
            holder.bookDate = (TextView) convertView.findViewById(R.id.date);
            holder.mrp = (TextView) convertView.findViewById(R.id.mrp);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.Offer = (TextView) convertView.findViewById(R.id.offer);
            holder.deliveryy = (TextView) convertView.findViewById(R.id.deliveryy);
            holder.quan = (TextView) convertView.findViewById(R.id.quan);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);
            // Storing the holder in the tag is what lets the else branch find it again for a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The fields set below are overwritten on every call, so a recycled row never keeps an
        // earlier booking's values in them.
        holder.orderid.setText(ordersArray.get(position).CABID);
        holder.bookDate.setText(ordersArray.get(position).created_on);
        // The name comes before the brand here, so name "Y" with brand "X" reads "Y - X".
        holder.address.setText(ordersArray.get(position).name +" - "+ ordersArray.get(position).brand);
        holder.brandTV.setText(ordersArray.get(position).seating +" | "+ ordersArray.get(position).transmission);

        // The views reuse ids named mrp, offer and quan to show the pickup date, the pickup point
        // and pin (point "A" with pin "B" reads "A , B"), and the deposit.
        holder.mrp.setText(ordersArray.get(position).pic_date);
        holder.price.setText(ordersArray.get(position).price);
        holder.Offer.setText(ordersArray.get(position).pic_point +" , "+ ordersArray.get(position).pic_pin);

        holder.quan.setText(ordersArray.get(position).deposit);

        return convertView;
    }

}
