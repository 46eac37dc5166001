/*
 * Creates the queue lazily on the first getInstance call and hands every added request to it.
 */
package com.rallato.espitha.helperClasses;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue.
 */
public class VolleyRequestHandler {
    private static VolleyRequestHandler mInstance;
    private RequestQueue mRequestQueue;

    private VolleyRequestHandler(Context context) {
        // Built on the application context, so the queue does not keep the first caller's activity
        // alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot create two instances. Context arguments after the first
     * call are ignored.
     */
    public static synchronized VolleyRequestHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyRequestHandler(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
