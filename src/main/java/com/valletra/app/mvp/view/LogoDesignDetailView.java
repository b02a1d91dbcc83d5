/*
 * Upload callbacks: the file URL together with an int option, or a bare failure.
 */
package com.valletra.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface LogoDesignDetailView extends MvpView {
    void uploadFileSuccess(String url, int option);

    void uploadFailed();
}
