/*
 * Presenter for the brand mall list that loads pages of brands and sends contact details, both
 * through the default MzwApi service. getBrandList sends a string map through wapRequest, unwraps
 * a BrandListResult with handleResult and hands it to the view with the caller's isRefresh flag;
 * on error it passes only the failure message. leavePhone reports its result by toast alone. Both
 * chains register their Disposable with the base presenter through addSubscribe.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;

import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.BrandListResult;
import com.valletra.app.mvp.view.MallBrandView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

public class MallBrandPresent extends MvpBasePresent<MallBrandView> {
    public void getBrandList(HashMap<String, String> params, final boolean isRefresh) {
        // Bound to FragmentEvent.DESTROY_VIEW, which ties this call to the fragment's view rather
        // than to the default binding used by leavePhone. onFailed drops the code and forwards
        // only msg to the view.
        RetrofitHelper.getInstance().createApi(MzwApi.class).getBrandList(RetrofitHelper.wapRequest(params))
                .compose(getView().<BrandListResult>bindLifeToEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.<BrandListResult>handleResult())
                .subscribe(new DefaultObserver<BrandListResult>() {
                    @Override
                    public void onSuccess(BrandListResult response) {
                        getView().getBrandList(response, isRefresh);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        getView().getBrandListFailed(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    public void leavePhone(Activity mActivity, HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class).leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().<Response>bindLifecycle())
                .compose(RxUtil.<Response>applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A delivered Response can still report failure through isSuccess; in that
                        // case the server message replaces the fixed confirmation text.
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
