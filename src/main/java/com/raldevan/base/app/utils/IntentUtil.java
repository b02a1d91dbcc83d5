/*
 * Static helpers that build an explicit Intent for a target activity class and start it from the
 * given activity, either with a bundle as extras or with a request code for a result.
 */
package com.raldevan.base.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * The bundle becomes the intent's extras.
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The request code comes back in the calling activity's onActivityResult.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
