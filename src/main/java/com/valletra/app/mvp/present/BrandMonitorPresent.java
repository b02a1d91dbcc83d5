/*
 * Backs a fragment that lists monitored brands: it loads the list page by page, cancels monitoring
 * of one entry, and fetches counts for the home page. The two loading calls bind with
 * bindLifeToEvent(FragmentEvent.DESTROY), so RxLifecycle ends them when the fragment is destroyed;
 * neither shows a progress bar. cancelMonitor uses the view's bindLifecycle instead. Each
 * Disposable goes to addSubscribe, and the Activity parameter is accepted by every method but not
 * read.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.bean.MonitorBrandResult;
import com.valletra.app.bean.MyNumBean;
import com.valletra.app.mvp.view.BrandMonitorView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class BrandMonitorPresent extends MvpBasePresent<BrandMonitorView> {

    /**
     * List results pass through handleResult, and isRefresh is captured so the view knows whether
     * the page replaces or extends the list. Failures are forwarded with code and msg to
     * getMonitorBrandListFailed.
     */
    public void getMonitorBrandList(Activity activity, HashMap<String,Object> hashMap,boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .queryTrademarkList(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<MonitorBrandResult>() {
                    @Override
                    public void onSuccess(MonitorBrandResult response) {
                        getView().getMonitorBrandList(response,isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getMonitorBrandListFailed(code,msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                });
    }

    /**
     * position is not sent; the observer captures it so that cancelSuccess can name the list row
     * to update. A code of "200", checked null-safely by TextUtils.equals, counts as success. Any
     * other code shows the server's msg.
     */
    public void cancelMonitor(Activity activity,HashMap<String, Object> map,int position) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .cancelMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(),"200")){
                            getView().cancelSuccess(position);
                            ToastUtil.toastShort("取消监测成功");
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

    /**
     * The unwrapped payload is a List of MyNumBean, passed straight to getMyNum. onFailed makes no
     * view callback and shows no toast.
     */
    public void myHomePageNum(Activity activity, HashMap<String,Object> hashMap) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .myHomePageNum(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<MyNumBean>>() {
                    @Override
                    public void onSuccess(List<MyNumBean> response) {
                        getView().getMyNum(response);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }


}
