/*
 * Presenter for the web-based detail page that sends contact details, adds an item to a collection
 * and checks whether the item is already collected. The two collection calls post a request body
 * to the trademark service and read the raw Response, treating only the code string "200" as
 * success; leavePhone uses the default service and isSuccess instead. Collection results go to the
 * MallDetailWebView callbacks, with operatNo echoed back on success. Every chain binds to the
 * view's lifecycle and registers its Disposable through addSubscribe, so the view must be attached
 * when a method is called.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.mvp.view.MallDetailWebView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class MallDetailWebViewPresent extends MvpBasePresent<MallDetailWebView> {
    public void leavePhone(Activity mActivity, HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class).leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(RxUtil.<Response>applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            ToastUtil.toastShort("信息已提交，稍后专业顾问会与您取得联系~");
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

    public void addCollection(Activity mActivity, HashMap<String, Object> params, final String operatNo) {
        // operatNo is not part of the request; it is only captured and passed to
        // addCollectionSuccess so the view knows which operation finished. A non-200 response and
        // a transport failure both end in addCollectionFailed, with the code and message taken
        // from the response in the first case and from onFailed in the second.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").addCollection(RetrofitHelper.getRequestBody(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(RxUtil.<Response>applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            getView().addCollectionSuccess(operatNo);
                        } else {
                            getView().addCollectionFailed(response.getCode(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().addCollectionFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void ifCollect(Activity mActivity, HashMap<String, Object> params) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/").ifCollect(RetrofitHelper.getRequestBody(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(RxUtil.<Response>applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // The cast requires getData() to hold a Double at runtime. For any
                            // code other than "200", no view method is called at all.
                            getView().ifCollectSuccess((Double)response.getData());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failed check is reported through addCollectionFailed, the same
                        // callback used for a failed add, so the view cannot tell the two apart by
                        // the callback alone.
                        getView().addCollectionFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
