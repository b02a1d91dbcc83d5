package com.raldevan.base.app.statusbar;

import android.app.Activity;
import android.view.View;

public class StatusBarColorUtil {

    /**
     * Dark status-bar icons and text, keeping the other system UI flags.
     */
    public static void setDarkMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
