/*
 * Two calls run in order on the bind screen: sendMsg asks for the verification code without a
 * progress bar, then bindPhone sends the mobile and code under a progress bar. The view hears only
 * of success; every failure is a toast.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.mvp.view.BindPhoneView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * Binding a mobile to a WeChat account: send the code to the mobile, then bind it. Failures are
 * toasted.
 */
public class BindPhonePresent extends MvpBasePresent<BindPhoneView> {

    public void sendMsg(Activity activity, HashMap<String, String> map) {
        // Sending the code shows no progress bar, so the page stays usable while the request runs.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .sendMessage(RetrofitHelper.wapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The chain has no handleResult, so the success flag is read here. A
                        // rejected request toasts the server message and the view is not told.
                        if (response.isSuccess()) {
                            getView().sendMessageSuccess();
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

    public void bindPhone(Activity activity, HashMap<String, String> map) {
        // handleResult unwraps the reply, so onSuccess receives the bound UserInfo and a rejected
        // bind arrives in onFailed instead.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .bindPhone(RetrofitHelper.wapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        getView().bindSuccess(userInfo);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failed bind only toasts; the view gets no callback and stays on the
                        // bind step.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
