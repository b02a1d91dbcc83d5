/*
 * Loads the message list and marks messages read, both against the same explicit base URL and
 * without a progress bar. The list goes through handleResult, so the view gets either the
 * unwrapped list with its refresh flag or the failure message. readMessage checks the "200" code
 * itself and calls the view only on success.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.bean.MessageBean;
import com.valletra.app.mvp.view.MessageCenterView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/**
 * The user's messages and marking them read; same base URL as the unread count.
 */
public class MessageCenterPresent extends MvpBasePresent<MessageCenterView> {

    public void getMessageList(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        // handleResult unwraps the list, and the captured isRefresh flag is handed back so the
        // view can replace the list or append to it.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api-one.example/mz/")
                .getMessageList(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<MessageBean>>() {
                    @Override
                    public void onSuccess(List<MessageBean> response) {
                        getView().getMessageList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Only the message reaches the view; the code is dropped.
                        getView().getMessageListFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Marks all the user's messages read. A failure leaves them unread and says nothing.
     */
    public void readMessage(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api-one.example/mz/")
                .readMessage(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // Without handleResult the code is compared as a string here. Any code but
                        // "200", like a transport failure below, leaves readMessageSuccess
                        // uncalled.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().readMessageSuccess();
                        }
                    }

                    // Nothing runs on failure: no toast and no view call.
                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
