/*
 * PatentDetailPresent calls these with the loaded detail and after each successful monitor add or
 * cancel.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.PatentDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface PatentDetailView extends MvpView {
    void getPatentDetail(PatentDetail response);

    void cancelSuccess();

    void addMonitorSuccess();
}
