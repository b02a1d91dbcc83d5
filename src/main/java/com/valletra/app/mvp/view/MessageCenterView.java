/*
 * Message list callbacks: a MessageBean page with a refresh flag, a failure message, and an
 * argument-free notice that marking as read succeeded.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.MessageBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface MessageCenterView extends MvpView {
    void getMessageList(List<MessageBean> list, boolean isRefresh);

    void getMessageListFailed(String msg);

    void readMessageSuccess();
}
