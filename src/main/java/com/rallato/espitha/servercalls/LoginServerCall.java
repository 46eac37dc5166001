/*
 * Sends the forgot-password and login form posts through the shared Volley queue from
 * VolleyRequestHandler and handles the JSON replies on the main thread. Each method builds a
 * StringRequest whose getParams supplies the form fields, optionally shows a ProgressCustomDialog,
 * then enqueues the request; the response and error listeners dismiss that dialog when
 * showProgressDialog is set. Each show replaces the progressDialog field, so listeners dismiss
 * whichever dialog was shown last. A successful login stores the profile in AppPreferences and the
 * typed credentials in CustomSharedPreferences, and opens HomeBase.
 */
package com.rallato.espitha.servercalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallato.espitha.R;
import com.rallato.espitha.activities.HomeBase;
import com.rallato.espitha.dataHandling.CustomSharedPreferences;
import com.rallato.espitha.helperClasses.ProgressCustomDialog;
import com.rallato.espitha.helperClasses.VolleyRequestHandler;
import com.rallato.espitha.utils.AppPreferences;
import com.rallato.espitha.utils.ProjectUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServerCall {

    Activity baseActivity;
    ProgressCustomDialog progressDialog;
    /**
     * Read again inside every listener, so this one flag decides both showing and dismissing the
     * dialog.
     */
    boolean showProgressDialog;

    public LoginServerCall(Activity baseActivity, boolean flagProgress) {
        this.baseActivity = baseActivity;
        // Holds a dialog from the start; when showProgressDialog is true, each request method
        // replaces it just before enqueueing.
        progressDialog = new ProgressCustomDialog(baseActivity);
        showProgressDialog = flagProgress;
    }

    /**
     * Asks the server to send the credentials to the given mobile number.
     */
    public void getforgotPasswordServerRequest(String phoneNumber, final EditText etPhoneNumber, final Button btnsubmit, final TextView tvresponse) {

        // The three widgets are changed from the response listener, so they must still belong to a
        // live screen when the reply arrives.
        StringRequest forgotPasswordReqest = new StringRequest(Request.Method.POST, "http://rallato.example/nadmin/web-service/forgot_password1.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (showProgressDialog) {
                            progressDialog.dismiss();
                        }
                        JSONObject jsonRow;
                        try {
                            // Expects an object whose ForgotPassword array has at least one row
                            // with Status and Reason; a missing key throws JSONException, which is
                            // only printed and leaves the widgets unchanged.
                            jsonRow = new JSONObject(response).getJSONArray("ForgotPassword").getJSONObject(0);
                            String Status = jsonRow.getString("Status");
                            String Reason = jsonRow.getString("Reason");
                            if (Status.equals("Y")) {
                                // Masks the number by dropping its first seven characters: for
                                // 0123456789, substring(7) is 789, so the text ends XXXXXXX789;
                                // the number needs at least seven characters here.
                                String Message = "Credentials sent to mobile number \n" + "XXXXXXX" + phoneNumber.substring(7);
                                tvresponse.setText(Message);
                                tvresponse.setTextColor(Color.BLACK);
                                // On success the input and button are hidden, leaving only the
                                // message visible.
                                etPhoneNumber.setEnabled(false);
                                etPhoneNumber.setVisibility(View.GONE);
                                btnsubmit.setVisibility(View.GONE);
                            } else if (Status.equals("N") && Reason.equals("Mobile number not found in our database")) {
                                String ErrorCode = "Mobile number doesn't exists";
                                tvresponse.setText(ErrorCode);
                                tvresponse.setTextColor(Color.RED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgressDialog) {
                    progressDialog.dismiss();
                }
                // Volley routes failures here, including timeouts and non-2xx statuses, and the
                // user sees the network_error string resource.
                Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                // Volley sends getParams as a form-encoded POST body, so the server receives a
                // MobileNumber field.
                parameters.put("MobileNumber", phoneNumber);
                return parameters;
            }
        };
        if (showProgressDialog) {
            // Shown only after the listeners are built and just before enqueueing, so a reply
            // cannot arrive before the dialog exists.
            progressDialog = ProgressCustomDialog.show(baseActivity, "please wait...", "", false, false);
        }
        VolleyRequestHandler.getInstance(baseActivity.getApplicationContext()).addToRequestQueue(forgotPasswordReqest);
    }

    /**
     * Calls Server for Login Credential request
     */
    public void getUserCredentialServerRequest(final String userName, final String password) {

        StringRequest loginRequst = new StringRequest(Request.Method.POST, "http://rallato.example/nadmin/web-service/user_login.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (showProgressDialog) {
                            progressDialog.dismiss();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Status "0" means success; any other value shows message in an alert,
                            // and a missing key throws before either branch runs.
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            if (status.equals("0")) {
                                AppPreferences appPrefs = new AppPreferences(baseActivity);
                                // Each getString throws JSONException when its key is absent,
                                // which stops the sequence before HomeBase is started.
                                appPrefs.setUserId(obj.getString("user_id"));
                                appPrefs.setUserName(obj.getString("name"));
                                appPrefs.setUserEmail(obj.getString("email"));
                                appPrefs.setUserPhone(obj.getString("phone"));
                                appPrefs.setAddresse(obj.getString("address"));
                                appPrefs.setPincode(obj.getString("pin"));
                                // The current activity is not finished, so it stays on the back
                                // stack beneath HomeBase.
                                Intent intent = new Intent(baseActivity, HomeBase.class);
                                baseActivity.startActivity(intent);
                                // The typed userName and password, not values from the reply, are
                                // saved under email_id and password in the user_share_info
                                // preferences.
                                CustomSharedPreferences customSharedPreferences = new CustomSharedPreferences(baseActivity.getApplicationContext(), "user_share_info");
                                customSharedPreferences.setValue("email_id", userName);
                                customSharedPreferences.setValue("password", password);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                                builder.setTitle("Login Failed");
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgressDialog) {
                    progressDialog.dismiss();
                }
                // Any Volley failure lands here and shows a literal message rather than the
                // network_error resource used by the forgot-password path.
                Toast.makeText(baseActivity, "Network Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters=new HashMap<String, String>();
                parameters.put("UserName", userName);
                parameters.put("Password", password);
                return parameters;
            }
        };
        if (showProgressDialog) {
            progressDialog = ProgressCustomDialog.show(baseActivity, "please wait...", "", false, false);
        }
        // Applied before enqueueing, so the request already carries these changes when the queue
        // picks it up.
        ProjectUtils.changeFixedTimeForRequest(loginRequst);
        VolleyRequestHandler.getInstance(baseActivity.getApplicationContext()).addToRequestQueue(loginRequst);
        // addToRequestQueue returns without waiting for the reply, so this check runs at once and
        // closes the dialog shown just above.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


}
