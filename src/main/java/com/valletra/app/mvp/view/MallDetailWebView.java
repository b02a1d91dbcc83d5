/*
 * Collection callbacks: an operatNo when an item is added, a code and message on failure, and the
 * collect state as a Double.
 */
package com.valletra.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface MallDetailWebView extends MvpView {
    void addCollectionSuccess(String operatNo);

    void addCollectionFailed(String code, String msg);

    void ifCollectSuccess(Double collectState);
}
