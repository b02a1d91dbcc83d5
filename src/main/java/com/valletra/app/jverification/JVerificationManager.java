package com.valletra.app.jverification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.raldevan.base.app.utils.MyLog;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * Entry to login from any screen. One-tap login needs the carrier pre-check; when it is not
 * available the password login screen (AccountLoginActivity) opens with the caller's bundle, and
 * its result (code 200) goes back to the caller.
 */
public class JVerificationManager {

    private static final int REQUEST_CODE_LOGIN = 1001;

    private static JVerificationManager instance;

    private JVerificationManager() {
    }

    public static synchronized JVerificationManager getInstance() {
        if (instance == null) {
            instance = new JVerificationManager();
        }
        return instance;
    }

    public void oneKeyLogin(Activity activity, Bundle bundle) {
        checkVerify(activity);
        activity.startActivityForResult(loginIntent(activity, bundle), REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.activity_bottom_2_top, R.anim.activity_stay);
    }

    /**
     * Same as oneKeyLogin, with the result going to the fragment.
     */
    public void oneKeyLoginFragment(FragmentActivity activity, Fragment fragment, Bundle bundle) {
        checkVerify(activity);
        fragment.startActivityForResult(loginIntent(activity, bundle), REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.activity_bottom_2_top, R.anim.activity_stay);
    }

    /**
     * The one-tap auth page is not part of this build, so the password screen is used either way;
     * the check only tells in the log why.
     */
    private void checkVerify(Activity activity) {
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(activity);
        MyLog.d("===JVerification checkVerifyEnable===>" + verifyEnable);
    }

    private Intent loginIntent(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
}
