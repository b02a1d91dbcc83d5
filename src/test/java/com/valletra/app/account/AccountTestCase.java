package com.valletra.app.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valletra.app.AppTestCase;
import com.valletra.app.MainActivity;
import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;

/** The account screens' tests: the my tab, login from it, and asking for a code. */
abstract class AccountTestCase extends AppTestCase {

    protected MainActivity openMyTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.viewFive).performClick();
        waitFor(() -> main.findViewById(R.id.avatar).isShown());
        return main;
    }

    /** Logged out, the avatar asks for login: the password screen (one-tap is unavailable). */
    protected AccountLoginActivity loginScreen(MainActivity main) {
        main.findViewById(R.id.avatar).performClick();
        return follow(main, AccountLoginActivity.class);
    }

    protected MainActivity loggedInMyTab() {
        MainActivity main = openMyTab();
        AccountLoginActivity login = loginScreen(main);
        type(login, R.id.phoneEt, "13800000001");
        type(login, R.id.passWordEt, "123456");
        login.findViewById(R.id.userAgree).performClick();
        login.findViewById(R.id.loginTv).performClick();
        waitFor(login::isFinishing);
        return main;
    }

    protected static void click(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Asks for a code to the phone on a screen with phoneEt and send_code_tv; returns the code sent. */
    protected String sendCode(Activity activity, String mobile) {
        type(activity, R.id.phoneEt, mobile);
        activity.findViewById(R.id.send_code_tv).performClick();
        waitFor(() -> text(activity, R.id.send_code_tv).startsWith("重新发送"));
        assertTrue(server.store().lastCode(mobile) != null);
        return server.store().lastCode(mobile);
    }
}
