/*
 * Home screen callbacks: banner and hot-design lists, a paged design list with a refresh flag, and
 * an AppVersion. A single failure callback takes an error string.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.AppVersion;
import com.valletra.app.bean.BannerInfo;
import com.valletra.app.bean.DesignInfo;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface HomeView extends MvpView {
    void getBannerTopList(List<BannerInfo> list);

    void getHotDesignList(List<DesignInfo> list);

    void getFailed(String error);

    void getMoreDesignList(List<DesignInfo> list, boolean isRefresh);

    void getVersionSuccess(AppVersion appVersion);
}
