/*
 * Robolectric tests that drive the account screens against the web service. Each test starts an
 * activity, types and clicks by view id through AppTestCase helpers, then checks the next started
 * intent, the dialog text or the stored preferences. Tests needing an existing account use
 * signedUpUser, whose array is read as user id, phone and email at 0, 1 and 2, with password
 * secret1. waitUntil polls for conditions that background replies set, and newPhone supplies a
 * number not yet registered.
 */
package com.rallato.espitha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallato.espitha.activities.ChangePasswordActivity;
import com.rallato.espitha.activities.ForgotPwdActivity;
import com.rallato.espitha.activities.ForgotPwdOTPActivity;
import com.rallato.espitha.activities.HomeBase;
import com.rallato.espitha.activities.LoginActivity;
import com.rallato.espitha.activities.OtpActivity;
import com.rallato.espitha.activities.SignupActivity;
import com.rallato.espitha.httpconnection.PostWebServiceCall;
import com.rallato.espitha.servercalls.LoginServerCall;
import com.rallato.espitha.utils.AppPreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log-in, sign-up, forgot password and credentials by SMS. */
public class AccountTest extends AppTestCase {

    /**
     * Drives the real log-in screen from a fresh start. The caller checks the outcome, which
     * arrives asynchronously.
     */
    static LoginActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_email, email);
        type(login, R.id.pwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * A failed log-in shows a platform AlertDialog titled Login Failed rather than a
     * CustomAlertDialog message, so it is found through ShadowAlertDialog.
     */
    static void awaitLoginFailed() throws InterruptedException {
        waitUntil(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && "Login Failed".equals(String.valueOf(shadowOf(alert).getTitle()));
        });
    }

    static SignupActivity fillSignup(String phone) {
        SignupActivity signup = start(SignupActivity.class, null);
        type(signup, R.id.et_username, "Ravi");
        type(signup, R.id.et_mobile, phone);
        type(signup, R.id.et_email, phone + "@mail.example");
        type(signup, R.id.et_address, "4 Hill Street");
        type(signup, R.id.et_pin, "560002");
        type(signup, R.id.pwd, "pass123");
        type(signup, R.id.confirmpwd, "pass123");
        return signup;
    }

    @Test
    public void logInOpensHomeOrShowsLoginFailed() throws Exception {
        String[] user = signedUpUser();
        // Clears the HDS preferences file, then logs in with the sign-up password secret1.
        RuntimeEnvironment.getApplication().getSharedPreferences("HDS", Context.MODE_PRIVATE).edit().clear().commit();
        logIn(user[2], "secret1");
        HomeBase home = follow(HomeBase.class);
        // The drawer header must read "Asha " followed by the phone, along with the email, and the
        // email must also be saved under email_id in user_share_info.
        assertEquals(user[0], new AppPreferences(home).getUserId());
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        assertEquals("Asha " + user[1], ((TextView) nav.getHeaderView(0).findViewById(R.id.name11)).getText().toString());
        assertEquals(user[2], ((TextView) nav.getHeaderView(0).findViewById(R.id.email11)).getText().toString());
        assertEquals(user[2], RuntimeEnvironment.getApplication().getSharedPreferences("user_share_info", Context.MODE_PRIVATE).getString("email_id", null));

        // The same account with a wrong password must end in the Login Failed alert carrying the
        // server's message.
        logIn(user[2], "wrong");
        awaitLoginFailed();
        assertEquals("Invalid email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void loginLinksOpenForgotPasswordAndSignup() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.forgot_pwd);
        nextIntent(ForgotPwdActivity.class);
        click(login, R.id.btn_signup);
        nextIntent(SignupActivity.class);
    }

    @Test
    public void signupSendsCodeThenRegistersAndRefusesSamePhone() throws Exception {
        String phone = newPhone();
        click(fillSignup(phone), R.id.signup);
        // The CODE extra holds the value OtpActivity compares against, so typing it passes the
        // check and registers the user.
        Intent codeScreen = nextIntent(OtpActivity.class);
        OtpActivity otp = start(OtpActivity.class, codeScreen);
        type(otp, R.id.name, codeScreen.getStringExtra("CODE"));
        click(otp, R.id.btn_next);
        nextIntent(HomeBase.class);
        AppPreferences prefs = new AppPreferences(otp);
        // Registration must store a non-empty user id, the phone, and the name typed on sign-up.
        assertFalse(prefs.getUserId().isEmpty());
        assertEquals(phone, prefs.getUserPhone());
        assertEquals("Ravi", prefs.getUserName());

        // A second sign-up with the same phone must be refused by the server.
        click(fillSignup(phone), R.id.signup);
        awaitAlert("Mobile number already registered");
    }

    @Test
    public void signupChecksFieldsInOrder() {
        SignupActivity signup = start(SignupActivity.class, null);
        int[] fields = {R.id.et_username, R.id.et_mobile, R.id.et_email, R.id.et_address, R.id.et_pin, R.id.pwd, R.id.confirmpwd};
        String[] messages = {"Enter name first", "Enter mobile number first", "Enter email first", "Enter address first",
                "Enter pincode first", "Enter password first", "Enter confirm password first"};
        // Each pass submits with only the earlier fields filled, so field i is the first blank
        // one. Pass 0 expects "Enter name first" and then fills the name with x1. Pass 6 expects
        // the confirm-password message before that field is filled.
        for (int i = 0; i < fields.length; i++) {
            click(signup, R.id.signup);
            assertEquals(messages[i], alertText());
            type(signup, fields[i], "x1");
        }
        // All fields now hold x1, so setting confirm to x2 leaves the mismatch as the only error.
        type(signup, R.id.confirmpwd, "x2");
        click(signup, R.id.signup);
        assertEquals("please enter Both passwords should be same", alertText());
    }

    @Test
    public void signupCodeScreenRefusesWrongCode() {
        // Only CODE is supplied, because neither rejection path reads the other extras.
        Intent intent = new Intent().putExtra("CODE", "1234");
        OtpActivity otp = start(OtpActivity.class, intent);
        click(otp, R.id.btn_next);
        assertEquals("Enter OTP number", alertText());
        type(otp, R.id.name, "9999");
        click(otp, R.id.btn_next);
        assertEquals("Please enter valid OTP", alertText());
        // No activity may start after an empty or wrong code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Types a code, moves to ChangePasswordActivity and sets fresh42 twice. The 0000 case shows
     * that even a wrong code reaches the password screen, and the refusal only appears after the
     * new password is submitted.
     */
    static void changePassword(Intent codeScreen, String code) throws Exception {
        ForgotPwdOTPActivity otp = start(ForgotPwdOTPActivity.class, codeScreen);
        type(otp, R.id.name, code);
        click(otp, R.id.btn_next);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        type(change, R.id.newpwd, "fresh42");
        type(change, R.id.confirmpwd, "fresh42");
        click(change, R.id.btn_next);
    }

    @Test
    public void forgotPasswordSetsNewPasswordForLogIn() throws Exception {
        String[] user = signedUpUser();
        ForgotPwdActivity forgot = start(ForgotPwdActivity.class, null);
        type(forgot, R.id.name, user[1]);
        click(forgot, R.id.btn_next);
        Intent codeScreen = nextIntent(ForgotPwdOTPActivity.class);
        // The code screen's intent must carry no PASSWORD extra.
        assertNull(codeScreen.getExtras().get("PASSWORD"));
        changePassword(codeScreen, "0000");
        awaitAlert("Please enter valid OTP");
        // The same intent is reused. The web service's static sentCode method, called by
        // reflection, returns the code sent to that phone, which must be accepted.
        changePassword(codeScreen, (String) webService().getMethod("sentCode", String.class).invoke(null, user[1]));
        nextIntent(LoginActivity.class);

        // The new password must log in, and the old one must now fail.
        logIn(user[2], "fresh42");
        nextIntent(HomeBase.class);
        logIn(user[2], "secret1");
        awaitLoginFailed();
    }

    @Test
    public void forgotPasswordChecksPhoneAndShowsServerRefusal() throws Exception {
        ForgotPwdActivity forgot = start(ForgotPwdActivity.class, null);
        click(forgot, R.id.btn_next);
        // Messages are matched exactly as the screen writes them.
        assertEquals("Enter Phone numebr", alertText());
        // A five-digit number is refused before any request is made, while a new, unregistered
        // number is refused by the server.
        type(forgot, R.id.name, "98765");
        click(forgot, R.id.btn_next);
        assertEquals("Enter valid Phone numebr", alertText());
        type(forgot, R.id.name, newPhone());
        click(forgot, R.id.btn_next);
        awaitAlert("Mobile number is not registered");
    }

    @Test
    public void loadingClosesWhenTheServiceCannotBeReached() throws Exception {
        // An array so the lambda can set it. The listener records whether the result was null, and
        // waitUntil ends only when it was, so an unreachable host must produce a null result.
        final boolean[] answered = {false};
        new PostWebServiceCall(start(LoginActivity.class, null), "http://offline.example/nadmin/web-service/forgot_password.php",
                new ArrayList<NameValuePair>(), result -> answered[0] = result == null, "post").execute();
        waitUntil(() -> answered[0]);
        // The most recent dialog must no longer be showing once the failed call has answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changePasswordChecksFields() {
        ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
        // The checks run in order: empty new password, then empty confirm, then a mismatch such as
        // abc against abd.
        click(change, R.id.btn_next);
        assertEquals("Please enter new password", alertText());
        type(change, R.id.newpwd, "abc");
        click(change, R.id.btn_next);
        assertEquals("Please enter confirm password", alertText());
        type(change, R.id.confirmpwd, "abd");
        click(change, R.id.btn_next);
        assertEquals("New password and confirm password should be same", alertText());
    }

    @Test
    public void credentialsBySmsForKnownAndUnknownNumbers() throws Exception {
        String[] user = signedUpUser();
        LoginActivity activity = start(LoginActivity.class, null);
        // These views are created in code, not taken from a layout, because
        // getforgotPasswordServerRequest writes its results into them.
        EditText phone = new EditText(activity);
        Button submit = new Button(activity);
        TextView response = new TextView(activity);

        new LoginServerCall(activity, true).getforgotPasswordServerRequest(newPhone(), phone, submit, response);
        waitUntil(() -> response.getText().length() > 0);
        // An unknown number is reported in the response view.
        assertEquals("Mobile number doesn't exists", response.getText().toString());

        new LoginServerCall(activity, true).getforgotPasswordServerRequest(user[1], phone, submit, response);
        waitUntil(() -> response.getText().toString().startsWith("Credentials"));
        // Seven X's replace the first seven characters of the phone, so 9876543210 gives
        // XXXXXXX210. The submit button must also be hidden after success.
        assertEquals("Credentials sent to mobile number \nXXXXXXX" + user[1].substring(7), response.getText().toString());
        assertEquals(View.GONE, submit.getVisibility());
    }
}
