/*
 * Success and failure pairs for the message send, the cancel check and the cancel itself; only
 * checkCancelSuccess carries a code.
 */
package com.valletra.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface CancelAccountView extends MvpView {
    void sendMessageSuccess();

    void sendMessageFailed(String msg);

    void cancelSuccess();

    void cancelFailed(String msg);

    void checkCancelSuccess(String code);

    void checkCancelFailed(String msg);
}
