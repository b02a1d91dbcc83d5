/*
 * Sends the add-monitor request to its own base URL under a progress bar. With no handleResult in
 * the chain, it checks the reply code itself: only code "200" toasts the success text and calls
 * addMonitorSuccess. Any other code toasts the server's message, and a transport failure toasts
 * its own message without telling the view.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.mvp.view.AddMonitorView;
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
 * Adds a trademark or patent to the user's monitors.
 */
public class AddMonitorPresent extends MvpBasePresent<AddMonitorView> {

    public void addMonitor(Activity activity, HashMap<String, Object> hashMap) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .addMonitor(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // TextUtils.equals compares as strings and accepts null, so a missing code
                        // falls through to the message toast like any other code but "200".
                        if (TextUtils.equals(response.getCode(), "200")) {
                            ToastUtil.toastShort("添加监测成功");
                            getView().addMonitorSuccess();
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
