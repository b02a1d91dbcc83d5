/*
 * Receives the uploaded avatar URL, and the UserInfo returned after saving.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.UserInfo;
import com.raldevan.base.app.mvp.MvpView;

public interface UserInfoEditView extends MvpView {
    void uploadFileSuccess(String url);

    void editSuccess(UserInfo response);
}
