/*
 * Loads a searched international class's detail for the category search detail screen and lets the
 * user send a consultation request. The detail call passes its map to HzMzwApi at a fixed base URL
 * and unwraps the result with handleResult. The consultation call wraps a String map with
 * wapRequest for MzwApi and reads the raw Response. Both bind to the view's lifecycle, show a
 * progress bar on the given Activity, apply the shared schedulers and pass their Disposable to
 * addSubscribe.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.IntClassDetail;
import com.valletra.app.mvp.view.CategorySearchDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CategorySearchDetailPresent extends MvpBasePresent<CategorySearchDetailView> {

    /**
     * The map goes to the API unchanged, unlike leavePhone, which wraps its map first. Only
     * success reaches the view, through getSearchIntClassDetail; onFailed shows nothing.
     */
    public void getSearchIntClassDetail(Activity activity, Map<String,String> map) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .getSearchIntClassDetail(map)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<IntClassDetail>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(IntClassDetail response) {
                        getView().getSearchIntClassDetail(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                    }
                });
    }


    /**
     * 立即咨询
     */
    public void leavePhone(Activity activity, HashMap<String,String> hashMap) {
        // Success shows a toast saying support will make contact soon. A rejected request shows
        // response.getMsg(), and a failed call shows the msg given to onFailed.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wapRequest(hashMap))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()){
                            ToastUtil.toastShort("信息已提交，客服将尽快与您取得联系~");
                        }else{
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                    }
                });
    }


}
