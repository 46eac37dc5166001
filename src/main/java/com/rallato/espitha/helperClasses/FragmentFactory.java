/*
 * Maps a navigation tag to the fragment shown in the main content area, comparing it against
 * string resources of the hosting activity, and for some tags also runs a side action. The
 * booking, my-bookings and cancel tags each yield their own fragment. The about and terms tags
 * launch CMSActivity with a page name, and the logout tag shows a confirmation dialog. Every tag
 * outside the first three yields a MyBookings fragment, and pageTitle is written just before
 * CMSActivity starts.
 */
package com.rallato.espitha.helperClasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallato.espitha.R;
import com.rallato.espitha.activities.CMSActivity;
import com.rallato.espitha.activities.LoginActivity;
import com.rallato.espitha.fragments.BookingPage;
import com.rallato.espitha.fragments.CancelBookings;
import com.rallato.espitha.fragments.MyBookings;
import com.rallato.espitha.utils.AppPreferences;

public class FragmentFactory  {
    /**
     * Static, so it is shared by every instance and holds the title of the last content page
     * opened; it stays null until an about or terms tag is handled.
     */
    public static   String pageTitle;
    Activity baseActivity;

    public FragmentFactory(Activity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * CURRENT_TAG must be non-null because equals is called on it; side actions run here, so
     * calling again with the same tag repeats them.
     */
    public Fragment getFragment(String CURRENT_TAG) {
        Fragment fragment;
        Log.d("TTT",CURRENT_TAG);
        if (CURRENT_TAG.equals(baseActivity.getString(R.string.nav_new_booking))) {
            fragment = new BookingPage();
        } else if (CURRENT_TAG.equals(baseActivity.getString(R.string.my_bookings))) {
            fragment=new MyBookings();
        } else if (CURRENT_TAG.equals(baseActivity.getString(R.string.cancel_booking))) {
            Toast.makeText(baseActivity,"Inprogress",5000).show();
        fragment=new CancelBookings();
        }
        else {
            // The about, terms and logout checks are separate ifs, and whichever of them runs, the
            // method still returns a MyBookings fragment.
            if(CURRENT_TAG.equals(baseActivity.getString(R.string.AboutUs)))
            {
                pageTitle ="About us";
                Intent intent=new Intent(baseActivity, CMSActivity.class);
                intent.putExtra("URL","aboutus.php");
                baseActivity.startActivity(intent);

            }
            if(CURRENT_TAG.equals(baseActivity.getString(R.string.TermsConditions)))
            {pageTitle ="Terms and conditions";Intent intent=new Intent(baseActivity, CMSActivity.class);
                intent.putExtra("URL","terms-conditions.php");
                baseActivity.startActivity(intent);

            }

            if(CURRENT_TAG.equals(baseActivity.getString(R.string.nav_logout)))
            {
                final Dialog dialog = new Dialog(baseActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside touches do not close this dialog, so one of its two
                // buttons must be pressed.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_cart_alert);

                TextView textView = (TextView) dialog.findViewById(R.id.text_dialog);
                textView.setText("Are you sure want to logout from app?");
                Button delete = (Button) dialog.findViewById(R.id.delete);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setText("NO");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseActivity.finish();
                    }
                });
                delete.setText("YES");
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // YES clears stored preferences, opens LoginActivity and finishes every
                        // activity in this task's affinity, so back cannot return to the signed-in
                        // screens.
                        AppPreferences pref = new AppPreferences(baseActivity);
                        pref.clearPref();
                        Intent intent=new Intent(baseActivity, LoginActivity.class);
                        baseActivity.startActivity(intent);
                        baseActivity.finishAffinity();



                    }
                });
                // This listener replaces the one set above, so pressing NO only dismisses the
                // dialog and leaves the activity running.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
            fragment=new MyBookings();
        }
        return fragment;
    }
}
