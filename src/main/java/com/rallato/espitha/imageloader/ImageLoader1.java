/*
 * Loads an image URL into an ImageView. A shared pool of three worker threads downloads and
 * decodes the bitmap, and a handler on the main looper then sets it, but only if the view's tag
 * still names the same URL. Failures are logged and leave the view unchanged.
 */
package com.rallato.espitha.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a picture off the main thread and shows it in an ImageView.
 */
public class ImageLoader1 {
    /**
     * Static, so every loader shares these three threads and at most three downloads run at once.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private Handler handler;

    public ImageLoader1(Context context) {
        // Bound to the main looper because the ImageView may only be changed on the UI thread.
        handler = new Handler(context.getMainLooper());
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // A recycled view may be asked for another picture before this one arrives.
        imageView.setTag(url);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap means the download or decode failed. The tag check drops
                        // late results: a view asked for a.jpg and then b.jpg ignores a.jpg's
                        // bitmap, since its tag now holds b.jpg.
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Thirty-second connect and read limits keep a stalled server from holding a pool
            // thread indefinitely.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            InputStream is = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and the caller treats that
                // as no image.
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("ImageLoader1", "Could not load " + url, e);
            return null;
        }
    }
}
