/*
 * Shows a splash screen with the action bar hidden, then opens the login screen after a fixed
 * delay. Every branch below, including the exception path, starts LoginActivity and finishes the
 * splash.
 */
package com.rallato.espitha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.rallato.espitha.activities.LoginActivity;
import com.rallato.espitha.utils.AppPreferences;

public class SplashActivity extends AppCompatActivity {

		// Set Duration of the SplashActivity
		private static int SPLASH_TIME_OUT = 3000;
private AppPreferences appPrefs;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_splashscreen);
				ActionBar actionBar = getSupportActionBar();
				actionBar.hide();
				appPrefs = new AppPreferences(this);
				// The runnable is posted to a Handler on the main thread and runs once
				// SPLASH_TIME_OUT (3000 ms) has passed; calling finish() after startActivity
				// removes the splash from the back stack.
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
								try {
										// If getUserId() returns null, length() throws; the catch
										// below handles that and still opens LoginActivity.
										if (appPrefs.getUserId().length() == 0) {
												Intent i = new Intent(SplashActivity.this, LoginActivity.class);
												startActivity(i);
												finish();
										} else {
												Intent i = new Intent(SplashActivity.this, LoginActivity.class);
												startActivity(i);
												finish();
										}

								} catch (Exception e) {
										Intent i = new Intent(SplashActivity.this, LoginActivity.class);
										startActivity(i);
										finish();
								}
						}
				}, SPLASH_TIME_OUT);
		}
}
