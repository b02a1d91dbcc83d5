/*
 * Login callbacks: a UserInfo on success, a message on failure, and a WeChat result that comes
 * with wx_union_id.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface AccountLoginView extends MvpView {
    void loginSuccess(UserInfo response);

    void loginFailed(String msg);

    void wechatLoginSuccess(UserInfo response, String wx_union_id);
}
