/*
 * Collects a new user's sign-up details, checks them on the device, saves some of them to
 * preferences, and then posts the phone and email to a registration web service through Volley.
 * onCreate wires two buttons. One opens LoginActivity and clears the task. The other validates the
 * form and, if every check passes, shows a blocking progress dialog and calls registerServicecall.
 * The field values are shared state: the click handler writes them and getParams reads them when
 * the request body is built. A status of "1" forwards the returned code and the form values to
 * OtpActivity; any other status shows the server's message.
 */
package com.rallato.espitha.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallato.espitha.R;
import com.rallato.espitha.helperClasses.ProgressCustomDialog;
import com.rallato.espitha.helperClasses.VolleyRequestHandler;
import com.rallato.espitha.utils.AppPreferences;
import com.rallato.espitha.utils.CustomAlertDialog;
import com.rallato.espitha.utils.ProjectUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignupActivity extends Activity {



    private Button btn_signin;
    EditText et_username, et_mobile, et_email, et_address, et_pin;
    Button btn_signup;
    private EditText pwd, confirmPwd;
    /**
     * Snapshots of the form text taken on each sign-up tap. getParams reads mobile and email from
     * these fields rather than from the views, so they must be filled before registerServicecall
     * runs.
     */
    String username, mobile, email, address, pin;
    private CustomAlertDialog cDialog;
    private ProgressDialog pDialog;
    boolean showProgressDialog = false;


    ProgressCustomDialog progressDialog;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(
                savedInstanceState
        );
        setContentView(
                R.layout.activity_signup

        );

        cDialog = new CustomAlertDialog();

        // Created once and reused for every attempt; the success and error callbacks both dismiss
        // it.
        pDialog = new ProgressDialog(SignupActivity.this);


        btn_signin = (Button) findViewById(R.id.btn_signin);

        btn_signin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SignupActivity.this, LoginActivity.class);
                        startActivity(i);
                        // finishAffinity finishes this activity and those below it in the same
                        // task, so pressing back from LoginActivity does not return here.
                        finishAffinity();

                    }
                }
        );

        et_username = (EditText) findViewById(R.id.et_username);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_email = (EditText) findViewById(R.id.et_email);
        et_address = (EditText) findViewById(R.id.et_address);
        et_pin = (EditText) findViewById(R.id.et_pin);


        btn_signup = (Button) findViewById(R.id.signup);

        pwd = (EditText) findViewById(R.id.pwd);
        confirmPwd = (EditText) findViewById(R.id.confirmpwd);


        btn_signup.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        username = et_username.getText().toString();
                        mobile = et_mobile.getText().toString();
                        email = et_email.getText().toString();

                        address = et_address.getText().toString();

                        pin = et_pin.getText().toString();


                        // Checks run in form order and stop at the first failure, so each tap
                        // shows only one message. For example, if both mobile and email are empty,
                        // only "Enter mobile number first" appears. Lengths are taken from the raw
                        // text, so a field holding only spaces passes.
                        if (username.length() == 0) {
                            cDialog.showDialog(SignupActivity.this, "Enter name first");

                        } else if (mobile.length() == 0) {
                            cDialog.showDialog(SignupActivity.this, "Enter mobile number first");

                        } else if (email.length() == 0) {
                            cDialog.showDialog(SignupActivity.this, "Enter email first");

                        } else if (address.length() == 0) {
                            cDialog.showDialog(SignupActivity.this, "Enter address first");

                        } else if (pin.length() == 0) {
                            cDialog.showDialog(SignupActivity.this, "Enter pincode first");

                        } else if (pwd.getText().toString().length() == 0) {
                            cDialog.showDialog(SignupActivity.this, "Enter password first");

                        } else if (confirmPwd.getText().toString().length() == 0) {
                            cDialog.showDialog(SignupActivity.this, "Enter confirm password first");

                        } else if (!confirmPwd.getText().toString().equals(pwd.getText().toString())) {
                            cDialog.showDialog(SignupActivity.this, "please enter Both passwords should be same");

                        } else {

                            // Name, email, address and pin are saved before the server replies, so
                            // they stay stored whatever the registration outcome.
                            AppPreferences appPrefs = new AppPreferences(SignupActivity.this);

                            appPrefs.setUserName(username);
                            appPrefs.setUserEmail(email);

                            pDialog.setTitle("Please wait");
                            // Not cancellable, so back cannot close it while the request is
                            // pending; only the response and error callbacks dismiss it.
                            pDialog.setCancelable(false);

                            appPrefs.setAddresse(address);
                            appPrefs.setPincode(pin);
                            pDialog.show();
                            registerServicecall();


                        }

                    }
                }
        );


    }


    /**
     * Builds a POST StringRequest whose form body holds only phone and email, applies ProjectUtils
     * request timing, and queues it on the shared VolleyRequestHandler queue. Volley delivers the
     * callbacks on the main thread, which is why they can touch views and dialogs directly.
     */
    private void registerServicecall() {


        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "http://rallato.example/nadmin/web-service/regiser1.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // If dismissing throws, the stack trace is printed and the
                                // response is dropped without being parsed.
                                pDialog.dismiss();
                            } catch (Exception ex) {

                                ex.printStackTrace();
                                return;
                            }

                            try {

                                // The reply must be a JSON object with a "status" string, compared
                                // case-insensitively to "1". A parse failure or a missing key is
                                // caught by the empty handler below, and nothing further is shown.
                                JSONObject DATA = new JSONObject(response);
                                if (DATA.getString("status").equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(SignupActivity.this, OtpActivity.class);

                                    // Re-reads the views, so edits made while the request was
                                    // pending are what OtpActivity receives, not necessarily what
                                    // was posted.
                                    username = et_username.getText().toString();
                                    mobile = et_mobile.getText().toString();
                                    email = et_email.getText().toString();

                                    address = et_address.getText().toString();
                                    pin = et_pin.getText().toString();
                                    // The extra keys, capitalisation included, must match the ones
                                    // OtpActivity reads.
                                    intent.putExtra("CODE", DATA.getString("mv_code"));
                                    intent.putExtra("NAME", username);
                                    intent.putExtra("MOBILE", mobile);
                                    intent.putExtra("EMAIl", email);
                                    intent.putExtra("ADDRESS", address);
                                    intent.putExtra("PWD",pwd.getText().toString());
                                    intent.putExtra("PIN", pin);
                                    startActivity(intent);
                                } else {
                                    // Any status other than "1" displays the server's "message"
                                    // field in a new alert dialog.
                                    CustomAlertDialog dialog = new CustomAlertDialog();
                                    dialog.showDialog(SignupActivity.this, DATA.getString("message"));

                                }
                            } catch (Exception ex) {
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            try {
                                // Unlike onResponse, a failure to dismiss here does not return, so
                                // the toast is shown in every case.
                                pDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Toast.makeText(SignupActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Volley calls this when it builds the request body, so it uses the mobile and
                    // email values set by the last sign-up tap.
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("phone", mobile);
                    parameters.put("email", email);
                    return parameters;

                }

            };

            // Applied before queueing so the timing settings are in place when the request is
            // sent.
            ProjectUtils.changeFixedTimeForRequest(stringRequest);
            VolleyRequestHandler.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            // Errors while building or queueing the request are only printed, and no callback runs
            // in that case.
            ex.printStackTrace();
        }


    }


}
