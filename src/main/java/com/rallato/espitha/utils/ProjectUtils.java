/*
 * Static helper that applies one shared Volley retry policy to a request.
 */
package com.rallato.espitha.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

public class ProjectUtils {
    private static final int REQUEST_TIMEOUT_MS = 30000;

    /**
     * Gives the request a fixed time-out and no retries, so a slow POST is not sent twice.
     */
    public static void changeFixedTimeForRequest(Request request) {
        // The arguments are a 30000 ms time-out, 0 retries, and Volley's default back-off
        // multiplier, which has no effect when there are no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
