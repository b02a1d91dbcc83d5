package com.valletra.app.mvp.view;

import com.valletra.app.bean.MonitorBrandResult;
import com.valletra.app.bean.MyNumBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface BrandMonitorView extends MvpView {
    void getMonitorBranList(MonitorBrandResult response, boolean isRefresh);

    void getMonitorBranListFailed(String code, String msg);

    void cancelSuccess(int position);

    void getMyNum(List<MyNumBean> list);
}
