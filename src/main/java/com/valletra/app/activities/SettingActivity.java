/*
 * Sends every click through one handler by view id. User info and account cancellation read the
 * login state at click time and either open their screen or start one-key login. Log out asks for
 * confirmation in a bottom sheet, then clears the stored user, posts LoginOut and closes. The
 * log-out visibility is worked out again in onResume, so it follows a login finished on another
 * screen.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.view.View;

import com.valletra.app.R;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: user info, about, account cancellation and log out. The account entries ask for login
 * first; log out shows only while logged in.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private View logoutTv;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarWhiteColor(this);
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        logoutTv = findViewById(R.id.logoutTv);
        logoutTv.setOnClickListener(this);
        findViewById(R.id.userInfoLayout).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        findViewById(R.id.cancelAccountLayout).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each return so a login made elsewhere shows the entry.
        logoutTv.setVisibility(UserInfoManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once per click, so the branch below sees the state at the moment of the tap.
        boolean isLogin = UserInfoManager.getInstance().isLogin();
        if (id == R.id.userInfoLayout) {
            if (isLogin) {
                IntentUtil.startActivity(this, UserInfoEditActivity.class);
            } else {
                JVerificationManager.getInstance().oneKeyLogin(this, new Bundle());
            }
        } else if (id == R.id.aboutLayout) {
            IntentUtil.startActivity(this, AboutActivity.class);
        } else if (id == R.id.cancelAccountLayout) {
            if (isLogin) {
                IntentUtil.startActivity(this, CancelAccountActivity.class);
            } else {
                JVerificationManager.getInstance().oneKeyLogin(this, new Bundle());
            }
        } else if (id == R.id.logoutTv) {
            // Nothing changes until the user confirms in the sheet.
            new MyBottomSheetDialog().show(this, "确定要退出登录吗？", new MyBottomSheetDialog.OnSureCallBack() {
                @Override
                public void onSure() {
                    logout();
                }
            });
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    /**
     * The stored user is cleared before LoginOut is posted, as on account cancellation.
     */
    private void logout() {
        UserInfoManager.getInstance().clearUsInfo();
        EventBus.getDefault().post(new LoginOut());
        // Closes after the event is posted.
        finish();
    }
}
