/*
 * Presenter for the logo design list screen that makes two network requests through RetrofitHelper
 * and reports their results to a LogoDesignListView. getLogoList posts the parameter map as a
 * request body to the CRM service and passes the list, or the failure code and message, to the
 * view. leavePhone sends contact details to the default MzwApi service and reports back only with
 * toasts. Each chain is bound to the view's lifecycle, runs through RxUtil's schedulers and
 * registers its Disposable with the base presenter via addSubscribe. getView() is called while
 * each chain is being built, so a view must be attached before either method is called.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.CrmApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.LogoInfo;
import com.valletra.app.mvp.view.LogoDesignListView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class LogoDesignListPresent extends MvpBasePresent<LogoDesignListView> {
    public void getLogoList(Activity mActivity, HashMap<String, Object> params, final boolean isRefresh) {
        // The request is tied to the activity's DESTROY event rather than to the view's default
        // binding. handleResult comes after the scheduler step, so onSuccess receives the bare
        // List<LogoInfo> rather than a wrapped response. isRefresh is handed back unchanged with
        // the list, so the view can tell which kind of load this result answers.
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm.example/crm/").getLogoList(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<List<LogoInfo>>handleResult())
                .subscribe(new DefaultObserver<List<LogoInfo>>() {
                    @Override
                    public void onSuccess(List<LogoInfo> response) {
                        getView().getLogoList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getLogoListFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void leavePhone(Activity mActivity, HashMap<String, String> params) {
        // Unlike getLogoList there is no handleResult step, so onSuccess gets the whole Response
        // and has to check isSuccess itself. This is also the only request in this class that gets
        // the progress bar transformer.
        RetrofitHelper.getInstance().createApi(MzwApi.class).leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(ProgressUtils.<Response>applyProgressBar(mActivity))
                .compose(RxUtil.<Response>applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A delivered response can still report failure; in that case the server's
                        // message is toasted instead of the fixed confirmation text.
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，稍后专业顾问会与您取得联系~");
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
