package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.mvp.view.AccountLoginView;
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
 * Presenter for the account login page: password login and WeChat login.
 */
public class AccountLoginPresent extends MvpBasePresent<AccountLoginView> {

    /**
     * A progress bar covers the page while logging in. A rejected login or a transport failure is
     * toasted and also passed to loginFailed.
     */
    public void pwdLogin(Activity activity, HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .pwdLogin(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        getView().loginSuccess(userInfo);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().loginFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * There is no handleResult here: a successful reply hands its data to the view as it is, so
     * the view also sees a reply without a user, and a user without a mobile number (not bound
     * yet). wx_union_id is passed back for the binding step.
     */
    public void wechatLogin(Activity activity, HashMap<String, String> params, String wx_union_id) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .wechatLogin(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response<UserInfo>>() {
                    @Override
                    public void onSuccess(Response<UserInfo> response) {
                        if (response.isSuccess()) {
                            getView().wechatLoginSuccess(response.getData(), wx_union_id);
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
