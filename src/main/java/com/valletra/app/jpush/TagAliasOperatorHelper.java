package com.valletra.app.jpush;

import android.text.TextUtils;

import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.utils.SpUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push alias of this device: the stored member id, so pushes can be sent to the user.
 */
public class TagAliasOperatorHelper {

    private static TagAliasOperatorHelper instance;

    /**
     * Numbers each alias request, as the push SDK asks for.
     */
    private int sequence;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Does nothing while no member id is stored (logged out).
     */
    public void setAlias() {
        String alias = SpUtils.getInstance().getStringValue("member_id", "");
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        sequence++;
        JPushInterface.setAlias(ProjectInit.getApplicationContext(), sequence, alias);
    }
}
