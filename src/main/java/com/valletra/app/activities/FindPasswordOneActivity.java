/*
 * Resets a forgotten password in three server calls made in order. sendMsg asks for a code for the
 * typed mobile, checkResetCode submits that code, and resetPassword sends the new password as an
 * MD5 digest together with the member id, mobile and code kept from the earlier steps. These
 * values carry between steps in fields: mobile is set when the code is requested, memberId comes
 * from the send reply, and code is kept when it is checked. A passed check swaps stepOneLayout for
 * stepTwoLayout on the same screen, and a successful reset finishes the activity.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.mvp.present.FindPasswordPresent;
import com.valletra.app.mvp.view.FindPasswordView;
import com.valletra.app.util.KeyBoardUtils;
import com.valletra.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

/**
 * 找回密码: step one, the mobile and its code (checked by the server); step two, the new password.
 */
public class FindPasswordOneActivity extends MvpActivity<FindPasswordView, FindPasswordPresent> implements FindPasswordView, View.OnClickListener {

    private View stepOneLayout;
    private View stepTwoLayout;
    private EditText phoneEt;
    private EditText codeEt;
    private EditText newPwdEt;
    private EditText newPwdAgainEt;

    /**
     * The member the code was sent for, from the reply of the send.
     */
    private String memberId;
    private String mobile;
    private String code;
    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarWhiteColor(this);
        return R.layout.activity_find_password_one;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        stepOneLayout = findViewById(R.id.stepOneLayout);
        stepTwoLayout = findViewById(R.id.stepTwoLayout);
        phoneEt = findViewById(R.id.phoneEt);
        codeEt = findViewById(R.id.codeEt);
        newPwdEt = findViewById(R.id.newPwdEt);
        newPwdAgainEt = findViewById(R.id.newPwdAgainEt);
        TextView send_code_tv = findViewById(R.id.send_code_tv);
        // 60 one-second ticks on the send button, started only once the presenter reports the code
        // as sent.
        countdownTimerOfBtn = new CountdownTimerOfBtn(1000 * 60, 1000, send_code_tv);
        send_code_tv.setOnClickListener(this);
        findViewById(R.id.nextTv).setOnClickListener(this);
        findViewById(R.id.sureTv).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public FindPasswordPresent createPresent() {
        return new FindPasswordPresent();
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code_tv) {
            sendMsg();
        } else if (id == R.id.nextTv) {
            checkResetCode();
            // The keyboard is hidden after the request call, whether or not validation let it go
            // out; the same holds for the reset step below.
            KeyBoardUtils.hideKeyboard(this);
        } else if (id == R.id.sureTv) {
            resetPassword();
            KeyBoardUtils.hideKeyboard(this);
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    private void sendMsg() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入手机号");
            return;
        }
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        // mobile is kept now, but memberId is only set by the reply, so checkResetCode still
        // refuses until sendMessageSuccess has run.
        mobile = phone;
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "forGetSendMessage");
        map.put("mobile", phone);
        // Only the mobile is sent here; the member id is learned from the reply rather than
        // supplied.
        getPresent().setSendMsg(this, map);
    }

    private void checkResetCode() {
        // memberId is set only in sendMessageSuccess and cleared in sendFailed, so checking a code
        // requires a send that succeeded.
        if (TextUtils.isEmpty(memberId)) {
            ToastUtil.toastShort("请先获取验证码");
            return;
        }
        String input = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        // The checked code is kept so resetPassword resends the same value the server accepted;
        // later edits to codeEt do not affect it.
        code = input;
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "checkResetCode");
        map.put("member_id", memberId);
        map.put("mobile", mobile);
        map.put("code", input);
        getPresent().checkResetCode(this, map);
    }

    private void resetPassword() {
        // Unlike the phone and code, the password is not trimmed, so spaces count and must match
        // exactly in the second field.
        String pwd = newPwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toastShort("请输入新密码");
            return;
        }
        if (!TextUtils.equals(pwd, newPwdAgainEt.getText().toString())) {
            ToastUtil.toastShort("两次输入的密码不一致");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "resetPassword");
        map.put("member_id", memberId);
        map.put("mobile", mobile);
        map.put("code", code);
        // Only the Md5Utils digest goes into the request map; the typed text itself is not sent.
        map.put("pwd", Md5Utils.encode(pwd));
        getPresent().resetPassword(this, map);
    }

    @Override
    public void sendMessageSuccess(UserInfo userInfo) {
        // The member id comes from the UserInfo in the send reply and is the one used by both
        // later steps.
        memberId = userInfo.getMember_id();
        countdownTimerOfBtn.start();
        codeEt.requestFocus();
    }

    @Override
    public void sendFailed(String msg) {
        memberId = null;
    }

    @Override
    public void checkResetCodeSuccess() {
        // Step one's fields stay filled while hidden; the step-two fields are shown and the first
        // one takes focus.
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        newPwdEt.requestFocus();
    }

    @Override
    public void changePasswordSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimerOfBtn.cancel();
    }
}
