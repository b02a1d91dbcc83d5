/*
 * Receives the IntClassDetail once it loads; it declares no failure callback.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.IntClassDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface BrandCategoryDetailView extends MvpView {
    void getIntClassDetailSuccess(IntClassDetail response);
}
