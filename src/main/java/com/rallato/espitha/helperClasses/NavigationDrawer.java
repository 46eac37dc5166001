/*
 * Wires the navigation drawer of a HomeBase activity: it fills the drawer header with the stored
 * user name and email, maps each menu item to a tag string, and swaps the fragment in the frame
 * container through FragmentFactory. The selected tag lives in a static field shared by all
 * instances, so a selection, initBegin or setCurrentTag decides what the next loadHomeFragment
 * shows. The activity must be a HomeBase, and its layout must contain the drawer, navigation view
 * and toolbar ids looked up in the constructor.
 */
package com.rallato.espitha.helperClasses;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rallato.espitha.R;
import com.rallato.espitha.activities.HomeBase;
import com.rallato.espitha.utils.AppPreferences;

public class NavigationDrawer {
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private Activity baseActivity;
    private Handler mHandler;
    private FragmentFactory fragmentFactory;
    /**
     * Static, so the current tag outlives any single NavigationDrawer and is readable through
     * getCurrentTag without an instance.
     */
    private static String CURRENT_TAG ;

    public NavigationDrawer(Activity baseActivity) {
        this.baseActivity = baseActivity;
        this.drawer =(DrawerLayout) baseActivity.findViewById(R.id.drawer_layout);
        this.navigationView = (NavigationView) baseActivity.findViewById(R.id.nav_view);
        // Header views are looked up in the first header of the navigation view.
        View headerView=navigationView.getHeaderView(0);
        // A null tint list keeps the menu icons in their own colours instead of a theme tint.
        navigationView.setItemIconTintList(null);
        try {
            AppPreferences appPrefs = new AppPreferences(baseActivity);
            TextView name = (TextView) headerView.findViewById(R.id.name11);
            TextView email = (TextView) headerView.findViewById(R.id.email11);
            Log.d("0000", "" + appPrefs.getUserName());
            name.setText(appPrefs.getUserName());
            email.setText(appPrefs.getUserEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) baseActivity.findViewById(R.id.toolbar);
        this.fragmentFactory=new FragmentFactory(baseActivity);
        mHandler=new Handler();
        // Setting the tag here means a load run before any selection shows the new booking page.
        CURRENT_TAG=baseActivity.getString(R.string.nav_new_booking);
        setUpNavigationView();
    }
    public void initBegin() {
        // Resets the tag to new booking before loading, whatever a previous selection left in it.
        CURRENT_TAG = baseActivity.getString(R.string.nav_new_booking);
        loadHomeFragment();

    }
    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Drawable drawable;
                // Each case also swaps in that item's icon drawable; an unknown id leaves the tag
                // unchanged, so the following load reuses the previous tag.
                switch (menuItem.getItemId()) {
                    case R.id.nav_new_booking:

                        drawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.new_booking, baseActivity.getTheme());
                        menuItem.setIcon(drawable);
                        CURRENT_TAG = baseActivity.getString(R.string.nav_new_booking);
                        break;

                    case R.id.nav_my_bookings:
                        drawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.my_bookings, baseActivity.getTheme());
                        menuItem.setIcon(drawable);
                        CURRENT_TAG = baseActivity.getString(R.string.my_bookings);
                        break;

                    case R.id.nav_old_app_bookings:
                        drawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.cancel_history, baseActivity.getTheme());
                        menuItem.setIcon(drawable);
                        CURRENT_TAG = baseActivity.getString(R.string.cancel_booking);
                        break;
                    case R.id.nav_cancel_ticket:
                        drawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.about_us, baseActivity.getTheme());
                        menuItem.setIcon(drawable);
                        CURRENT_TAG=baseActivity.getString(R.string.AboutUs);
                        break;

                    case R.id.nav_pnr_enquiry:
                        drawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.tc, baseActivity.getTheme());
                        menuItem.setIcon(drawable);
                        CURRENT_TAG = baseActivity.getString(R.string.TermsConditions);
                        break;
                    case R.id.nav_logout:
                        drawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.logout, baseActivity.getTheme());
                        menuItem.setIcon(drawable);
                        CURRENT_TAG = baseActivity.getString(R.string.nav_logout);
                        break;
                    default:
                        break;
                }
                loadHomeFragment();

                // Returning true marks the item as selected in the navigation view.
                return true;
            }
        });

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(baseActivity, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            //     called when a drawer has settled in a completely closed state
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            // called when a drawer has settled in a completely open state.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        // Toolbar navigation button toggles the drawer open or closed
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START))
                    drawer.closeDrawer(Gravity.START);
                else
                    drawer.openDrawer(Gravity.START);
            }
        });
        //setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        // Matches the toggle's indicator to whether the drawer is currently open or closed.
        actionBarDrawerToggle.syncState();
    }
    //Returns the name of the back stack entry offSet positions from the end, or null if there is none.
    public String findLastTagInStack(int offSet){
        // With offSet 1 and three entries the index is 2, the topmost entry; an empty stack gives
        // -1 and so null.
        int index = ((HomeBase) baseActivity).getSupportFragmentManager().getBackStackEntryCount() - offSet;
        if (index < 0)
            return null;
        FragmentManager.BackStackEntry backEntry = ((HomeBase) baseActivity).getSupportFragmentManager().getBackStackEntryAt(index);
        return backEntry.getName();
    }

    public  void  loadHomeFragment() {
        // This local copy shadows the static field, so the posted runnable uses the tag as it was
        // when the load began, even if the field changes before the runnable runs.
        final String CURRENT_TAG = getCurrentTag();
        // A null top name never equals the tag, so an empty stack always leads to a new
        // transaction. When the tag differs, every entry above the one named after the new booking
        // tag is popped, keeping that entry. For example, with new booking then my bookings on the
        // stack, picking cancel booking leaves new booking then cancel booking.
        if(CURRENT_TAG.equals(findLastTagInStack(1))){
            drawer.closeDrawers();
        }else {
            ((HomeBase) baseActivity).getSupportFragmentManager().popBackStack(baseActivity.getString(R.string.nav_new_booking), 0);
            //Creating runnable for adding the fragment to the stack
            Runnable mPendingRunnable = new Runnable() {
                // The factory runs inside the posted runnable, so its side actions, such as
                // launching a page or showing the logout dialog, happen after the drawer has begun
                // closing. The back stack entry is named by the tag even when the factory falls
                // back to MyBookings.
                @Override
                public void run() {
                    // update the main content by replacing fragments
                    Fragment fragment = fragmentFactory.getFragment(CURRENT_TAG);
                    FragmentTransaction fragmentTransaction = ((HomeBase) baseActivity).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame, fragment,CURRENT_TAG);
                    fragmentTransaction.addToBackStack(CURRENT_TAG);
                    // The commit goes through even after the activity has saved its state, at the
                    // cost that the change can be lost if that state is later restored.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            };
            // If mPendingRunnable is not null, then add to the message queue
            if (mPendingRunnable != null) {
                // Posting defers the transaction to a later pass of the main thread's message
                // queue, after the pop and the drawer close have been requested.
                mHandler.post(mPendingRunnable);
            }
            drawer.closeDrawers();
            // Asks the activity to rebuild its options menu for the new page.
            baseActivity.invalidateOptionsMenu();
        }
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }
    public static String getCurrentTag() {
        return CURRENT_TAG;
    }
    /**
     * Only changes the stored tag; nothing is shown until loadHomeFragment runs.
     */
    public static void setCurrentTag(String CURRENT_TAG) {
        NavigationDrawer.CURRENT_TAG = CURRENT_TAG;
    }
}
