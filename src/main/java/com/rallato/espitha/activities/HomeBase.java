/*
 * Hosts the drawer-based home screen. onCreate builds the toolbar, NavigationDrawer and
 * ActionBarMenu, and fragments are swapped into R.id.frame under a string tag. The current tag is
 * static state in NavigationDrawer, which back handling, state save and restore, reloadFragment
 * and loadNonDrawerFragment all read or write. Each change is followed by invalidateOptionsMenu so
 * ActionBarMenu can rebuild the menu for the screen now shown. Fragments opened through
 * loadNonDrawerFragment are added to the back stack, which back presses then unwind.
 */
package com.rallato.espitha.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.rallato.espitha.R;
import com.rallato.espitha.helperClasses.ActionBarMenu;
import com.rallato.espitha.helperClasses.FragmentFactory;
import com.rallato.espitha.helperClasses.NavigationDrawer;
import com.rallato.espitha.interfaces.HomePageInterface;
import com.rallato.espitha.utils.AppPreferences;

public class HomeBase extends AppCompatActivity implements HomePageInterface {
	private Handler mHandler;
	TextView name ,email;
	AppPreferences appPrefs;

	private DrawerLayout drawer;
	public NavigationDrawer navigationDrawer;

	private ActionBarMenu actionBarMenu;


	@Override
	public void onBackPressed() {
		// While the drawer is open, back only closes it and leaves the fragment stack untouched.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
	    	drawer.closeDrawers();
	    } 
		else {
			// When the current tag is the new-booking screen, the press is consumed without
			// calling super, so back neither pops a fragment nor finishes the activity there.
			if(!NavigationDrawer.getCurrentTag().equals(getString(R.string.nav_new_booking))){
				// The tag returned by findLastTagInStack(2) becomes both the current tag and the
				// title before super pops the back stack. This keeps the menu and the title in
				// step with the fragment that will be showing.
				String tag = navigationDrawer.findLastTagInStack(2);
				NavigationDrawer.setCurrentTag(tag);
				getSupportActionBar().setTitle(tag);
				invalidateOptionsMenu();
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_base);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		navigationDrawer = new NavigationDrawer(this);
		actionBarMenu = new ActionBarMenu(this);

		drawer = navigationDrawer.getDrawer();
		mHandler = new Handler();

		// If savedInstanceState is null then initializing main fragment for the first time only.
		if (savedInstanceState == null) {
			// Runs only on a fresh start. After recreation the FragmentManager restores its
			// fragments itself, and the current tag comes back through onRestoreInstanceState.
			navigationDrawer.initBegin();
		}

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// saving current Tag:
		outState.putString("currentTag", NavigationDrawer.getCurrentTag());
		// The tag lives in a static field, which is lost when the process dies. Saving it here
		// lets onRestoreInstanceState put it back.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// restoring current Tag from savedInstanceState:
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("currentTag")) {
				String currentTag = savedInstanceState.getString("currentTag");
				NavigationDrawer.setCurrentTag(currentTag);
				invalidateOptionsMenu();
			}try {
				// Refills the name and email views from AppPreferences after a restore. If a view
				// is missing, the exception is printed instead of stopping the restore.
				AppPreferences appPrefs = new AppPreferences(this);
				TextView name = (TextView)findViewById(R.id.name11);
				TextView email = (TextView)findViewById(R.id.email11);
				Toast.makeText(this,appPrefs.getUserName(),5000).show();
				name.setText(appPrefs.getUserName());
				email.setText(appPrefs.getUserEmail());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		actionBarMenu.onCreateMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		actionBarMenu.onOptionItemSelect(item);
		return super.onOptionsItemSelected(item);
	}

	// Reloads the current Fragment:
	// 1. Gets Current Fragment with current tag.
	// 2. Detach it then attach it.
	// 3. Commit.
	@Override
	public void reloadFragment() {
		// Finds the fragment registered under the current tag, using the tag given in
		// loadNonDrawerFragment's replace or in NavigationDrawer. Detaching and then attaching it
		// in one transaction makes the fragment rebuild its view.
		Fragment frg = getSupportFragmentManager().findFragmentByTag(NavigationDrawer.getCurrentTag());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.detach(frg);
		ft.attach(frg);
		ft.commit();
	}

	@Override
	public void loadNonDrawerFragment(final String currentTag, final Bundle bundle, String title) {
		NavigationDrawer.setCurrentTag(currentTag);
		getSupportActionBar().setTitle(title);

		final Runnable mPendingRunnable ;

		final FragmentFactory fragmentFactory = new FragmentFactory(this);


		// The transaction is posted to the main-thread handler, so it runs after this method
		// returns, once the tag and title are already set.
		mPendingRunnable = new Runnable() {
			@Override
			public void run() {
				Fragment fragment = fragmentFactory.getFragment(currentTag);
				fragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// Tagging the fragment with currentTag lets reloadFragment find it later.
				// addToBackStack under the same name lets back return to the previous screen.
				fragmentTransaction.replace(R.id.frame, fragment, currentTag);
				fragmentTransaction.addToBackStack(currentTag);

				// commitAllowingStateLoss does not throw if the activity has already saved its
				// state. In that case the change may not survive a restore.
				fragmentTransaction.commitAllowingStateLoss();
			}
		};

		if (mPendingRunnable != null) {
			mHandler.post(mPendingRunnable);
		}

		// Runs at once, before the posted transaction, so the menu is rebuilt from the new tag
		// while the old fragment is still shown.
		invalidateOptionsMenu();
	}


}
