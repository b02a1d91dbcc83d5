/*
 * Password-reset callbacks: a UserInfo when the message is sent, a failure message, and
 * argument-free successes for the code check and the change.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface FindPasswordView extends MvpView {
    void sendMessageSuccess(UserInfo userInfo);

    void sendFailed(String msg);

    void checkResetCodeSuccess();

    void changePasswordSuccess();
}
