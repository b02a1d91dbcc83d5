/*
 * Changes the signed-in member's mobile in two server calls. sendMsg checks the typed number,
 * keeps it in mobile and asks the presenter to send a code; changeMobile then submits that kept
 * number with the typed code. The presenter answers through the EditPhoneView callbacks. A sent
 * code starts the 60-second button countdown, and a failed send clears mobile so the confirm step
 * is refused again. Success stores the new number in UserInfoManager, posts EditUserInfoEvent and
 * closes the screen, and onDestroy cancels the countdown.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.EditPhonePresent;
import com.valletra.app.mvp.view.EditPhoneView;
import com.valletra.app.util.KeyBoardUtils;
import com.valletra.app.view.CountdownTimerOfBtn;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号: a code goes to the new mobile, and with it the account's mobile is changed.
 */
public class EditPhoneActivity extends MvpActivity<EditPhoneView, EditPhonePresent> implements EditPhoneView, View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;

    /**
     * The new mobile the code was sent to.
     */
    private String mobile;
    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarWhiteColor(this);
        return R.layout.activity_edit_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tips_tv = findViewById(R.id.tips_tv);
        // The current number is shown masked through PhoneUtils.blurPhone, read from
        // UserInfoManager when the view is built.
        tips_tv.setText("当前手机号：" + PhoneUtils.blurPhone(UserInfoManager.getInstance().getPhone()));
        phoneEt = findViewById(R.id.phoneEt);
        codeEt = findViewById(R.id.codeEt);
        TextView send_code_tv = findViewById(R.id.send_code_tv);
        // 1000 * 60 ms in total with 1000 ms ticks gives 60 one-second steps on the send button;
        // it starts only from sendMessageSuccess, not on the click itself.
        countdownTimerOfBtn = new CountdownTimerOfBtn(1000 * 60, 1000, send_code_tv);
        send_code_tv.setOnClickListener(this);
        findViewById(R.id.sureTv).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public EditPhonePresent createPresent() {
        return new EditPhonePresent();
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_code_tv) {
            sendMsg();
        } else if (id == R.id.sureTv) {
            changeMobile();
            // The keyboard is hidden after changeMobile returns, including when it returned early
            // with a validation toast.
            KeyBoardUtils.hideKeyboard(this);
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    private void sendMsg() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入新手机号");
            return;
        }
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.toastShort("请输入正确的手机号");
            return;
        }
        // The number is kept before the reply arrives so that changeMobile and success use the
        // number the code was sent to, whatever phoneEt holds later; sendMessageFailed clears it
        // again.
        mobile = phone;
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "3");//修改手机号验证码
        map.put("mobile", phone);
        map.put("member_id", UserInfoManager.getInstance().getMemberId());
        getPresent().setSendMsg(this, map);
    }

    private void changeMobile() {
        // mobile is non-empty only after a send was requested and did not fail, so the change is
        // refused until a code has been asked for.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toastShort("请先获取验证码");
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "changeMobile");
        map.put("member_id", UserInfoManager.getInstance().getMemberId());
        // The kept number is sent rather than re-reading phoneEt, so editing the field after
        // sending a code does not change which number is submitted.
        map.put("mobile", mobile);
        map.put("code", code);
        getPresent().changeMobile(this, map);
    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
        codeEt.requestFocus();
    }

    @Override
    public void sendMessageFailed(String msg) {
        mobile = null;
    }

    @Override
    public void success() {
        // The local copy is updated before EditUserInfoEvent is posted, so a subscriber that reads
        // UserInfoManager on the event sees the new number.
        UserInfoManager.getInstance().setPhone(mobile);
        EventBus.getDefault().post(new EditUserInfoEvent());
        ToastUtil.toastShort("手机号修改成功");
        finish();
    }

    @Override
    public void failed(String msg) {
        // Only the code field is cleared; mobile stays set, so the user can retype the code
        // without requesting a new one.
        codeEt.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimerOfBtn.cancel();
    }
}
