/*
 * Logs in with a mobile number and an SMS code. Sending a code checks the number and asks the
 * presenter for a login code, and only on success does a 60-second countdown start on the send
 * button. Logging in checks the number, then the code, then the agreement checkbox, and sends
 * codeLogin. On success the returned user is stored, type and content go back with result 200,
 * LoginSuccess is posted and the screen slides down. Agreement is just the selected state of
 * userAgree, which the icon and its text both toggle.
 */
package com.valletra.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.PhoneLoginPresent;
import com.valletra.app.mvp.view.PhoneLoginView;
import com.valletra.app.util.KeyBoardUtils;
import com.valletra.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录. Started by AccountLoginActivity with its "type" and "content", which go back with the
 * result (200) like the password login's.
 */
public class PhoneLoginActivity extends MvpActivity<PhoneLoginView, PhoneLoginPresent> implements PhoneLoginView, View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;
    private ImageView userAgree;

    private String type;
    private String content;
    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarWhiteColor(this);
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phoneEt = findViewById(R.id.phoneEt);
        codeEt = findViewById(R.id.codeEt);
        userAgree = findViewById(R.id.userAgree);
        TextView send_code_tv = findViewById(R.id.send_code_tv);
        // 1000 * 60 = 60000 ms in 1000 ms ticks, which is 60 one-second steps. It starts only in
        // sendMessageSuccess, so a failed send leaves the button usable.
        countdownTimerOfBtn = new CountdownTimerOfBtn(1000 * 60, 1000, send_code_tv);
        send_code_tv.setOnClickListener(this);
        userAgree.setOnClickListener(this);
        findViewById(R.id.agreeTv).setOnClickListener(this);
        findViewById(R.id.loginTv).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, type and content stay null and go into the result as null.
        if (bundle != null) {
            type = bundle.getString("type");
            content = bundle.getString("content");
        }
    }

    @Override
    public PhoneLoginPresent createPresent() {
        return new PhoneLoginPresent();
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code_tv) {
            sendMsg();
        } else if (id == R.id.loginTv) {
            codeLogin();
            // The keyboard is hidden even when a check fails and no request is sent.
            KeyBoardUtils.hideKeyboard(this);
        } else if (id == R.id.userAgree || id == R.id.agreeTv) {
            userAgree.setSelected(!userAgree.isSelected());
        } else if (id == R.id.ivBack) {
            finish();
            // Every way this screen closes here (back icon, back key, login success) uses the same
            // slide-down exit animation.
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_2_bottom);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the slide-down, and the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_2_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendMsg() {
        String mobile = phoneEt.getText().toString().trim();
        if (!checkMobile(mobile)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "1");//登录验证码
        map.put("mobile", mobile);
        getPresent().sendMsg(this, map);
    }

    private void codeLogin() {
        String mobile = phoneEt.getText().toString().trim();
        if (!checkMobile(mobile)) {
            return;
        }
        String code = codeEt.getText().toString().trim();
        // The first check that fails shows its own toast and stops: mobile first, then code, then
        // agreement.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        if (!userAgree.isSelected()) {
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "codeLogin");
        map.put("mobile", mobile);
        map.put("code", code);
        getPresent().codeLogin(this, map);
    }

    /**
     * An empty number and a malformed one get different messages. PhoneUtils.isMobile decides the
     * format.
     */
    private boolean checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toastShort("请输入手机号");
            return false;
        }
        if (!PhoneUtils.isMobile(mobile)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
        // Focus moves to the code field once the code is on its way.
        codeEt.requestFocus();
    }

    @Override
    public void loginSuccess(UserInfo response) {
        // The user is stored before the result is set and LoginSuccess is posted, so anything
        // reacting to either already finds the user logged in.
        UserInfoManager.getInstance().saveUsInfo(response);
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        setResult(200, intent);
        finish();
        EventBus.getDefault().post(new LoginSuccess());
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_2_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown ticking against a finished screen.
        countdownTimerOfBtn.cancel();
    }
}
