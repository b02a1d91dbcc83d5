package com.raldevan.base.app.app;

import android.content.Context;

/**
 * Holds the application context for the base library; set by BaseApplication.onCreate.
 */
public class ProjectInit {

    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
