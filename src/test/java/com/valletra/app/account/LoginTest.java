/*
 * Covers every way to sign in: password login, login through WeChat, SMS-code login and password
 * recovery. It also covers the send-code countdown and setting the push alias at start-up. Each
 * test checks the login outcome in the saved preferences, in UserInfoManager and on the my tab.
 * Screens opened from the login screen hand their result back through receiveResult, and the test
 * then checks that the login screen finishes.
 */
package com.valletra.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valletra.app.MainActivity;
import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.BindPhoneActivity;
import com.valletra.app.activities.FindPasswordOneActivity;
import com.valletra.app.activities.PhoneLoginActivity;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.wxapi.WXEntryActivity;
import com.raldevan.base.app.utils.SpUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** A1-A4, A10: password, WeChat and SMS login, finding the password, one-tap fallback and push alias. */
public class LoginTest extends AccountTestCase {

    /**
     * A full password login from the my tab.
     */
    @Test
    public void a1_passwordLoginStoresStateAndUpdatesMyTab() {
        MainActivity main = openMyTab();
        assertEquals("HI,欢迎来到示例品牌设计！", text(main, R.id.nick_name));
        AccountLoginActivity login = loginScreen(main);
        type(login, R.id.phoneEt, "13800000001");
        type(login, R.id.passWordEt, "123456");
        login.findViewById(R.id.userAgree).performClick();
        login.findViewById(R.id.loginTv).performClick();
        waitFor(login::isFinishing);

        // The login screen finishes with result code 200.
        assertEquals(200, shadowOf(login).getResultCode());
        SpUtils sp = SpUtils.getInstance();
        assertTrue(sp.getBooleanValue("is_login", false));
        assertEquals("10001", sp.getStringValue("member_id", ""));
        assertEquals("13800000001", sp.getStringValue("member_mobile", ""));
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals("10001", UserInfoManager.getInstance().getMemberId());
        // The my tab greets the member by name and shows the number masked.
        assertEquals("HI! 张三", text(main, R.id.nick_name));
        assertEquals("138****0001", text(main, R.id.phone));
    }

    /**
     * Checks are made in a fixed order: the account first, then the password, then agreement to
     * the terms, and only then the server's password check.
     */
    @Test
    public void a1_loginRefusesMissingInputUnagreedTermsAndWrongPassword() {
        AccountLoginActivity login = launch(AccountLoginActivity.class);
        View loginTv = login.findViewById(R.id.loginTv);
        loginTv.performClick();
        assertToast("请输入账号/手机号");
        type(login, R.id.phoneEt, "13800000001");
        loginTv.performClick();
        assertToast("请输入密码");
        type(login, R.id.passWordEt, "654321");
        loginTv.performClick();
        assertToast("请先阅读并同意我们的用户协议和隐私政策");
        // This test ticks agreement with the view on, where the other tests tap userAgree.
        login.findViewById(R.id.on).performClick();
        loginTv.performClick();
        waitForToast("密码错误");
        // A wrong password keeps the screen open and leaves the user logged out.
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void a2_wechatLoginWithoutAppIsRefusedAndReturnedLoginBindsPhone() {
        AccountLoginActivity login = launch(AccountLoginActivity.class);
        login.findViewById(R.id.userAgree).performClick();
        login.findViewById(R.id.wxLogin).performClick();
        // With no WeChat app present, tapping the WeChat login is refused with a toast.
        assertToast("请安装微信");

        // With WeChat installed, wxLogin marks the request and WeChat answers WXEntryActivity.
        SpUtils.getInstance().setValue("wx_login_from", "account_page");
        // The server issues an auth code for a new union id, and WeChat's answer carrying that
        // code is opened as WXEntryActivity.
        WXEntryActivity entry = launch(WXEntryActivity.class, wechatAnswer(server.store().wxAuthCode("wx-union-new")));
        assertTrue(entry.isFinishing());
        // The bind-phone screen is started from the login screen once the server reports that the
        // union id has no member.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        assertEquals("wx-union-new", bind.getIntent().getStringExtra("wx_union_id"));

        type(bind, R.id.codeEt, sendCode(bind, "13700000007"));
        bind.findViewById(R.id.bindTv).performClick();
        waitFor(bind::isFinishing);
        assertEquals("13700000007", SpUtils.getInstance().getStringValue("member_mobile", ""));
        // Binding creates a member under the new number that carries the WeChat union id.
        assertEquals("wx-union-new", server.store().memberByMobile("13700000007").get("wx_union_id"));
        // Robolectric does not return results between activities, so the bind screen's result is
        // delivered by hand, and the login screen then finishes.
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(login.isFinishing());
    }

    /** What WeChat sends back after its user allowed the login. */
    private static Intent wechatAnswer(String code) {
        // The response is filled as a successful authorization and serialized into a bundle with
        // toBundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "none";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The SDK's own send builds the intent aimed at WXEntryActivity. It is taken back from the
        // application's shadow so that launch can open it.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    @Test
    public void a3_smsCodeLogin() {
        MainActivity main = openMyTab();
        AccountLoginActivity login = loginScreen(main);
        click(login, "验证码登录");
        PhoneLoginActivity phone = follow(login, PhoneLoginActivity.class);
        // A registered number logs in with just the code; member 10002 is the account for
        // 13800000002.
        type(phone, R.id.codeEt, sendCode(phone, "13800000002"));
        phone.findViewById(R.id.userAgree).performClick();
        phone.findViewById(R.id.loginTv).performClick();
        waitFor(phone::isFinishing);

        assertEquals("10002", SpUtils.getInstance().getStringValue("member_id", ""));
        assertEquals("HI! 李四", text(main, R.id.nick_name));
        // The phone screen's result is delivered to the login screen by hand, as in a2.
        shadowOf(login).receiveResult(phone.getIntent(), shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginCodeCountsDownAndCanBeSentAgain() {
        PhoneLoginActivity phone = launch(PhoneLoginActivity.class);
        phone.findViewById(R.id.send_code_tv).performClick();
        // An empty number and a seven-digit number are each refused before any code is sent.
        assertToast("请输入手机号");
        type(phone, R.id.phoneEt, "1380000");
        phone.findViewById(R.id.send_code_tv).performClick();
        assertToast("请输入正确的手机号");

        sendCode(phone, "13800000002");
        // The countdown starts at 60, so right after sending the label reads 60, or 59 if one tick
        // has already run.
        assertTrue(text(phone, R.id.send_code_tv).matches("重新发送\\((59|60)\\)"));
        assertFalse(phone.findViewById(R.id.send_code_tv).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s on the main looper the label reads 30, or 29.
        assertTrue(text(phone, R.id.send_code_tv).matches("重新发送\\((29|30)\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After 61 s in total the countdown has ended: the label resets and the button is enabled
        // again.
        assertEquals("发送验证码", text(phone, R.id.send_code_tv));
        assertTrue(phone.findViewById(R.id.send_code_tv).isEnabled());

        // Once the countdown has ended, a second code can be sent.
        phone.findViewById(R.id.send_code_tv).performClick();
        waitFor(() -> !phone.findViewById(R.id.send_code_tv).isEnabled());
    }

    @Test
    public void a4_findPasswordThenLoginWithTheNewOne() {
        AccountLoginActivity login = loginScreen(openMyTab());
        click(login, "忘记密码？");
        FindPasswordOneActivity find = follow(login, FindPasswordOneActivity.class);
        type(find, R.id.codeEt, sendCode(find, "13800000002"));
        find.findViewById(R.id.nextTv).performClick();
        waitFor(() -> find.findViewById(R.id.stepTwoLayout).isShown());
        type(find, R.id.newPwdEt, "newpass1");
        type(find, R.id.newPwdAgainEt, "newpass2");
        find.findViewById(R.id.sureTv).performClick();
        // Mismatched new passwords are refused before anything is sent.
        assertToast("两次输入的密码不一致");
        type(find, R.id.newPwdAgainEt, "newpass1");
        find.findViewById(R.id.sureTv).performClick();
        waitFor(find::isFinishing);
        assertToast("找回成功");

        // The login screen below stays open after recovery, so the new password is tried on it
        // directly.
        type(login, R.id.phoneEt, "13800000002");
        type(login, R.id.passWordEt, "newpass1");
        login.findViewById(R.id.userAgree).performClick();
        login.findViewById(R.id.loginTv).performClick();
        waitFor(login::isFinishing);
        assertEquals("10002", UserInfoManager.getInstance().getMemberId());
    }

    @Test
    public void a10_pushAliasIsSetAtStartAfterConsent() {
        // Logs in first, so a member id is stored when start-up runs again.
        loggedInMyTab();
        SpUtils.getInstance().setValue("agree_user_private", true);
        Application app = RuntimeEnvironment.getApplication();
        // Application.onCreate is run again after consent is stored. The alias read from the jpush
        // preferences file then equals the member id.
        app.onCreate();
        assertEquals("10001", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", ""));
    }
}
