/*
 * Runs the account-and-password login screen and the WeChat login started from it. A password
 * login checks the inputs and the agreement box, then sends the hashed password through the
 * presenter. On success it saves the user, returns result code 200 with the launch extras type and
 * content, finishes, and posts LoginSuccess. A WeChat login stores a marker in SpUtils, sends an
 * auth request, and resumes when a WxLoginEvent arrives on the EventBus. A WeChat user without a
 * bound mobile is sent to BindPhoneActivity.
 */
package com.valletra.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.AccountLoginPresent;
import com.valletra.app.mvp.view.AccountLoginView;
import com.valletra.app.util.KeyBoardUtils;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.WxLoginEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountLoginActivity extends MvpActivity<AccountLoginView, AccountLoginPresent> implements AccountLoginView, View.OnClickListener {

    private EditText phoneEt;
    private EditText passWordEt;
    private ImageView visibility_iv;

    /**
     * type and content come from the launch extras and stay null without them. They are forwarded
     * to PhoneLoginActivity and copied into the success result, so the caller gets back what it
     * sent.
     */
    private String type;
    private String content;
    private ImageView userAgreeIv;
    private TextView loginTv;
    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarWhiteColor(this);
        EventBus.getDefault().register(this);
        return R.layout.activity_account_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        findViewById(R.id.ivBack).setOnClickListener(this);
        View line = findViewById(R.id.view111);
        phoneEt = findViewById(R.id.phoneEt);
        passWordEt = findViewById(R.id.passWordEt);
        userAgreeIv = findViewById(R.id.userAgree);
        loginTv = findViewById(R.id.loginTv);
        loginTv.setOnClickListener(this);
        // This view toggles the agreement box exactly as userAgree does (see onClick).
        findViewById(androidx.appcompat.R.id.on).setOnClickListener(this);
        userAgreeIv.setOnClickListener(this);
        LinearLayout visibilityLayout = findViewById(R.id.visibility_layout);
        visibility_iv = findViewById(R.id.visibility_iv);
        findViewById(R.id.wxLogin).setOnClickListener(this);
        // Gives the password underline view the primary color while the field has focus, and
        // color_f6 otherwise.
        passWordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    line.setBackgroundColor(getResources().getColor(R.color.color_f6));
                }
            }
        });
        // Flips between masked and plain password text. The icon's selected state records the
        // current mode, and the cursor is put back at the end of the text after each switch.
        visibilityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (visibility_iv.isSelected()) {
                    visibility_iv.setSelected(false);
                    passWordEt.setTransformationMethod(new PasswordTransformationMethod());
                    passWordEt.setSelection(passWordEt.getText().length());

                } else {
                    visibility_iv.setSelected(true);
                    passWordEt.setTransformationMethod(new HideReturnsTransformationMethod());
                    passWordEt.setSelection(passWordEt.getText().length());
                }
            }
        });
        visibilityLayout.setSelected(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            content = bundle.getString("content");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_2_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public AccountLoginPresent createPresent() {
        return new AccountLoginPresent();
    }

    @Override
    public void getNetData() {

    }

    /**
     * Opens phone-code login with request code 100 and passes type and content on; its result is
     * handled in onActivityResult.
     */
    public void phoneCodeLogin(View view) {
        Intent intent = new Intent();
        intent.setClass(this, PhoneLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);

    }


    /**
     * The request code is not checked, so results from PhoneLoginActivity and BindPhoneActivity,
     * both started with 100, land here. Code 200 passes the child's data up unchanged and
     * finishes. Code 201 ticks the agreement box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            setResult(200, data);
            finish();
        } else if (resultCode == 201) {
            userAgreeIv.setSelected(true);
        }
    }

    public void forget(View view) {
        IntentUtil.startActivity(this, FindPasswordOneActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == androidx.appcompat.R.id.on || v.getId() == R.id.userAgree) {
            if (userAgreeIv.isSelected()) {
                userAgreeIv.setSelected(false);
            } else {
                userAgreeIv.setSelected(true);
            }
        } else if (v.getId() == R.id.loginTv) {
            pwdLogin();
            KeyBoardUtils.hideKeyboard(this);
        } else if (v.getId() == R.id.ivBack) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_2_bottom);
        } else if (v.getId() == R.id.wxLogin) {
            wxLogin();
        }
    }

    /**
     * Checks run in order: account, then password, then agreement. The first that fails shows a
     * toast and stops the request. The password is sent only as its Md5Utils encoding, and
     * "Action" names the server operation.
     */
    private void pwdLogin() {
        String accountName = phoneEt.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            ToastUtil.toastShort("请输入账号/手机号");
            return;
        }
        String password = passWordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShort("请输入密码");
            return;
        }
        if (!userAgreeIv.isSelected()) {
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login_name", accountName);
        map.put("Action", "pwdLogin");
        map.put("pwd", Md5Utils.encode(password));
        getPresent().pwdLogin(this, map);
    }

    @Override
    public void loginSuccess(UserInfo response) {
        // The user is saved before the result is set and LoginSuccess is posted, so listeners can
        // read the stored user.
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
    public void loginFailed(String msg) {

    }

    @Subscribe
    public void wxLoginCode(WxLoginEvent event) {
        // Acts only when wxLogin on this screen wrote the "account_page" marker; a WxLoginEvent
        // after a WeChat login started elsewhere with another marker is ignored here. The union id
        // is also passed to the presenter, which returns it in wechatLoginSuccess.
        String wxLoginFrom = SpUtils.getInstance().getStringValue("wx_login_from", "");
        if (TextUtils.equals("account_page", wxLoginFrom)) {
            MyLog.d("===openId=>:" + event.getOpenId());
            MyLog.d("===unionid=>:" + event.getUnionid());
            HashMap<String, String> map = new HashMap<>();
            map.put("wx_union_id", event.getUnionid());
            map.put("Action", "wechatLogin");
            getPresent().wechatLogin(this, map, event.getUnionid());
        }
    }

    @Override
    public void wechatLoginSuccess(UserInfo response, String wx_union_id) {
        // A null response shows a failure toast. An empty member mobile sends the union id to
        // BindPhoneActivity with request code 100, whose 200 result onActivityResult passes up.
        // Otherwise the flow matches loginSuccess.
        if (response != null) {
            if (TextUtils.isEmpty(response.getMember_mobile())) {
                Bundle bundle = new Bundle();
                bundle.putString("wx_union_id", wx_union_id);
                IntentUtil.startActivityForResult(this, BindPhoneActivity.class, bundle, 100);
            } else {
                UserInfoManager.getInstance().saveUsInfo(response);
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("content", content);
                setResult(200, intent);
                finish();
                EventBus.getDefault().post(new LoginSuccess());
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_2_bottom);
            }
        } else {
            ToastUtil.toastShort("微信登录失败");
        }
    }

    /**
     * The agreement box must be ticked and WeChat installed. The marker is stored before the
     * request is sent so that wxLoginCode recognizes the reply as coming from this screen.
     */
    private void wxLogin() {
        if (!userAgreeIv.isSelected()) {
            ToastUtil.toastShort("请先阅读并同意我们的用户协议和隐私政策");
            return;
        }
        if (api.isWXAppInstalled()) {
            SpUtils.getInstance().setValue("wx_login_from", "account_page");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        } else {
            ToastUtil.toastShort("请安装微信");

        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in getLayoutId, so wxLoginCode stops receiving events once
        // the screen is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
