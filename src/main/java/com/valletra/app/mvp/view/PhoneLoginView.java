/*
 * PhoneLoginPresent calls these after a code is sent and after a successful login.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface PhoneLoginView extends MvpView {
    void sendMessageSuccess();

    void loginSuccess(UserInfo response);
}
