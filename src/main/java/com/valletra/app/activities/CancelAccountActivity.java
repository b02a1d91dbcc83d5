/*
 * Runs the account cancellation screen: an SMS code is requested when the screen loads and again
 * on each press of the send button, and the cancel button is enabled only once at least six
 * characters are typed. Confirming in the bottom sheet first checks the code with the presenter.
 * Its success callback hands the same code back to cancelAccount, and a successful cancellation
 * clears the stored user info, posts a LoginOut event and opens MainActivity at index 0. The
 * resend countdown starts only after a send succeeds and is cancelled in onDestroy.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.valletra.app.MainActivity;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.CancelAccountPresent;
import com.valletra.app.mvp.view.CancelAccountView;
import com.valletra.app.view.CountdownTimerOfBtn;
import com.valletra.app.view.MyBottomSheetDialog;
import com.valletra.app.view.PwdEditText;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class CancelAccountActivity extends MvpActivity<CancelAccountView, CancelAccountPresent> implements View.OnClickListener, CancelAccountView {
    private PwdEditText pwdEditText;
    private TextView cancel_tv, tips_tv;

    private CountdownTimerOfBtn countdownTimerOfBtn;

    @Override
    protected int getLayoutId() {
        return 2131427357;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pwdEditText = findViewById(2131231426);
        TextView send_code_tv = findViewById(2131231499);
        cancel_tv = findViewById(2131230916);
        tips_tv = findViewById(2131231611);
        cancel_tv.setOnClickListener(this);
        send_code_tv.setOnClickListener(this);
        // Counts down 60 seconds in one-second ticks on the send button; the countdown is started
        // by sendMessageSuccess, not here.
        countdownTimerOfBtn = new CountdownTimerOfBtn(1000 * 60, 1000, send_code_tv);
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables the cancel button only once six or more characters are entered: five
                // characters leave it disabled, and the sixth enables it.
                if (editable == null || editable.length() < 6) {
                    cancel_tv.setEnabled(false);
                } else {
                    cancel_tv.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pwdEditText.requestFocus();
        // Shows the stored mobile number after the +86 prefix, or nothing after it if
        // "member_mobile" is not stored.
        tips_tv.setText("您正在进行注销账户的操作，为保护账号安全，已将手机验证码发送至+86 " + SpUtils.getInstance().getStringValue("member_mobile", ""));
    }

    @Override
    public void getNetData() {
        // A code is requested as soon as the screen loads, without the user pressing the send
        // button.
        sendMsg();
    }

    @Override
    public CancelAccountPresent createPresent() {
        return new CancelAccountPresent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131231499) {
            sendMsg();
        } else if (id == 2131230916) {
            new MyBottomSheetDialog().showCancelAccount(this, new MyBottomSheetDialog.OnSureCallBack() {
                @Override
                public void onSure() {
                    checkCancel();
                }
            });
        }
    }

    private void sendMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "sendMessage");
        map.put("type", "12");//发送手机验证码
        // The member id falls back to an empty string when none is stored.
        map.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));
        getPresent().sendMsg(this, map);
    }

    private void checkCancel() {
        String code = pwdEditText.getText().toString();
        // Stops with a toast before any request when no code has been entered.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "checkCancel");
        map.put("code", code);
        map.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));
        // The code is passed to the presenter as well as in the map, so that checkCancelSuccess
        // can receive it and reuse it for the final cancelAccount request.
        getPresent().checkCancel(this, map, code);
    }

    private void cancelAccount(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "cancelAccount");
        map.put("member_id", SpUtils.getInstance().getStringValue("member_id", ""));
        map.put("code", code);
        getPresent().cancelAccount(this, map);
    }

    @Override
    public void sendMessageSuccess() {
        countdownTimerOfBtn.start();
    }

    @Override
    public void sendMessageFailed(String e) {

    }

    @Override
    public void cancelSuccess() {
        // Local user info is cleared before the LoginOut event is posted and MainActivity is
        // opened at index 0.
        UserInfoManager.getInstance().clearUsInfo();
        EventBus.getDefault().post(new LoginOut());
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        IntentUtil.startActivity(this, MainActivity.class, bundle);

    }

    @Override
    public void cancelFailed(String type) {

    }

    @Override
    public void checkCancelSuccess(String code) {
        cancelAccount(code);
    }

    @Override
    public void checkCancelFailed(String e) {
        // A rejected code is cleared from the input so the user can enter a new one.
        pwdEditText.clearText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the send button after the activity is
        // destroyed.
        countdownTimerOfBtn.cancel();
    }
}
