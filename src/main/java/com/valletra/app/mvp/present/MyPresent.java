package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.bean.MyNumBean;
import com.valletra.app.mvp.view.MyView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the "my" tab: the user's counts (monitors, collections, messages).
 */
public class MyPresent extends MvpBasePresent<MyView> {

    /**
     * Runs on every resume, so it shows no progress bar and stays silent on failure; the counts
     * keep their last values then. The list goes to getMyNum as received.
     */
    public void myHomePageNum(Activity activity, HashMap<String, Object> hashMap) {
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
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
