/*
 * Log-in screen: checks that an email and a password were typed, then passes both to
 * LoginServerCall, with true as its second argument. It also opens the forgot-password and sign-up
 * screens. A blank field stops the flow with a dialog, and no request is sent.
 */
package com.rallato.espitha.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rallato.espitha.R;
import com.rallato.espitha.servercalls.LoginServerCall;
import com.rallato.espitha.utils.CustomAlertDialog;

public class LoginActivity extends Activity {

    private EditText et_email, pwd;
    private CustomAlertDialog cDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // One dialog helper serves the whole screen, and each showDialog call builds a fresh
        // Dialog.
        cDialog = new CustomAlertDialog();
        et_email = (EditText) findViewById(R.id.et_email);
        pwd = (EditText) findViewById(R.id.pwd);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = et_email.getText().toString();
                String password = pwd.getText().toString();
                // Email is checked before password, so with both blank only "Enter email first"
                // appears. Only zero-length text counts as missing, so a field holding just spaces
                // passes.
                if (email.length() == 0) {
                    cDialog.showDialog(LoginActivity.this, "Enter email first");
                } else if (password.length() == 0) {
                    cDialog.showDialog(LoginActivity.this, "Enter password first");
                } else {
                    // Reached only when both fields hold text, and the activity itself is passed
                    // as the context.
                    new LoginServerCall(LoginActivity.this, true).getUserCredentialServerRequest(email, password);
                }
            }
        });

        findViewById(R.id.forgot_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPwdActivity.class));
            }
        });

        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }
}
