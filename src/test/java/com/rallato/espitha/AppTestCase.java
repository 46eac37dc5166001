package com.rallato.espitha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rallato.espitha.utils.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app in Robolectric against the web service stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final Random random = new Random();

    @BeforeClass
    public static void startWebService() throws Exception {
        try {
            // The stand-in lives in the unnamed package of stubs/, so it is reached by name, from the
            // system class loader that all the tests' sandboxes share.
            webService().getMethod("start").invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof BindException)) throw e;
        }
    }

    public static Class<?> webService() throws ClassNotFoundException {
        return ClassLoader.getSystemClassLoader().loadClass("WebService");
    }

    @Before
    public void pauseChoreographer() {
        // SpotsDialog's endless animation would otherwise keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
    }

    /** Lets the main looper and its clock run until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 500 && !held; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the app to start an activity, checks which, and starts it from that intent. */
    public static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        return start(cls, nextIntent(cls));
    }

    public static Intent nextIntent(Class<? extends Activity> cls) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The message of the latest delete_cart_alert dialog, or null when none shows. */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.text_dialog);
        return text == null ? null : text.getText().toString();
    }

    public static void awaitAlert(String message) throws InterruptedException {
        waitUntil(() -> message.equals(alertText()));
    }

    public static String newPhone() {
        return String.valueOf(9000000000L + random.nextInt(999999999));
    }

    /** Registers a user with the stand-in and stores it as the app does after sign-up. */
    public static String[] signedUpUser() throws Exception {
        String phone = newPhone();
        String email = phone + "@mail.example";
        JSONObject answer = new JSONObject(post("rallato.example", "regiser2.php", "name", "Asha " + phone, "phone", phone,
                "email", email, "address", "12 Lake Road", "pin", "560001", "password", "secret1"));
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setUserId(answer.getString("user_id"));
        prefs.setUserPhone(phone);
        prefs.setUserName("Asha " + phone);
        prefs.setUserEmail(email);
        return new String[]{answer.getString("user_id"), phone, email};
    }

    public static String post(String host, String script, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + host + "/nadmin/web-service/" + script).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
        }
        return answer.toString("UTF-8");
    }
}
