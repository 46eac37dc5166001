/*
 * Adds cancellation to the bookings list by reusing MyBookings' view and loading. Tapping a row
 * opens a yes/no dialog, and YES posts the user id and that booking's id to cancel_booking.php.
 * The server's message is always shown, and only status 1 reloads the list from the server.
 */
package com.rallato.espitha.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.rallato.espitha.R;
import com.rallato.espitha.httpconnection.AppWebServiceListener;
import com.rallato.espitha.httpconnection.PostWebServiceCall;
import com.rallato.espitha.utils.AppPreferences;
import com.rallato.espitha.utils.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Cancel booking: the same list as My bookings, where a tapped booking can be cancelled.
 */
public class CancelBookings extends MyBookings {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super.onCreateView, which assigns listView and starts the load. Rows exist
        // only once that load sets the adapter, so a tap always finds a filled bookings list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // MyBookings stores each booking's "id" in CABID, so this value is the booking id.
                // The position indexes bookings, the same list the adapter was built from.
                askToCancel(bookings.get(i).CABID);
            }
        });
        return view;
    }

    private void askToCancel(final String bookingId) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by Back or an outside tap, only by YES or NO.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.delete_cart_alert);
        TextView mValidationMsg = (TextView) dialog.findViewById(R.id.text_dialog);
        mValidationMsg.setText("Are you sure want to cancel Booking");
        Button deleteButton = (Button) dialog.findViewById(R.id.delete);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        // The layout is shared with CustomAlertDialog, so both buttons are relabelled here and the
        // cancel button is made visible.
        cancelButton.setText("NO");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteButton.setText("YES");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, so YES cannot be tapped a second time.
                dialog.dismiss();
                cancelBooking(bookingId);
            }
        });
        dialog.show();
    }

    private void cancelBooking(String bookingId) {
        List<NameValuePair> urlParameters = new ArrayList<>();
        urlParameters.add(new BasicNameValuePair("user_id", new AppPreferences(getActivity()).getUserId()));
        urlParameters.add(new BasicNameValuePair("booking_id", bookingId));
        new PostWebServiceCall(getActivity(), "http://booking-api.example/nadmin/web-service/cancel_booking.php", urlParameters, new AppWebServiceListener() {
            @Override
            public void getResponse(String result) {
                try {
                    JSONObject DATA = new JSONObject(result);
                    // Shown before the status check, so both success and refusal messages appear.
                    new CustomAlertDialog().showDialog(listView.getContext(), DATA.getString("message"));
                    if (DATA.getString("status").equals("1")) {
                        // Reloads from the server instead of removing the row locally, so the list
                        // matches what the server holds.
                        loadBookings();
                    }
                } catch (Exception e) {
                    // Bad or missing JSON is only logged, and no dialog appears.
                    e.printStackTrace();
                }
            }
        }, "post").execute();
    }
}
