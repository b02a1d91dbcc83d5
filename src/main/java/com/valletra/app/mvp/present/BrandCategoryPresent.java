/*
 * Runs a paged query for international classes and hands the result to the brand category view.
 * The query map goes to HzMzwApi's intClass call at a fixed base URL. The call is bound to the
 * view's lifecycle, shows a progress bar, applies the shared scheduler and result transformers,
 * and passes its Disposable to addSubscribe.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.bean.IntClassResult;
import com.valletra.app.mvp.view.BrandCategoryView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class BrandCategoryPresent extends MvpBasePresent<BrandCategoryView> {

    /**
     * isRefresh is not sent to the server. The anonymous observer captures it so the view can tell
     * a reload from an appended page when the result arrives. onFailed makes no view callback.
     */
    public void queryIntClass(Activity activity, Map<String, String> map, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .intClass(map)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<IntClassResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(IntClassResult response) {
                        getView().queryIntClassSuccess(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String message) {

                    }
                });
    }

}
