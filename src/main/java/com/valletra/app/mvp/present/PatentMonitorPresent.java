/*
 * Loads the list of monitored patents and cancels monitoring for one row. The list call is bound
 * to the fragment's DESTROY event, unwraps the reply with handleResult and reports both success
 * and failure to the view. It passes the caller's refresh flag through unchanged. The cancel call
 * keeps the raw Response, treats only a code of "200" as success, and returns to the view the row
 * position it was given.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.bean.MonitorPatent;
import com.valletra.app.mvp.view.PatentMonitorView;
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

/**
 * Presenter for the monitored patent list and the per-item cancel action.
 */
public class PatentMonitorPresent extends MvpBasePresent<PatentMonitorView> {

    public void getMonitorPatentList(Activity activity, HashMap<String, Object> hashMap, boolean isRefresh) {
        // Neither call here shows a progress bar, so the list can reload without blocking the
        // screen.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .queryPatentList(RetrofitHelper.getRequestBody(hashMap))
                .compose(getView().bindLifeToEvent(FragmentEvent.DESTROY))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<List<MonitorPatent>>() {
                    @Override
                    public void onSuccess(List<MonitorPatent> response) {
                        // isRefresh is captured from the parameter and handed back untouched, so
                        // how the new page joins the old rows is decided by the view.
                        getView().getMonitorPatentList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Unlike the cancel call, a list failure goes to the view with both code
                        // and message instead of a toast.
                        getView().getMonitorPatentListFailed(code, msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * position is never checked here; it is only passed back on success, so it must still point at
     * the same row when the reply arrives.
     */
    public void cancelMonitor(Activity activity, HashMap<String, Object> map, int position) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .cancelMonitor(RetrofitHelper.getRequestBody(map))
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // The view is told before the toast, and only for a code of exactly
                            // "200"; any other code shows the server's message and leaves the list
                            // as it was.
                            getView().cancelSuccess(position);
                            ToastUtil.toastShort("取消监测成功");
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
