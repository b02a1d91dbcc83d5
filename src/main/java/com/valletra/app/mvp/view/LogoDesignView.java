/*
 * Two lookups use IndustryBusinessInfo items: industries and businesses each get a list on success
 * and an error code with a message on failure.
 */
package com.valletra.app.mvp.view;

import com.valletra.app.bean.IndustryBusinessInfo;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface LogoDesignView extends MvpView {
    void getIndustryList(List<IndustryBusinessInfo> list);

    void getIndustryListFailed(String errorCode, String message);

    void getBusinessList(List<IndustryBusinessInfo> list);

    void getBusinessListFailed(String errorCode, String message);
}
