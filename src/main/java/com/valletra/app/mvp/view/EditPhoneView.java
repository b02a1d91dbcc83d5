/*
 * Two success and failure pairs: one for sending the message, one for the edit itself.
 */
package com.valletra.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface EditPhoneView extends MvpView {
    void sendMessageSuccess();

    void sendMessageFailed(String msg);

    void success();

    void failed(String msg);
}
