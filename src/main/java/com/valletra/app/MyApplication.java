/*
 * Application class that, after base setup, sets the push alias only when the stored
 * "agree_user_private" flag is true; the flag is treated as false when absent.
 */
package com.valletra.app;

import com.valletra.app.jpush.TagAliasOperatorHelper;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.utils.SpUtils;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        boolean userPrivate = SpUtils.getInstance().getBooleanValue("agree_user_private", false);
        if (userPrivate) {
            TagAliasOperatorHelper.getInstance().setAlias();
        }
    }
}
