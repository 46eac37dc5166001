/*
 * Second step of password recovery. It reuses the forgot-password layout and changes the input's
 * hint so the field asks for an OTP. Submitting forwards the entered OTP, along with the "MOBILE"
 * extra received from the previous screen, to ChangePasswordActivity. No request is made here, and
 * the OTP is only checked for being non-empty.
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
import com.rallato.espitha.utils.CustomAlertDialog;

public class ForgotPwdOTPActivity extends AppCompatActivity {

	private CustomAlertDialog cDialog;
	private EditText mMobileET;
	private Button mSubmitBtn;

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd_layout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		cDialog = new CustomAlertDialog();

		mMobileET = (EditText) findViewById(R.id.name);
		mSubmitBtn = (Button) findViewById(R.id.btn_next);

		// The OTP goes into the same R.id.name field that held the phone number on the previous
		// screen, so only the hint changes.
		mMobileET.setHint("Enter Otp");

		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (mMobileET.getText().toString().length() == 0) {
									cDialog.showDialog(ForgotPwdOTPActivity.this, "Enter OTP numebr");
								}
								else {
									Intent intent = new Intent(ForgotPwdOTPActivity.this, ChangePasswordActivity.class);
									// This depends on the launching intent carrying extras.
									// getExtras() returns null when there are none, so the chained
									// getString would throw here.
									intent.putExtra("MOBILE",ForgotPwdOTPActivity.this.getIntent().getExtras().getString("MOBILE"));
									intent.putExtra("OTP",mMobileET.getText().toString());
									startActivity(intent);
									// Clears this activity and those below it in the task, so back
									// from the change-password screen does not return to the OTP
									// entry.
									finishAffinity();
								}
							}

				});
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		try {
			toolbar.setTitle("Otp Screen");
		} catch (Exception e) {
			
		}
		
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
