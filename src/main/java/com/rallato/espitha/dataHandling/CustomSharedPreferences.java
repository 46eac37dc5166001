/*
 * Opens one private SharedPreferences file named by the caller and writes string values with
 * commit, which saves synchronously before returning.
 */
package com.rallato.espitha.dataHandling;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomSharedPreferences {
    private SharedPreferences pref;

    public CustomSharedPreferences(Context context, String fileName) {
        pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        pref.edit().putString(key, value).commit();
    }
}
