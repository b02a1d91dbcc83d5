/*
 * Writes debug messages to the platform log under one fixed tag.
 */
package com.raldevan.base.app.utils;

import android.util.Log;

public class MyLog {

    private static final String TAG = "MyLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
