/*
 * Drives the brand detail screen: fetches a monitored brand's detail, sends a consultation
 * request, and adds or cancels monitoring of the brand. Every method builds a Retrofit call, binds
 * it to the view's lifecycle, shows a progress bar on the passed Activity, applies the shared
 * schedulers, subscribes, and hands the Disposable to addSubscribe. HzMzwApi calls use a fixed
 * base URL and send the map as a body from getRequestBody, while the MzwApi call wraps a String
 * map with wapRequest. Only getMonitorBrandDetail unwraps its response with handleResult. The
 * others inspect the Response themselves, by isSuccess or by comparing the code with "200".
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.BrandDetail;
import com.valletra.app.mvp.view.BrandDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class BrandDetailPresent extends MvpBasePresent<BrandDetailView> {

    /**
     * On failure the user sees a generic "network trouble, try again later" toast instead of the
     * server's msg. The view gets no failure callback.
     */
    public void getMonitorBrandDetail(Activity activity, HashMap<String,Object> hashMap) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .getMonitorBrandDetail(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<BrandDetail>() {
                    @Override
                    public void onSuccess(BrandDetail brandDetail) {
                        getView().getBrandDetail(brandDetail);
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
     * 立即咨询
     */
    public void leavePhone(Activity activity, HashMap<String,String> hashMap) {
        // Same request as the consultation calls in the other detail presenters. Only the success
        // text differs: it says a consultant will be in touch.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wapRequest(hashMap))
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
                            ToastUtil.toastShort("信息已提交，稍后专业顾问会与您取得联系~");
                        }else{
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                    }
                });
    }

    /**
     * Success means code is exactly "200". TextUtils.equals compares null-safely, so a null code
     * falls to the else branch instead of throwing.
     */
    public void addMonitor(Activity activity,HashMap<String,Object> hashMap) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .addMonitor(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(),"200")){
                            // The view is told before the toast is queued. A code other than "200"
                            // shows the generic network message, not response.getMsg(), while
                            // onFailed shows the observer's msg.
                            getView().addMonitorSuccess();
                            ToastUtil.toastShort("添加成功");
                        }else {
                            ToastUtil.toastShort("网络开小差了，请稍后再试");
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
     * Mirrors addMonitor: same body building, same "200" check and same generic fallback toast. It
     * calls cancelMonitor on the API and the argument-less cancelSuccess on the view.
     */
    public void cancelMonitor(Activity activity,HashMap<String,Object> hashMap) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .cancelMonitor(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(),"200")){
                            getView().cancelSuccess();
                            ToastUtil.toastShort("取消监测成功");
                        }else {
                            ToastUtil.toastShort("网络开小差了，请稍后再试");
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
