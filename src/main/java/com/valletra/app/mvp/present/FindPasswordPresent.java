/*
 * Runs password recovery in three server calls: sending a code, checking it, and setting the new
 * password. Each call reports to FindPasswordView. All three post wapRequest params to MzwApi,
 * bind to the view's lifecycle and pass through applySchedulers, and each registers its Disposable
 * with the base presenter. The presenter keeps no fields between the steps, so whatever a later
 * call needs must arrive in its own params.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.mvp.view.FindPasswordView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class FindPasswordPresent extends MvpBasePresent<FindPasswordView> {
    /**
     * This is the only step here that composes handleResult. As a result onSuccess receives a
     * UserInfo payload rather than a Response, and that object is handed to sendMessageSuccess.
     */
    public void setSendMsg(Activity mContext, HashMap<String, String> params) {

        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .forGetSendMessage(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        getView().sendMessageSuccess(userInfo);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failure is both toasted and passed to sendFailed with the same
                        // message.
                        ToastUtil.toastShort(msg);
                        getView().sendFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * The view gets a callback only on success. A rejected code or a transport failure produces
     * just a toast.
     */
    public void checkResetCode(Activity mContext, HashMap<String, String> params) {

        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .checkResetCode(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            getView().checkResetCodeSuccess();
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

    /**
     * On success the view is told first, then the fixed confirmation toast is shown. Any other
     * outcome gives only a toast with the server or error message.
     */
    public void resetPassword(Activity mContext, HashMap<String, String> params) {

        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .resetPassword(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            getView().changePasswordSuccess();
                            ToastUtil.toastShort("找回成功");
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
