/*
 * Receives a BrandListResult page with the refresh flag, or a failure message.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.BrandListResult;
import com.raldevan.base.app.mvp.MvpView;

public interface MallBrandView extends MvpView {
    void getBrandList(BrandListResult result, boolean isRefresh);

    void getBrandListFailed(String msg);
}
