/*
 * Shows the app version and links to the privacy policy and user agreement pages, and checks for
 * updates through AboutPresent. Both policy links open AgreementActivity with a title, a URL and
 * the bottom area hidden. The update check sends the current version name, and the presenter's
 * reply arrives in getVersionSuccess.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.bean.AppVersion;
import com.valletra.app.mvp.present.AboutPresent;
import com.valletra.app.mvp.view.AboutView;
import com.valletra.app.view.AppUpdateDialog;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

public class AboutActivity extends MvpActivity<AboutView, AboutPresent> implements AboutView, View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tvVersion = findViewById(R.id.tv_version_name);
        tvVersion.setText("V:" + BaseUtils.getVersionName(this));
        findViewById(R.id.loginRegisterTv).setOnClickListener(this);
        findViewById(R.id.userB).setOnClickListener(this);
        findViewById(R.id.vUpdate).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v) {
        // Both policy links use request code 999 and set hideBottom, and they differ only in the
        // title and the URL.
        if (v.getId() == R.id.userB) {
            Bundle bundle = new Bundle();
            bundle.putString("title_key", "隐私政策");
            bundle.putBoolean("hideBottom", true);
            bundle.putString("url_key", "https://app.example/index.html#/PrivacyPolicy");
            IntentUtil.startActivityForResult(this, AgreementActivity.class, bundle, 999);
        } else if (v.getId() == R.id.loginRegisterTv) {
            Bundle bundle = new Bundle();
            bundle.putString("title_key", "用户协议");
            bundle.putBoolean("hideBottom", true);
            bundle.putString("url_key", "https://app.example/index.html#/UserPolicy");
            IntentUtil.startActivityForResult(this, AgreementActivity.class, bundle, 999);
        } else if (v.getId() == R.id.vUpdate) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("appPort", "1");
            map.put("appCode", "4");
            map.put("copyrightNo", BaseUtils.getVersionName(this));
            getPresent().getVersion(this, map);
        }
    }

    @Override
    public AboutPresent createPresent() {
        return new AboutPresent();
    }

    @Override
    public void getVersionSuccess(AppVersion response) {
        // Any nonzero updateType opens the update dialog with the response, and 0 means the
        // installed version is current.
        if (response.getUpdateType() != 0) {
            AppUpdateDialog appUpdateDialog = new AppUpdateDialog(this);
            appUpdateDialog.show();
            appUpdateDialog.setData(response);
        } else {
            ToastUtil.toastShort("已是最新版本");
        }
    }
}
