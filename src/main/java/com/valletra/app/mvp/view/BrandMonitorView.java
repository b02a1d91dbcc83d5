/*
 * Monitored-brand list callbacks: a page with its refresh flag, a failure code and message, a
 * cancelled row's position, and the MyNumBean counts.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.MonitorBrandResult;
import com.valletra.app.bean.MyNumBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface BrandMonitorView extends MvpView {
    void getMonitorBrandList(MonitorBrandResult response, boolean isRefresh);

    void getMonitorBrandListFailed(String code, String msg);

    void cancelSuccess(int position);

    void getMyNum(List<MyNumBean> list);
}
