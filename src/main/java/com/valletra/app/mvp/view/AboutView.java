/*
 * Receives an AppVersion after a successful version check; it declares no failure callback.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.AppVersion;
import com.raldevan.base.app.mvp.MvpView;

public interface AboutView extends MvpView {
    void getVersionSuccess(AppVersion response);
}
