/*
 * Receives a PatentListResult page with the refresh flag, or a failure message.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.PatentListResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MallPatentView extends MvpView {
    void getPatentList(PatentListResult result, boolean isRefresh);

    void getPatentListFailed(String msg);
}
