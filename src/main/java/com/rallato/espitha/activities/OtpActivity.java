/*
 * Second step of sign-up. The code typed here is compared on the device with the CODE extra, and
 * only a match posts the sign-up fields carried in the intent extras to regiser2.php. A status of
 * 1 stores the returned user id and the phone, opens HomeBase and closes every screen beneath it
 * in the task. Any other status shows the server's message. The screen reuses the forgot-password
 * layout, whose name field holds the code.
 */
package com.rallato.espitha.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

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
 * Checks the code that regiser1.php sent against the one typed, then completes the sign-up.
 */
public class OtpActivity extends AppCompatActivity {

	private CustomAlertDialog cDialog;
	private EditText mOtpET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		cDialog = new CustomAlertDialog();
		// The extras are read once and captured by both the click listener and register, so both
		// see the values the sign-up screen put in the intent.
		final Bundle extras = getIntent().getExtras();
		mOtpET = (EditText) findViewById(R.id.name);
		mOtpET.setHint("Enter Otp");

		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check comes first. After that the typed text must equal CODE exactly,
				// with no trimming, so "1234 " does not match "1234".
				if (mOtpET.getText().toString().length() == 0) {
					cDialog.showDialog(OtpActivity.this, "Enter OTP number");
				} else if (mOtpET.getText().toString().equals(extras.getString("CODE"))) {
					register(extras);
				} else {
					cDialog.showDialog(OtpActivity.this, "Please enter valid OTP");
				}
			}
		});

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Otp Screen");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void register(final Bundle extras) {
		List<NameValuePair> urlParameters = new ArrayList<>();
		// Each value is looked up by its exact key, and a key absent from the extras sends null
		// for that field.
		urlParameters.add(new BasicNameValuePair("name", extras.getString("NAME")));
		urlParameters.add(new BasicNameValuePair("phone", extras.getString("MOBILE")));
		urlParameters.add(new BasicNameValuePair("email", extras.getString("EMAIl")));
		urlParameters.add(new BasicNameValuePair("address", extras.getString("ADDRESS")));
		urlParameters.add(new BasicNameValuePair("pin", extras.getString("PIN")));
		urlParameters.add(new BasicNameValuePair("password", extras.getString("PWD")));
		new PostWebServiceCall(this, "http://rallato.example/nadmin/web-service/regiser2.php", urlParameters, new AppWebServiceListener() {
			@Override
			public void getResponse(String response) {
				try {
					JSONObject DATA = new JSONObject(response);
					// Status is compared as a string, ignoring case. A response with no status or
					// no user_id throws, the catch only logs it, and the screen stays as it was.
					if (DATA.getString("status").equalsIgnoreCase("1")) {
						AppPreferences appPrefs = new AppPreferences(OtpActivity.this);
						appPrefs.setUserId(DATA.getString("user_id"));
						appPrefs.setUserPhone(extras.getString("MOBILE"));
						startActivity(new Intent(OtpActivity.this, HomeBase.class));
						// finishAffinity closes this screen and those beneath it, so Back from
						// HomeBase does not return to the sign-up screens.
						finishAffinity();
					} else {
						cDialog.showDialog(OtpActivity.this, DATA.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "post").execute();
	}
}
