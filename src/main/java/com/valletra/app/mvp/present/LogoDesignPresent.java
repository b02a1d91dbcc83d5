/*
 * Presenter behind the logo design form that loads two lookup lists from the CRM service and
 * passes each one to a LogoDesignView. getIndustryList takes no input, while getBusinessList sends
 * the caller's map straight to the API method rather than through a request-body helper. Both
 * chains bind to the view's lifecycle, apply RxUtil's schedulers and handleResult, then call the
 * view's matching success or failure method. Both register their Disposable through addSubscribe
 * and call getView() as the chain is built, so the view must be attached first.
 */
package com.valletra.app.mvp.present;

import com.valletra.app.api.CrmApi;
import com.valletra.app.bean.IndustryBusinessInfo;
import com.valletra.app.mvp.view.LogoDesignView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class LogoDesignPresent extends MvpBasePresent<LogoDesignView> {
    public void getIndustryList() {
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm.example/crm/").getIndustryList()
                .compose(getView().<List<IndustryBusinessInfo>>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<List<IndustryBusinessInfo>>handleResult())
                .subscribe(new DefaultObserver<List<IndustryBusinessInfo>>() {
                    @Override
                    public void onSuccess(List<IndustryBusinessInfo> response) {
                        getView().getIndustryList(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getIndustryListFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void getBusinessList(Map<String, String> params) {
        // The params map is passed as is to CrmApi.getBusinessList. The result has the same
        // IndustryBusinessInfo list type as the industry call but is delivered to the view's
        // getBusinessList, so the two lists arrive through separate callbacks.
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm.example/crm/").getBusinessList(params)
                .compose(getView().<List<IndustryBusinessInfo>>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<List<IndustryBusinessInfo>>handleResult())
                .subscribe(new DefaultObserver<List<IndustryBusinessInfo>>() {
                    @Override
                    public void onSuccess(List<IndustryBusinessInfo> response) {
                        getView().getBusinessList(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getBusinessListFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
