package com.rallato.espitha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallato.espitha.activities.CMSActivity;
import com.rallato.espitha.activities.HomeBase;
import com.rallato.espitha.activities.LoginActivity;
import com.rallato.espitha.fragments.BookingPage;
import com.rallato.espitha.fragments.CancelBookings;
import com.rallato.espitha.fragments.MyBookings;
import com.rallato.espitha.helperClasses.NavigationDrawer;
import com.rallato.espitha.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, its drawer and the booking lists. */
public class HomeTest extends AppTestCase {

    static HomeBase home() throws InterruptedException {
        HomeBase home = start(HomeBase.class, null);
        waitUntil(() -> shown(home) != null);
        return home;
    }

    static Fragment shown(HomeBase home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    static Fragment select(HomeBase home, int item) throws InterruptedException {
        Fragment before = shown(home);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitUntil(() -> shown(home) != before && shown(home).getTag().equals(NavigationDrawer.getCurrentTag()));
        return shown(home);
    }

    static ListView bookingList(HomeBase home, int count) throws InterruptedException {
        ListView list = (ListView) shown(home).getView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    static void book(String userId, String point) throws Exception {
        post("booking-api.example", "book_vehicle.php", "user_id", userId, "brand", "Maruti", "name", "Swift Dzire", "seating", "4",
                "transmission", "Manual", "price", "900", "deposit", "1000", "pic_point", point, "pic_pin", "560001", "pic_date", "1-5-2027 10:30 AM");
    }

    @Test
    public void drawerShowsUserAndOpensEachPage() throws Exception {
        signedUpUser();
        HomeBase home = home();
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        assertEquals(new AppPreferences(home).getUserName(), ((TextView) nav.getHeaderView(0).findViewById(R.id.name11)).getText().toString());
        assertEquals(new AppPreferences(home).getUserEmail(), ((TextView) nav.getHeaderView(0).findViewById(R.id.email11)).getText().toString());
        assertTrue(shown(home) instanceof BookingPage);
        assertTrue(select(home, R.id.nav_my_bookings) instanceof MyBookings);
        assertTrue(select(home, R.id.nav_old_app_bookings) instanceof CancelBookings);

        String[] pages = {"aboutus.php", "terms-conditions.php"};
        int[] items = {R.id.nav_cancel_ticket, R.id.nav_pnr_enquiry};
        for (int i = 0; i < pages.length; i++) {
            select(home, items[i]);
            CMSActivity cms = start(CMSActivity.class, nextIntent(CMSActivity.class));
            assertEquals("http://booking-site.example/" + pages[i], shadowOf((WebView) cms.findViewById(R.id.web)).getLastLoadedUrl());
        }
    }

    @Test
    public void logoutNoStaysAndYesClearsUser() throws Exception {
        signedUpUser();
        HomeBase home = home();
        select(home, R.id.nav_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to logout from app?", alertText());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertFalse(new AppPreferences(home).getUserId().isEmpty());

        select(home, R.id.nav_my_bookings);
        select(home, R.id.nav_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        nextIntent(LoginActivity.class);
        assertTrue(new AppPreferences(home).getUserId().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backStackRules() throws Exception {
        HomeBase home = home();
        NavigationDrawer drawer = home.navigationDrawer;
        assertEquals(home.getString(R.string.nav_new_booking), drawer.findLastTagInStack(1));
        assertNull(drawer.findLastTagInStack(2));

        select(home, R.id.nav_my_bookings);
        select(home, R.id.nav_old_app_bookings);
        // Each drawer item pops back to New booking first, so at most one entry sits above it.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(home.getString(R.string.cancel_booking), drawer.findLastTagInStack(1));

        // An item already on top only closes the drawer.
        drawer.getDrawer().openDrawer(Gravity.START);
        Fragment top = shown(home);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_old_app_bookings, 0);
        waitUntil(() -> !drawer.getDrawer().isDrawerOpen(Gravity.START));
        assertSame(top, shown(home));
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());

        home.onBackPressed();
        waitUntil(() -> shown(home) instanceof BookingPage);
        assertEquals(home.getString(R.string.nav_new_booking), NavigationDrawer.getCurrentTag());
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void refreshAndNonDrawerFragmentLoadPages() throws Exception {
        HomeBase home = home();
        Fragment page = shown(home);
        View before = page.getView();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_refresh) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        waitUntil(() -> page.getView() != before && page.getView() != null);
        assertSame(page, shown(home));

        Bundle arguments = new Bundle();
        home.loadNonDrawerFragment(home.getString(R.string.my_bookings), arguments, "My bookings");
        waitUntil(() -> shown(home) instanceof MyBookings);
        assertSame(arguments, shown(home).getArguments());
        assertEquals(home.getString(R.string.my_bookings), NavigationDrawer.getCurrentTag());
    }

    @Test
    public void myBookingsListsTheUsersBookings() throws Exception {
        String[] user = signedUpUser();
        book(user[0], "Gate 2, City Station");
        book("another user", "Elsewhere");
        HomeBase home = home();
        select(home, R.id.nav_my_bookings);
        ListView list = bookingList(home, 1);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("Swift Dzire - Maruti", ((TextView) item.findViewById(R.id.address)).getText().toString());
        assertEquals("Gate 2, City Station , 560001", ((TextView) item.findViewById(R.id.offer)).getText().toString());
        assertEquals("1-5-2027 10:30 AM", ((TextView) item.findViewById(R.id.mrp)).getText().toString());
    }

    @Test
    public void cancelBookingAsksThenCancelsOnServer() throws Exception {
        String[] user = signedUpUser();
        book(user[0], "Gate 2, City Station");
        HomeBase home = home();
        select(home, R.id.nav_old_app_bookings);
        ListView list = bookingList(home, 1);

        list.performItemClick(null, 0, 0);
        assertEquals("Are you sure want to cancel Booking", alertText());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertNull(alertText());

        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitUntil(() -> String.valueOf(alertText()).endsWith("cancelled"));
        bookingList(home, 0);
        select(home, R.id.nav_my_bookings);
        bookingList(home, 0);
    }
}
