/*
 * Serves a fragment that shows trademark search results and lets the user start monitoring a
 * result. queryTrademark sends its query map through handleResult, stays bound until
 * FragmentEvent.DESTROY and shows no progress bar. addMonitor binds to the view's lifecycle and
 * shows a progress bar on the given Activity. Both pass their Disposable to addSubscribe, and each
 * captures a UI flag or index that never reaches the server.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.bean.BrandSearchResult;
import com.valletra.app.mvp.view.BrandSearchResultView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class BrandSearchResultPresent extends MvpBasePresent<BrandSearchResultView> {

    /**
     * On failure queryTrademarkFailed is called without the code or message. On success isRefresh
     * travels with the result to the view.
     */
    public void queryTrademark(Activity activity, Map<String, String> map, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .queryTrademark(map)
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<BrandSearchResult>() {
                    @Override
                    public void onSuccess(BrandSearchResult response) {
                        getView().queryTrademark(response,isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().queryTrademarkFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                });
    }

    /**
     * position picks the row the view updates after success. Success requires code "200", compared
     * null-safely by TextUtils.equals. Here the toast is queued before the view callback, and any
     * other code shows the server's msg.
     */
    public void addMonitor(Activity activity,HashMap<String, Object> hashMap,int position) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .addMonitor(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(),"200")){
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


}
