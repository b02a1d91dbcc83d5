/*
 * Brand detail callbacks: the loaded BrandDetail, and argument-free notices for a monitor added or
 * cancelled.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.BrandDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandDetailView extends MvpView {
    void getBrandDetail(BrandDetail brandDetail);

    void addMonitorSuccess();

    void cancelSuccess();
}
