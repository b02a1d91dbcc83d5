package com.raldevan.base.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseUtils {

    /**
     * Value first, then the context (DensityUtil.dp2px takes them the other way round).
     */
    public static int dp2px(float dpValue, Context context) {
        return DensityUtil.dp2px(context, dpValue);
    }

    /**
     * The app's versionName, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
