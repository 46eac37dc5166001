/*
 * Collects a phone number, checks that it is not empty and has at least ten characters, and posts
 * it as the "mobile" parameter to the forgot-password web service through PostWebServiceCall. The
 * JSON reply decides what happens next. A status of "1" hands the number to ForgotPwdOTPActivity
 * under the "MOBILE" extra and finishes the task's activities. Any other status shows the reply's
 * "message" in a CustomAlertDialog. The toolbar's navigation button just closes this screen.
 */
package com.rallato.espitha.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.rallato.espitha.R;
import com.rallato.espitha.httpconnection.AppWebServiceListener;
import com.rallato.espitha.httpconnection.PostWebServiceCall;
import com.rallato.espitha.utils.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPwdActivity extends AppCompatActivity {

	private CustomAlertDialog cDialog;
	private EditText mMobileET;
	private Button mSubmitBtn;

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.rallato.espitha.R.layout.forgot_pwd_layout);
		// Keeps the soft keyboard hidden when the screen first opens, until the user taps the
		// field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		cDialog = new CustomAlertDialog();

		mMobileET = (EditText) findViewById(com.rallato.espitha.R.id.name);
		mSubmitBtn = (Button) findViewById(com.rallato.espitha.R.id.btn_next);

		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The empty check must come first so a blank field gets its own
								// message. Length counts any characters, not only digits: "98765"
								// fails the second test, while a 12-character entry passes.
								if (mMobileET.getText().toString().length() == 0) {
									cDialog.showDialog(ForgotPwdActivity.this, "Enter Phone numebr");
								} else if (mMobileET.getText().toString().length() < 10){
									cDialog.showDialog(ForgotPwdActivity.this, "Enter valid Phone numebr");
								}  else {
									List<NameValuePair> urlParameters = new ArrayList<>();
									urlParameters.add(new BasicNameValuePair("mobile", mMobileET.getText().toString()));

									PostWebServiceCall serviceCall = new PostWebServiceCall(ForgotPwdActivity.this, "http://api.example/nadmin/web-service/forgot_password.php", urlParameters, new AppWebServiceListener() {
										@Override public void getResponse(String response) {
											try {
												JSONObject DATA = new JSONObject(response);
												// The status is compared as a string, ignoring case.
												// A reply that is not JSON, or that lacks "status",
												// throws inside this try, so no screen change or
												// dialog follows.
												if (DATA.getString("status").equalsIgnoreCase("1")) {
													Intent intent = new Intent(ForgotPwdActivity.this, ForgotPwdOTPActivity.class);
													// The number is read from the field again when the
													// reply arrives, not when the request was sent.
													intent.putExtra("MOBILE",mMobileET.getText().toString());
													startActivity(intent);
													// finishAffinity closes this activity and those
													// below it in the task, so pressing back on the OTP
													// screen does not return here.
													finishAffinity();
												} else {
													cDialog.showDialog(ForgotPwdActivity.this,DATA.getString("message"));
												}
											} catch (Exception e) {

											}
										}
									}, "post");
									serviceCall.execute();
								}
							}

						});
		toolbar = (Toolbar) findViewById(com.rallato.espitha.R.id.toolbar);

		try {
			toolbar.setTitle("Forgot Password");
		} catch (Exception e) {
			
		}
		
		// setSupportActionBar must run before the getSupportActionBar calls below, because those
		// calls use the action bar it installs.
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

}
