/*
 * Presenter that runs trademark searches by name or by agency, adds monitors and sends contact
 * details, using RxJava chains to the trademark service and the default MzwApi service. The two
 * search methods differ only in their endpoint and share the same success and failure handling:
 * each hands an ESBrandSearchResult back to the view together with the caller's isRefresh flag.
 * addMonitor and leavePhone skip handleResult and inspect the raw Response, with addMonitor
 * accepting only the code "200" and leavePhone relying on isSuccess. Every chain binds to the
 * view's lifecycle and registers its Disposable through addSubscribe, so getView() must return an
 * attached view whenever a method is called.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.ESBrandSearchResult;
import com.valletra.app.mvp.view.LookOverAllBrandView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class LookOverAllBrandPresent extends MvpBasePresent<LookOverAllBrandView> {
    public void queryTkEsByName(Activity mActivity, HashMap<String, Object> params, final boolean isRefresh) {
        // handleResult unwraps the payload, so onSuccess gets an ESBrandSearchResult. Both search
        // methods report through queryTrademark, so the view cannot tell which search produced the
        // data unless the caller keeps track of it.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").queryTkEsByName(RetrofitHelper.getRequestBody(params))
                .compose(getView().<ESBrandSearchResult>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<ESBrandSearchResult>handleResult())
                .subscribe(new DefaultObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult response) {
                        getView().queryTrademark(response,isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failed search both toasts the message and notifies the view.
                        // queryTrademarkFailed takes no arguments, so the toast is the only place
                        // the message appears.
                        ToastUtil.toastShort(msg);
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void queryTkEsByAgency(Activity mActivity, HashMap<String, Object> params, final boolean isRefresh) {
        // Same as queryTkEsByName except for the endpoint, so the params map and the isRefresh
        // handling work the same way.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").queryTkEsByAgency(RetrofitHelper.getRequestBody(params))
                .compose(getView().<ESBrandSearchResult>bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<ESBrandSearchResult>handleResult())
                .subscribe(new DefaultObserver<ESBrandSearchResult>() {
                    @Override
                    public void onSuccess(ESBrandSearchResult response) {
                        getView().queryTrademark(response,isRefresh);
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

    public void addMonitor(Activity mActivity, HashMap<String, Object> params, final int position) {
        // There is no handleResult here, so success is decided by a string comparison of the code
        // with "200". For example, "0" or a null code goes to the else branch, which only toasts
        // the server message. position is captured and returned through addMonitorSuccess, so the
        // view gets back the index the request was made for.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").addMonitor(RetrofitHelper.getRequestBody(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(ProgressUtils.<Response>applyProgressBar(mActivity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            ToastUtil.toastShort("添加成功");
                            getView().addMonitorSuccess(position);
                        }else {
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

    public void leavePhone(Activity mActivity, HashMap<String, String> params) {
        // Unlike addMonitor, this chain applies no progress bar and judges success with isSuccess
        // rather than the "200" check. The view is never called; the outcome shows only as a
        // toast.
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
