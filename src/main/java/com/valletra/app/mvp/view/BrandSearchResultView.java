/*
 * Search callbacks: a result page with a refresh flag, a failure with no arguments, and the
 * position of a newly monitored row.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.BrandSearchResult;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandSearchResultView extends MvpView {
    void queryTrademark(BrandSearchResult data, boolean isRefresh);

    void queryTrademarkFailed();

    void addMonitorSuccess(int position);
}
