/*
 * A single callback, with no arguments, for a monitor that was added.
 */
package com.valletra.app.mvp.view;

import com.raldevan.base.app.mvp.MvpView;

public interface AddMonitorView extends MvpView {
    void addMonitorSuccess();
}
