/*
 * Inflates action_bar_menu into the given menu. A refresh tap asks the hosting activity to reload
 * its fragment, and all other items are ignored.
 */
package com.rallato.espitha.helperClasses;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.rallato.espitha.R;
import com.rallato.espitha.interfaces.HomePageInterface;

/**
 * The home screen's action bar: one refresh action, which reloads the current fragment.
 */
public class ActionBarMenu {
    private Activity baseActivity;

    public ActionBarMenu(Activity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void onCreateMenu(Menu menu) {
        baseActivity.getMenuInflater().inflate(R.menu.action_bar_menu, menu);
    }

    public void onOptionItemSelect(MenuItem item) {
        // The activity must implement HomePageInterface, or this cast throws ClassCastException
        // when refresh is tapped.
        if (item.getItemId() == R.id.action_refresh) {
            ((HomePageInterface) baseActivity).reloadFragment();
        }
    }
}
