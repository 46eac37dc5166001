/*
 * Builds a new untitled Dialog on each call, sets the message text, and makes the delete button
 * dismiss it. Nothing is kept between calls, so several messages can stack up.
 */
package com.rallato.espitha.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rallato.espitha.R;

/**
 * Shows a message in the delete_cart_alert layout, whose one visible button closes it.
 */
public class CustomAlertDialog {

    public void showDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_cart_alert);
        TextView textView = (TextView) dialog.findViewById(R.id.text_dialog);
        textView.setText(message);
        // Only this button is wired here. CancelBookings makes the layout's other button visible
        // on its own.
        dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
