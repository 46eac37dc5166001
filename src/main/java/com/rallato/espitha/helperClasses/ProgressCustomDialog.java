/*
 * A ProgressDialog whose static show helper sets the title, message, indeterminate and cancelable
 * flags, shows the dialog at once, and returns it so the caller can dismiss it later.
 */
package com.rallato.espitha.helperClasses;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressCustomDialog extends ProgressDialog {

    public ProgressCustomDialog(Context context) {
        super(context);
    }

    public static ProgressCustomDialog show(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        ProgressCustomDialog dialog = new ProgressCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
