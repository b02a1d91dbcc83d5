package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.CrmApi;
import com.valletra.app.bean.AppVersion;
import com.valletra.app.mvp.view.AboutView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * Presenter for the about page: the version check started by the user.
 */
public class AboutPresent extends MvpBasePresent<AboutView> {

    /**
     * Same request as the home page's version check, with a progress bar because the user tapped
     * for it. Only a successful lookup reaches the view; a failure is toasted.
     */
    public void getVersion(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm-service.example/crm/")
                .version(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion version) {
                        getView().getVersionSuccess(version);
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
