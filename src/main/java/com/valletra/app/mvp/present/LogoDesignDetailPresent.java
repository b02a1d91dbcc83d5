/*
 * Backs the logo-design detail screen with two requests: leaving a phone number and uploading a
 * local file. The phone request shows a progress bar for the activity and reports only through
 * toasts. The upload builds a part map from the file path and adds two fixed text fields. It posts
 * them to HzMzwApi at a fixed base URL, then hands the returned URL back to the view together with
 * the caller's option. Both chains register their Disposable with the base presenter.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.mvp.view.LogoDesignDetailView;
import com.raldevan.base.app.mvp.MvpBasePresent;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.ProgressUtils;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LogoDesignDetailPresent extends MvpBasePresent<LogoDesignDetailView> {
    public void leavePhone(Activity activity, HashMap<String, String> params) {
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .leavePhone(RetrofitHelper.wapRequest(params))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.isSuccess()) {
                            // This success toast has its own fixed text. A rejected reply shows
                            // the server's message instead.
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

    public void uploadFile(Activity activity, String filePath, int option) {
        // A null or empty path returns at once with no request. Neither uploadFileSuccess nor
        // uploadFailed is called in that case.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // transformRequestBody turns the path into the part map. The two text/plain fields are
        // added to that same map, so they travel in the one upload request alongside the file
        // part.
        Map<String, RequestBody> params = RetrofitHelper.transformRequestBody(filePath);
        params.put("code", RequestBody.create(MediaType.parse("text/plain"), "101"));
        params.put("customFolder", RequestBody.create(MediaType.parse("text/plain"), "valletra"));

        // The upload uses its own base URL, separate from the one HzMzwApi is created with
        // elsewhere.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://upload-service.example/mz/")
                .uploadFile(params)
                .compose(getView().bindLifecycle())
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // Success is judged by the code string "200" rather than isSuccess(). The
                        // data field is then read as a String holding the uploaded file's URL.
                        if (TextUtils.equals(response.getCode(), "200")) {
                            String url = (String) response.getData();
                            // option is not sent to the server. It is returned unchanged with the
                            // URL, so the view receives the value it passed in.
                            getView().uploadFileSuccess(url, option);
                            MyLog.d("======url=====>" + url);
                        } else {
                            ToastUtil.toastShort(response.getMsg());
                            // A rejected upload and a transport failure both end in a toast plus
                            // uploadFailed. The view receives the same callback in either case.
                            getView().uploadFailed();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.toastShort(msg);
                        getView().uploadFailed();
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
