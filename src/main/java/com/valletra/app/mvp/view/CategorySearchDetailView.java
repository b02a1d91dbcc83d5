/*
 * Receives one IntClassDetail through getSearchIntClassDetail; it declares no failure callback.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.IntClassDetail;
import com.raldevan.base.app.mvp.MvpView;

public interface CategorySearchDetailView extends MvpView {
    void getSearchIntClassDetail(IntClassDetail response);
}
