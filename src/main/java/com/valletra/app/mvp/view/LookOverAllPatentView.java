/*
 * Same shape as the brand list, but with ESPatentSearchResult, under the queryTrademark method
 * names.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.ESPatentSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface LookOverAllPatentView extends MvpView {
    void queryTrademark(ESPatentSearchResult result, boolean isRefresh);

    void queryTrademarkFailed();

    void addMonitorSuccess(int position);
}
