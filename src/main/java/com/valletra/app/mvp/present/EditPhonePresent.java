/*
 * Handles the two network steps of changing a phone number: requesting a verification code, then
 * submitting the change. Each step reports back to EditPhoneView. Both send wapRequest params to
 * MzwApi, bind to the view's lifecycle and pass through applySchedulers. Each registers its
 * Disposable with the base presenter through addSubscribe.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.MzwApi;
import com.valletra.app.mvp.view.EditPhoneView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class EditPhonePresent extends MvpBasePresent<EditPhoneView> {
    /**
     * 发送验证码
     */
    public void setSendMsg(Activity mContext, HashMap<String, String> param) {

        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .sendMessage(RetrofitHelper.wapRequest(param))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A reply without the success flag only shows a toast; sendMessageSuccess
                        // is not called. sendMessageFailed is reached only from onFailed, that is,
                        // for transport-level failures.
                        if (response.isSuccess()) {
                            getView().sendMessageSuccess();
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The view is told before the toast is shown, and both receive the same
                        // message.
                        getView().sendMessageFailed(msg);
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 修改手机号
     */
    public void changeMobile(Activity mContext, HashMap<String, String> param) {

        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .changeMobile(RetrofitHelper.wapRequest(param))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A rejected reply also goes to the view through failed(...) before the
                        // toast, which differs from setSendMsg.
                        if (response.isSuccess()) {
                            getView().success();
                        } else {
                            getView().failed(response.getMsg());
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A transport failure here ends in a toast only. failed(...) is reached
                        // only for a rejected reply.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

}
