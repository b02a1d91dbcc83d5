/*
 * Loads the data behind the home screen: top banners, hot and paged design lists, app version info
 * and an unread-message count. It also sends a phone-number request. CrmApi and HzMzwApi are
 * created with fixed base URLs, while MzwApi uses the helper's default. The list requests are
 * bound to FragmentEvent.DESTROY_VIEW and the rest to bindLifecycle. Each chain passes through
 * applySchedulers and registers its Disposable with the base presenter. Wherever handleResult is
 * composed, observers receive the unwrapped payload instead of a Response.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.CrmApi;
import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.AppVersion;
import com.valletra.app.bean.BannerInfo;
import com.valletra.app.bean.DesignInfo;
import com.valletra.app.mvp.view.HomeView;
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
import java.util.Map;

public class HomePresent extends MvpBasePresent<HomeView> {

    /**
     * query is passed to getTopBanner directly as a map, not wrapped into a request body like the
     * other calls here.
     */
    public void getBannerTopList(Map<String, String> query) {
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm-service.example/crm/")
                .getTopBanner(query)
                .compose(getView().<List<BannerInfo>>bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<BannerInfo>>() {
                    @Override
                    public void onSuccess(List<BannerInfo> response) {
                        getView().getBannerTopList(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Banner failures and hot-design failures both go to the same getFailed
                        // callback. The view cannot tell from the callback alone which load
                        // failed.
                        getView().getFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Takes no parameters, so the request carries no body or query from the caller.
     */
    public void getHotDesignList() {
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm-service.example/crm/")
                .getHotDesignList()
                .compose(getView().<List<DesignInfo>>bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<DesignInfo>>() {
                    @Override
                    public void onSuccess(List<DesignInfo> response) {
                        getView().getHotDesignList(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * isFresh is passed back unchanged with the list. A failure is passed on as a null list, which
     * the view takes as a failed request.
     */
    public void getMoreDesignList(HashMap<String, Object> params, boolean isFresh) {
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm-service.example/crm/")
                .getMoreDesignList(RetrofitHelper.getRequestBody(params))
                .compose(getView().<List<DesignInfo>>bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<DesignInfo>>() {
                    @Override
                    public void onSuccess(List<DesignInfo> response) {
                        getView().getMoreDesignList(response, isFresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // The flag is still passed back on failure, so the view gets the same
                        // isFresh value whether the load succeeds or fails.
                        getView().getMoreDesignList(null, isFresh);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Same phone request as in the other presenters, but with no progress bar and its own fixed
     * confirmation text. A rejected reply shows the server's message.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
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

    /**
     * Only a success reaches the view. A failure shows a toast, and getVersionSuccess is not
     * called.
     */
    public void getVersion(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(CrmApi.class, "https://crm-service.example/crm/")
                .version(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion version) {
                        getView().getVersionSuccess(version);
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
     * Posts params as a request body to HzMzwApi at its fixed base URL. The call is bound to the
     * fragment view's DESTROY_VIEW event.
     */
    public void unReadMsgCount(Activity activity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api-one.example/mz/")
                .unReadMsgCount(RetrofitHelper.getRequestBody(params))
                .compose(getView().<Response>bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                    }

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
