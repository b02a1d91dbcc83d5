/*
 * Shows a short toast with the application context from ProjectInit, so no activity is needed.
 */
package com.raldevan.base.app.utils;

import android.widget.Toast;

import com.raldevan.base.app.app.ProjectInit;

public class ToastUtil {

    public static void toastShort(String msg) {
        Toast.makeText(ProjectInit.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
