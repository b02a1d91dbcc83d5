/*
 * Wraps one private SharedPreferences file as a process-wide singleton; init must run before
 * getInstance, which returns null until then.
 */
package com.raldevan.base.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in the app's shared preferences; BaseApplication calls init.
 */
public class SpUtils {

    private static final String SP_NAME = "base_sp";

    private static SpUtils instance;

    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Using the application context keeps the singleton from holding an activity; calling init
        // again replaces the instance.
        instance = new SpUtils(context.getApplicationContext());
    }

    public static SpUtils getInstance() {
        return instance;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        // apply writes in the background and returns at once, so a failed write is not reported to
        // the caller.
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void removeKey(String key) {
        sp.edit().remove(key).apply();
    }
}
