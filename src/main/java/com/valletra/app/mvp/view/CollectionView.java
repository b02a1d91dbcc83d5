/*
 * Collection screen callbacks: hot-index detail or a failure message, and grouped collections with
 * a refresh flag or a bare failure. A cancel reports its list of ids through cancelSuccess.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.CollectGroup;
import com.valletra.app.bean.HotIndexDetail;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface CollectionView extends MvpView {
    void getHotIndexDetail(HotIndexDetail response);

    void getHotIndexDetailFailed(String msg);

    void getCollectionForGroup(List<CollectGroup> list, boolean isRefresh);

    void getCollectionForGroupFailed();

    void cancelSuccess(List<String> idList);
}
