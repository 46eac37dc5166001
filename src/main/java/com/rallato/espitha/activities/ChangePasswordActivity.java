/*
 * Final step of password reset: it takes the mobile number and OTP passed in by the previous
 * screen and lets the user set a new password. On submit, three local checks run in order and the
 * first failure is shown in a dialog. When all pass, mobile, otp and password are posted through
 * PostWebServiceCall. A status of "1" sends the user to LoginActivity and clears the task; any
 * other status shows the server message.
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
import android.widget.Toast;

import com.rallato.espitha.R;
import com.rallato.espitha.httpconnection.AppWebServiceListener;
import com.rallato.espitha.httpconnection.PostWebServiceCall;
import com.rallato.espitha.utils.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
	private Toolbar toolbar;
	private Button mSubmitBtn;
	private EditText newpwdET,confirmPwdET;
	private CustomAlertDialog cDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd);
		// The keyboard stays hidden when the screen opens, until a field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 cDialog = new CustomAlertDialog();
		newpwdET=(EditText)findViewById(R.id.newpwd);
		confirmPwdET=(EditText)findViewById(R.id.confirmpwd);
		 mSubmitBtn=(Button)findViewById(R.id.btn_next);
		newpwdET.setHint("Enter new password");
		 mSubmitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Checks run in order: empty new password, then empty confirmation, then
					 // mismatch. The comparison is exact and untrimmed, so "abc " and "abc" count
					 // as different.
					 if(newpwdET.getText().toString().length()==0)
					 {
						 cDialog.showDialog(ChangePasswordActivity.this,"Please enter new password");
					 }
					 else  if(confirmPwdET.getText().toString().length()==0)
					 {
						 cDialog.showDialog(ChangePasswordActivity.this,"Please enter confirm password");
					 }
					 else  if(!confirmPwdET.getText().toString().equals(newpwdET.getText().toString()))
					 {
						 cDialog.showDialog(ChangePasswordActivity.this,"New password and confirm password should be same");
					 }
					 else
					 {
						 List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						 // MOBILE and OTP must come from the intent that started this screen; if
						 // either is absent, null is sent as its value.
						 urlParameters.add(new BasicNameValuePair("mobile",getIntent().getStringExtra("MOBILE")));
						 urlParameters.add(new BasicNameValuePair("otp",getIntent().getStringExtra("OTP")));
						 urlParameters.add(new BasicNameValuePair("password",newpwdET.getText().toString()));
						 // The "post" argument picks the request mode, and getResponse receives
						 // the raw body as a string once the call completes.
						 PostWebServiceCall serviceCall = new PostWebServiceCall(ChangePasswordActivity.this, "http://booking-api.example/nadmin/web-service/forgot_password2.php",urlParameters,new AppWebServiceListener() {
							 
							 @Override
							 public void getResponse(String result)
							 {
								 try
								 {
									 JSONObject DATA = new JSONObject(result);
									 // Status is compared ignoring case, so it must be "1"; any
									 // other value, including a missing message, leads to the else
									 // branch.
									 if (DATA.getString("status").equalsIgnoreCase("1")) {
										 Toast.makeText(ChangePasswordActivity.this, "Password changed successfully", 5000).show();
										 Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
										 startActivity(intent);
										 // finishAffinity closes this activity and those below it
										 // in the task, so Back from the login screen does not
										 // return into the reset flow.
										 finishAffinity();

									 }
									 
									 else
									 {

										 cDialog.showDialog(ChangePasswordActivity.this,DATA.getString("message"));
									 }	

								 }
								 catch (Exception e) {
									
								 }
							 } },"post");
						 // Nothing is sent until execute() is called; the result arrives later
						 // through getResponse.
						 serviceCall.execute();
						 
					 }
					 
			 
				   }
			   });
		 toolbar = (Toolbar) findViewById(R.id.toolbar);
		 try {
			 toolbar.setTitle("Change Password");
		 } catch (Exception ignored) {
		 }
		 setSupportActionBar(toolbar);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 getSupportActionBar().setDisplayShowHomeEnabled(true);
		 // The toolbar's up arrow only closes this screen and returns to the previous one.
		 toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 finish();
			 }
		 });
	}
}
