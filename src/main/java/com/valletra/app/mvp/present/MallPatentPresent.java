/*
 * Two independent requests to the default MzwApi base: getPatentList fetches one page of mall
 * patents, and leavePhone sends the user's phone to a seller. The list request ends when the
 * fragment's view is destroyed and passes both results and failures to the view, which owns paging
 * and messages. leavePhone is bound to the whole lifecycle and only toasts.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.PatentListResult;
import com.valletra.app.mvp.view.MallPatentView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * Loads the mall patent list and sends phone leads to a seller.
 */
public class MallPatentPresent extends MvpBasePresent<MallPatentView> {

    public void getPatentList(HashMap<String, String> params, final boolean isRefresh) {
        // Bound to DESTROY_VIEW instead of the full lifecycle, so a reply that arrives after the
        // fragment's view is gone, for example while it sits on the back stack, is dropped before
        // it reaches destroyed views.
        RetrofitHelper.getInstance().createApi(MzwApi.class).getPatentList(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<PatentListResult>handleResult())
                .subscribe(new DefaultObserver<PatentListResult>() {
                    @Override
                    public void onSuccess(PatentListResult response) {
                        // isRefresh is passed back unchanged so the view knows whether to replace
                        // the list or append to it.
                        getView().getPatentList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // No toast here; the view gets only the message and decides what to show.
                        getView().getPatentListFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void leavePhone(Activity mActivity, HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class).leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The chain has no handleResult, so the success flag is read here, and a
                        // refused lead toasts the server's message.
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
}
