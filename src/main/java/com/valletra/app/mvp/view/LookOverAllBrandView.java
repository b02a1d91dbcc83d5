/*
 * Full brand list callbacks: an ESBrandSearchResult page with a refresh flag, a bare failure, and
 * a newly monitored row's position.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.ESBrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface LookOverAllBrandView extends MvpView {
    void queryTrademark(ESBrandSearchResult result, boolean isRefresh);

    void queryTrademarkFailed();

    void addMonitorSuccess(int position);
}
