/*
 * Sets up the library's shared context and preferences on start, then tracks live activities: the
 * lifecycle callbacks add each activity when it is created and remove it when it is destroyed, and
 * exitApp finishes whatever the list holds at that moment. The static instance and the list are
 * the state shared between onCreate and exitApp, so exitApp relies on onCreate having already run.
 */
package com.raldevan.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Initialises the base library and keeps track of the open activities so exitApp can close them
 * all.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls and the callback registration, so instance is in place as soon
        // as onCreate has started.
        instance = this;
        ProjectInit.init(this);
        SpUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * Finishes every open activity.
     */
    public static void exitApp() {
        // Works on a copy and clears the shared list first, so the loop walks a list no callback
        // changes; destroy callbacks that follow find nothing to remove, which ArrayList treats as
        // a no-op.
        List<Activity> activities = new ArrayList<>(instance.activityList);
        instance.activityList.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
