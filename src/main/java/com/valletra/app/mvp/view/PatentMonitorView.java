/*
 * PatentMonitorPresent calls these with the list and the caller's refresh flag, with list failures
 * as a code and message, and with a cancelled row's position.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.MonitorPatent;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface PatentMonitorView extends MvpView {
    void getMonitorPatentList(List<MonitorPatent> list, boolean isRefresh);

    void getMonitorPatentListFailed(String code, String msg);

    void cancelSuccess(int position);
}
