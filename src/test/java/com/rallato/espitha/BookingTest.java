package com.rallato.espitha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallato.espitha.activities.BillingAddress;
import com.rallato.espitha.activities.HomeBase;
import com.rallato.espitha.activities.ImageViewPagerActivity;
import com.rallato.espitha.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New booking, the cab pictures and BillingAddress. */
public class BookingTest extends AppTestCase {

    /** The cab list of a freshly opened home screen, laid out. */
    static RecyclerView cabs() throws InterruptedException {
        HomeBase home = HomeTest.home();
        RecyclerView cabs = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitUntil(() -> cabs.getAdapter() != null && cabs.getChildCount() > 0);
        return cabs;
    }

    static View cab(RecyclerView cabs, int id) {
        return cabs.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    static boolean showsPicture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable;
    }

    static ListView packages(RecyclerView cabs) throws InterruptedException {
        cab(cabs, R.id.viewprice).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
    }

    /** Opens BillingAddress from the first cab's first package, as a signed-up user. */
    static BillingAddress billing() throws Exception {
        signedUpUser();
        packages(cabs()).performItemClick(null, 0, 0);
        return follow(BillingAddress.class);
    }

    static String text(BillingAddress billing, int id) {
        return ((EditText) billing.findViewById(id)).getText().toString();
    }

    @Test
    public void newBookingListsCabsAndTheirPackages() throws Exception {
        RecyclerView cabs = cabs();
        assertEquals(3, cabs.getAdapter().getItemCount());
        assertEquals("Maruti - Swift Dzire", ((TextView) cab(cabs, R.id.name)).getText().toString());
        assertEquals("4 seating | Auto Gare", ((TextView) cab(cabs, R.id.seating)).getText().toString());
        assertEquals("Avg Milegae per Liter : 19", ((TextView) cab(cabs, R.id.milage)).getText().toString());
        waitUntil(() -> showsPicture((ImageView) cab(cabs, R.id.cab1)));

        cab(cabs, R.id.temrs).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv2)).getText().toString().startsWith("Swift Dzire"));

        ListView packages = packages(cabs);
        assertEquals(2, packages.getAdapter().getCount());
        View row = packages.getAdapter().getView(1, null, packages);
        assertEquals("Full day", ((TextView) row.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("0 - 8 hrs", ((TextView) row.findViewById(R.id.hours)).getText().toString());
        packages.performItemClick(row, 1, 1);
        Intent billing = nextIntent(BillingAddress.class);
        assertEquals("Full day", billing.getStringExtra("PACKID"));
        assertEquals("1600", billing.getStringExtra("price"));
        assertEquals("1000", billing.getStringExtra("deposit"));
        assertEquals("Maruti", billing.getStringExtra("brand"));
    }

    @Test
    public void twoPackageListsOpenAtOnceEachKeepTheirCab() throws Exception {
        RecyclerView cabs = cabs();
        cab(cabs, R.id.viewprice).performClick();
        cabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.booknow).performClick();
        List<Dialog> lists = new ArrayList<>();
        waitUntil(() -> {
            lists.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.listView1) != null) lists.add(dialog);
            }
            return lists.size() == 2;
        });
        boolean swift = ((TextView) lists.get(0).findViewById(R.id.name)).getText().toString().startsWith("Maruti");
        ((ListView) lists.get(0).findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        assertEquals(swift ? "900" : "2400", nextIntent(BillingAddress.class).getStringExtra("price"));
        assertFalse(lists.get(0).isShowing());
        assertTrue(lists.get(1).isShowing());
    }

    @Test
    public void cabPicturePagesThroughItsPictures() throws Exception {
        RecyclerView cabs = cabs();
        cab(cabs, R.id.cab1).performClick();
        ImageViewPagerActivity pictures = follow(ImageViewPagerActivity.class);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            waitUntil(() -> showsPicture(page));
        }
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void confirmBooksAndCancelGoesHome() throws Exception {
        BillingAddress billing = billing();
        assertEquals("Swift Dzire - Maruti", ((TextView) billing.findViewById(R.id.cabname)).getText().toString());
        assertEquals("1000", text(billing, R.id.advance_amount));
        assertTrue(text(billing, R.id.et_username).startsWith("Asha"));

        click(billing, R.id.confirm);
        awaitAlert("Please enter the pick-up point, pincode and date");

        type(billing, R.id.address, "Gate 2, City Station");
        type(billing, R.id.pincode, "560001");
        click(billing, R.id.jdate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 0, 5);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1-5-2027 ", text(billing, R.id.jdate));
        click(billing, R.id.confirm);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Booking confirmed"));
        nextIntent(HomeBase.class);
        JSONObject mine = new JSONObject(post("booking-api.example", "my_bookings.php", "user_id", new AppPreferences(billing).getUserId()));
        assertEquals("900", mine.getJSONArray("bookings").getJSONObject(0).getString("price"));

        click(billing, R.id.btn_cancel_booking);
        assertEquals("Are you sure want to cancel Booking", alertText());
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        nextIntent(HomeBase.class);
    }

    @Test
    public void confirmWithoutNetworkSaysSo() throws Exception {
        BillingAddress billing = billing();
        ConnectivityManager connectivity = (ConnectivityManager) billing.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(billing, R.id.confirm);
        assertEquals("No Internet connection", alertText());
    }

    @Test
    public void timeShowsTwelveHourClock() throws Exception {
        BillingAddress billing = billing();
        click(billing, R.id.tv);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        int[][] times = {{0, 5}, {12, 0}, {15, 30}};
        String[] shown = {"12:05 AM", "12:00 PM", "3:30 PM"};
        for (int i = 0; i < times.length; i++) {
            time.updateTime(times[i][0], times[i][1]);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(shown[i], text(billing, R.id.tv));
        }
    }
}
