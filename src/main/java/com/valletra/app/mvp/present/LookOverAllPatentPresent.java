/*
 * Presenter for the patent listing screen, built the same way as the brand listing presenter in
 * this package but working with ESPatentSearchResult. Four search methods call different endpoints
 * on the trademark service, and all of them report through the same queryTrademark and
 * queryTrademarkFailed view callbacks, together with the caller's isRefresh flag. addMonitor and
 * leavePhone read the raw Response instead of going through handleResult. Each chain binds to the
 * view's lifecycle, applies RxUtil's schedulers and registers its Disposable via addSubscribe, so
 * a view must be attached before any call.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.ESPatentSearchResult;
import com.valletra.app.mvp.view.LookOverAllPatentView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class LookOverAllPatentPresent extends MvpBasePresent<LookOverAllPatentView> {

    public void addMonitor(Activity mActivity, HashMap<String, Object> params, final int position) {
        // This differs from the brand presenter's addMonitor in one respect: a "200" response goes
        // to addMonitorSuccess with no confirmation toast, so any success feedback is left to the
        // view. Only the exact string "200" counts as success; any other code, including null,
        // toasts the server message.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").addMonitor(RetrofitHelper.getRequestBody(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(ProgressUtils.<Response>applyProgressBar(mActivity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().addMonitorSuccess(position);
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

    public void queryPtEsByApplicant(Activity mActivity, HashMap<String, Object> params, final boolean isRefresh) {
        // The patent searches reuse the view's queryTrademark callback names. The payload is the
        // ESPatentSearchResult produced by handleResult, and isRefresh is echoed back unchanged.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").queryPtEsByApplicant(RetrofitHelper.getRequestBody(params))
                .compose(getView().<ESPatentSearchResult>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<ESPatentSearchResult>handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The toast comes first and then the view's no-argument failure callback,
                        // so the message is shown here and the view only learns that the request
                        // failed.
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void queryPtEsByInventor(Activity mActivity, HashMap<String, Object> params, final boolean isRefresh) {
        // Same chain as queryPtEsByApplicant but with the inventor endpoint; params becomes a
        // request body through RetrofitHelper.getRequestBody, just as in the other searches.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").queryPtEsByInventor(RetrofitHelper.getRequestBody(params))
                .compose(getView().<ESPatentSearchResult>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<ESPatentSearchResult>handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void queryPtEsByAgent(Activity mActivity, HashMap<String, Object> params, final boolean isRefresh) {
        // Agent search; the handling matches the other searches and only the API method changes.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").queryPtEsByAgent(RetrofitHelper.getRequestBody(params))
                .compose(getView().<ESPatentSearchResult>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<ESPatentSearchResult>handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void queryPtEsByAgency(Activity mActivity, HashMap<String, Object> params, final boolean isRefresh) {
        // Agency search, the last of the four search methods that share one success path and one
        // failure path on the view.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").queryPtEsByAgency(RetrofitHelper.getRequestBody(params))
                .compose(getView().<ESPatentSearchResult>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<ESPatentSearchResult>handleResult())
                .subscribe(new DefaultObserver<ESPatentSearchResult>() {
                    @Override
                    public void onSuccess(ESPatentSearchResult response) {
                        getView().queryTrademark(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void leavePhone(Activity mActivity, HashMap<String, String> params) {
        // No progress bar and no view callback here; the outcome is reported only by toast, based
        // on isSuccess of the raw Response.
        RetrofitHelper.getInstance().createApi(MzwApi.class).leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(RxUtil.<Response>applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，专家顾问将尽快与您取得联系~");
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
