/*
 * Base screen that subclasses build on: onCreate paints the status bar, sets the layout from
 * getLayoutId, then calls initView and initData in that order. Static helpers recolor the status
 * bar of any activity. A single lazily built wait dialog is shown and hidden through showDialog
 * and dismissDialog. It extends RxAppCompatActivity, so Rx streams in subclasses can be bound to
 * its lifecycle.
 */
package com.raldevan.base.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raldevan.base.app.R;
import com.raldevan.base.app.net.dialog.WaitDialog;
import com.raldevan.base.app.statusbar.StatusBarColorUtil;
import com.raldevan.base.app.utils.AppUtil;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Stays null until the first showDialog call builds it, and is reused after that.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarBlueColor(this);
        StatusBarColorUtil.setDarkMode(this);

        // The layout must be set before initView runs so views can be looked up there; initData
        // runs only after the views exist.
        setContentView(getLayoutId());

        initView(savedInstanceState);
        initData(savedInstanceState);
    }


    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public static void setStatusBarWhiteColor(Activity activity) {
        // setSystemUiVisibility replaces all flags at once: content is laid out behind the status
        // bar and a light status bar is requested. The four setters share these flags and differ
        // only in the bar color.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(Color.WHITE);

    }

    /**
     * 5E52FF
     * @param activity
     */
    public static void setStatusBarBlueColor(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        int color = ContextCompat.getColor(activity, R.color.app_color_5E52FF);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 透明
     * @param activity
     */
    public static void setStatusBarTransparentColor(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarPaleBlueColor(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        int color = ContextCompat.getColor(activity, R.color.app_color_F0F2FA);
        activity.getWindow().setStatusBarColor(color);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showDialog(Context context) {
        // The context from the first call builds the dialog; contexts passed in later calls are
        // ignored.
        if (mProgressDialog == null) {
            mProgressDialog = WaitDialog.createLoadingDialog(context, "");
        }
        // Repeated calls while the dialog is visible do nothing.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissDialog() {
        // Does nothing if showDialog was never called or the dialog is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * 结束 activity
     */
    protected void finishActivity(Activity activity) {

        /** 销毁Activity */
        activity.finish();

        /** 设置结束当前Activity的动画 */
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);


    }

    @Override
    protected void onDestroy() {
        AppUtil.fixInputMethod(this);
        super.onDestroy();
    }
}
