/*
 * Drives the collection screen through four requests: a hot-index detail, the grouped collection
 * list, leaving a phone number, and cancelling collected items. Results go back to CollectionView.
 * Two requests go to MzwApi with wapRequest params. The other two go to HzMzwApi at a fixed base
 * URL, with a request body built from an Object map. Each chain is bound to the view's lifecycle
 * and passes through applySchedulers, and its Disposable is registered with the base presenter
 * through addSubscribe. Only getCollectionForGroup shows a progress bar.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.CollectGroup;
import com.valletra.app.bean.HotIndexDetail;
import com.valletra.app.mvp.view.CollectionView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class CollectionPresent extends MvpBasePresent<CollectionView> {

    /**
     * handleResult is composed after the scheduler step. It turns the stream from a Response
     * wrapper into HotIndexDetail, so onSuccess receives the bean itself rather than a Response.
     */
    public void getHotIndexDetail(HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .getHotIndexDetail(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<HotIndexDetail>() {
                    @Override
                    public void onSuccess(HotIndexDetail response) {
                        getView().getHotIndexDetail(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failure is reported twice: as a toast, and to the view through
                        // getHotIndexDetailFailed with the same message.
                        ToastUtil.toastShort(msg);
                        getView().getHotIndexDetailFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * isRefresh is not part of the request. It is passed back unchanged with the list, so the view
     * receives the same flag it started the load with.
     */
    public void getCollectionForGroup(Activity activity, HashMap<String, Object> params, boolean isRefresh) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api-one.example/mz/")
                .getCollectionForGroup(RetrofitHelper.getRequestBody(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<CollectGroup>>() {
                    @Override
                    public void onSuccess(List<CollectGroup> response) {
                        getView().getCollectionForGroup(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failure reaches the view with no message and no toast;
                        // getCollectionForGroupFailed is the only signal.
                        getView().getCollectionForGroupFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * The success toast text comes from the caller as tips, so each call site chooses its own
     * message. A rejected reply or a transport failure shows the server or error message instead.
     */
    public void leavePhone(Activity activity, HashMap<String, String> params, String tips) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.toastShort(tips);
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
     * idList is not sent to the server; only params form the request body. This chain is bound to
     * the activity's DESTROY event rather than to the default bindLifecycle binding.
     */
    public void cancelCollection(Activity activity, HashMap<String, Object> params, List<String> idList) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api-one.example/mz/")
                .cancelCollection(RetrofitHelper.getRequestBody(params))
                .compose(getView().<Response>bindLifeToEvent(ActivityEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // Success is decided by comparing the code string with "200" rather than
                        // calling isSuccess(). TextUtils.equals accepts a null code, which simply
                        // counts as not equal, so it goes to the else branch.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // The view is given the same idList the caller passed in, and only
                            // after a 200 code. A failure leaves the view's items untouched.
                            getView().cancelSuccess(idList);
                            ToastUtil.toastShort("取消收藏成功");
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
