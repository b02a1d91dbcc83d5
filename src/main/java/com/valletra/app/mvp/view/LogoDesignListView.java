/*
 * Logo list callbacks: a LogoInfo page with a refresh flag, or a failure that carries a code and
 * message.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.LogoInfo;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface LogoDesignListView extends MvpView {
    void getLogoList(List<LogoInfo> list, boolean isRefresh);

    void getLogoListFailed(String code, String msg);
}
