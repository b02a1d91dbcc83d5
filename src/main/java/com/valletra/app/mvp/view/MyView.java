/*
 * Receives the MyNumBean counts list from MyPresent.myHomePageNum.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.MyNumBean;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface MyView extends MvpView {
    void getMyNum(List<MyNumBean> list);
}
