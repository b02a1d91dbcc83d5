/*
 * Runs account cancellation as three server calls: sending a verification message, checking the
 * cancellation request, and cancelling the account. The view decides the order; checkCancel
 * returns its code argument through checkCancelSuccess so the next step can reuse it. Every call
 * wraps its String map with wapRequest, binds to the view's lifecycle, applies the shared
 * schedulers and registers its Disposable with addSubscribe. Each method toasts the error text and
 * passes it to a matching failed callback, both when the server rejects the request and when the
 * call itself fails.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.MzwApi;
import com.valletra.app.mvp.view.CancelAccountView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class CancelAccountPresent extends MvpBasePresent<CancelAccountView> {


    /**
     * Unlike the other two steps, this one shows no progress bar. isSuccess chooses between
     * sendMessageSuccess and sendMessageFailed, which receives response.getMsg().
     */
    public void sendMsg(Activity activity,HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .sendMessage(RetrofitHelper.wapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            getView().sendMessageSuccess();
                        }else{
                            ToastUtil.toastShort(response.getMsg());
                            getView().sendMessageFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().sendMessageFailed(msg);
                    }
                });
    }

    /**
     * The code parameter reaches the request only if the caller also put it in map. Otherwise the
     * observer just holds it and hands it back on success. Inside onFailed, that callback's own
     * code parameter shadows this one and holds the failure code instead.
     */
    public void checkCancel(Activity activity, HashMap<String, String> map,String code) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .checkCancel(RetrofitHelper.wapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            getView().checkCancelSuccess(code);
                        }else{
                            ToastUtil.toastShort(response.getMsg());
                            getView().checkCancelFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().checkCancelFailed(msg);
                    }
                });

    }

    /**
     * Final step. On success cancelSuccess is called with no data; on either failure path the
     * message is toasted and also given to cancelFailed.
     */
    public void cancelAccount(Activity activity, HashMap<String, String> map) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .cancelAccount(RetrofitHelper.wapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            getView().cancelSuccess();
                        }else{
                            ToastUtil.toastShort(response.getMsg());
                            getView().cancelFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().cancelFailed(msg);
                    }

                });
    }
}
