/*
 * Sends the four requests behind a patent's detail page and turns each reply into a view callback
 * or a toast. Each chain is bound to the view's lifecycle, shows a progress bar on the given
 * activity and switches schedulers. Each chain also hands its Disposable to the base presenter
 * through addSubscribe. The detail call and the two monitor calls go to HzMzwApi at a fixed base
 * URL, with a body built by getRequestBody. The buy request goes to MzwApi at its default base
 * URL, with a form built by wapRequest from a String map. Only the detail chain composes
 * handleResult, so its observer receives a PatentDetail; the other three receive the raw Response
 * and read it themselves.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.PatentDetail;
import com.valletra.app.mvp.view.PatentDetailView;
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
 * Presenter for a patent's detail page. It loads the detail (with the user's monitor state),
 * starts and stops monitoring, and sends the buy request.
 */
public class PatentDetailPresent extends MvpBasePresent<PatentDetailView> {

    /**
     * Any failure shows a fixed network-error toast, not the server's message.
     */
    public void getMonitorPatentDetail(Activity activity, HashMap<String, Object> hashMap) {
        // The map becomes the request body as it stands; nothing here checks its keys, so the
        // caller must fill them.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .getMonitorPatentDetail(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<PatentDetail>() {
                    @Override
                    public void onSuccess(PatentDetail patentDetail) {
                        // The view is called only on success; a failure leaves it without any
                        // callback.
                        getView().getPatentDetail(patentDetail);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort("网络开小差了，请稍后再试");
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * 购买专利
     */
    public void leavePhone(Activity activity, HashMap<String, String> hashMap) {
        // This chain has no handleResult step, so the observer gets the Response itself and judges
        // success with isSuccess rather than a "200" code.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wapRequest(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，稍后专业顾问会与您取得联系~");
                        } else {
                            // A reply the server rejects shows the server's own message in place
                            // of the fixed confirmation.
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Failures reported by DefaultObserver arrive here, and their message is
                        // shown as it is.
                        ToastUtil.toastShort(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Success is a code of exactly "200"; the view is told before the toast.
     */
    public void addMonitor(Activity activity, HashMap<String, Object> hashMap) {
        // Same chain shape as leavePhone, but against HzMzwApi with getRequestBody, so the
        // Response is again checked here.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .addMonitor(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // TextUtils.equals treats a null code as not equal, so a reply without a
                        // code is handled as a failure and does not throw.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().addMonitorSuccess();
                            ToastUtil.toastShort("添加成功");
                        } else {
                            // Any other code, for example "500", shows the server's msg and never
                            // calls the view.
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
     * Mirrors addMonitor: the same "200" check, followed by cancelSuccess and then the toast.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> hashMap) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .cancelMonitor(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The view's cancelSuccess takes no arguments, so the page gets no data
                        // back from this reply.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().cancelSuccess();
                            ToastUtil.toastShort("取消监测成功");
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
