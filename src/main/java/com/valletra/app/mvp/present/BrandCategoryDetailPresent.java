/*
 * Loads one international class's detail for the brand category detail screen, and sends a
 * consultation request from that screen. Both methods build a Retrofit call, bind it to the view's
 * lifecycle, show a progress bar on the given Activity, apply the shared scheduler transformer and
 * subscribe. Each hands its Disposable to addSubscribe on the base presenter. getView() is
 * dereferenced while the chain is built, so a view must be attached before either method is
 * called.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.IntClassDetail;
import com.valletra.app.mvp.view.BrandCategoryDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class BrandCategoryDetailPresent extends MvpBasePresent<BrandCategoryDetailView> {

    /**
     * The handleResult step comes after the schedulers and types the observer as IntClassDetail,
     * so onSuccess receives the payload bean directly. onFailed leaves the view and the user
     * without any callback or toast.
     */
    public void getIntClassDetail(Activity activity, int id) {
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://api.brandmonitor.example/api/")
                .getIntClassDetail(id)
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
                        getView().getIntClassDetailSuccess(response);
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
        // Built from MzwApi with no explicit base URL, unlike getIntClassDetail, and the map is
        // wrapped by wapRequest. There is no handleResult step, so onSuccess sees the whole
        // Response and must test isSuccess itself.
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
                            // Shown only when the server flags success; the text says the details
                            // were submitted and support will contact the user soon.
                            ToastUtil.toastShort("信息已提交，客服将尽快与您取得联系~");
                        }else{
                            ToastUtil.toastShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Transport or parse failures show the msg given to onFailed, so the user
                        // gets a toast on both the rejected and the failed path.
                        ToastUtil.toastShort(msg);
                    }
                });
    }

}
