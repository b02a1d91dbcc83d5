/*
 * Callbacks for a message that was sent and for a binding that returns UserInfo.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface BindPhoneView extends MvpView {
    void sendMessageSuccess();

    void bindSuccess(UserInfo response);
}
