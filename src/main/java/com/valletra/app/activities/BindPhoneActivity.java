/*
 * Checks a mobile number, asks BindPhonePresent to send a code, then sends the number, the code
 * and the union id from the intent to bind the account. Both requests go through checkMobile
 * first. The code button starts a 60-second countdown only once the send succeeds, and onDestroy
 * cancels it. After a successful bind the user info is saved, result 200 is set, the screen closes
 * and LoginSuccess is posted.
 */
package com.valletra.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.BindPhonePresent;
import com.valletra.app.mvp.view.BindPhoneView;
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
 * 绑定手机号: a WeChat account without a mobile ("wx_union_id") is bound to one, which logs it in.
 */
public class BindPhoneActivity extends MvpActivity<BindPhoneView, BindPhonePresent> implements BindPhoneView, View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;

    private String wxUnionId;
    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected int getLayoutId() {
        // Sets the status bar style as a side step of supplying the layout id.
        BaseActivity.setStatusBarWhiteColor(this);
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phoneEt = findViewById(R.id.phoneEt);
        codeEt = findViewById(R.id.codeEt);
        TextView send_code_tv = findViewById(R.id.send_code_tv);
        // 60,000 ms in all with a tick every 1,000 ms, that is 60 one-second steps on the send
        // button.
        countdownTimerOfBtn = new CountdownTimerOfBtn(1000 * 60, 1000, send_code_tv);
        send_code_tv.setOnClickListener(this);
        findViewById(R.id.bindTv).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null if the extra is missing; it is put into the bind request as it is.
        wxUnionId = getIntent().getStringExtra("wx_union_id");
    }

    @Override
    public BindPhonePresent createPresent() {
        return new BindPhonePresent();
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code_tv) {
            sendMsg();
        } else if (id == R.id.bindTv) {
            bindPhone();
            // The keyboard is hidden on every bind tap, even when validation stops the request.
            KeyBoardUtils.hideKeyboard(this);
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    private void sendMsg() {
        String mobile = phoneEt.getText().toString().trim();
        if (!checkMobile(mobile)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "2");//绑定手机验证码
        map.put("mobile", mobile);
        getPresent().sendMsg(this, map);
    }

    private void bindPhone() {
        String mobile = phoneEt.getText().toString().trim();
        if (!checkMobile(mobile)) {
            return;
        }
        String code = codeEt.getText().toString().trim();
        // Only emptiness is checked here; the format of the code is left to the server.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "bindPhone");
        map.put("wx_union_id", wxUnionId);
        map.put("mobile", mobile);
        map.put("code", code);
        getPresent().bindPhone(this, map);
    }

    /**
     * An empty field and a badly formed number get different toasts; for example 12345678901 fails
     * because its second digit must be 3 to 9.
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
        // The countdown starts here and not on the tap, so a send that fails leaves the button
        // usable at once.
        countdownTimerOfBtn.start();
        codeEt.requestFocus();
    }

    /**
     * The caller (AccountLoginActivity) passes the result 200 on and closes too.
     */
    @Override
    public void bindSuccess(UserInfo response) {
        // User info is saved before finishing so that the caller and LoginSuccess subscribers see
        // the logged-in state.
        UserInfoManager.getInstance().saveUsInfo(response);
        setResult(200, new Intent());
        finish();
        EventBus.getDefault().post(new LoginSuccess());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the activity is gone.
        countdownTimerOfBtn.cancel();
    }
}
