/*
 * Receives an IntClassResult page together with the caller's refresh flag.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.IntClassResult;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandCategoryView extends MvpView {
    void queryIntClassSuccess(IntClassResult response, boolean isRefresh);
}
