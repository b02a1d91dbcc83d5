package com.raldevan.base.app.statusbar;

import android.content.Context;

public class StatusBarUtil {

    /**
     * The system status bar height in px, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
