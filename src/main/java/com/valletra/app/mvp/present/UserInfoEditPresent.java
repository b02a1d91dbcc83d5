/*
 * Uploads an avatar file and saves the user's details. uploadFile builds a multipart map from the
 * file path, adds two fixed text parts and posts it to HzMzwApi at a separate upload base URL. On
 * a "200" code, uploadFile casts the reply's data to String and gives it to the view. editUserInfo
 * posts a String map through MzwApi, unwraps the reply with handleResult and passes the returned
 * UserInfo to editSuccess. Both calls show a progress bar on the given activity.
 */
package com.valletra.app.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import com.valletra.app.api.HzMzwApi;
import com.valletra.app.api.MzwApi;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.mvp.view.UserInfoEditView;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The user's details: upload of a new avatar, and saving the details. Failures are toasted.
 */
public class UserInfoEditPresent extends MvpBasePresent<UserInfoEditView> {

    /**
     * Same upload as the logo detail page; the reply's data is the URL of the stored file.
     */
    public void uploadFile(Activity activity, String filePath) {
        // The returned map must accept new entries, because two more parts are put into it next.
        Map<String, RequestBody> params = RetrofitHelper.transformRequestBody(filePath);
        // Both extra parts are plain-text bodies with fixed values; put replaces any part of the
        // same name that transformRequestBody may have added.
        params.put("code", RequestBody.create(MediaType.parse("text/plain"), "101"));
        params.put("customFolder", RequestBody.create(MediaType.parse("text/plain"), "valletra"));

        // The upload goes to its own base URL, not the API base URL used elsewhere in these
        // presenters.
        RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://upload-service.example/mz/")
                .uploadFile(params)
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .subscribe(new DefaultObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (TextUtils.equals(response.getCode(), "200")) {
                            // The cast requires the data to be a String; any other type throws a
                            // ClassCastException inside onSuccess, while null passes through as
                            // null.
                            getView().uploadFileSuccess((String) response.getData());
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

    public void editUserInfo(Activity activity, HashMap<String, String> map) {
        // Unlike the upload, this chain composes handleResult, so success arrives as a UserInfo
        // with no code check here.
        RetrofitHelper.getInstance().createApi(MzwApi.class)
                .editUserInfo(RetrofitHelper.wapRequest(map))
                .compose(getView().bindLifecycle())
                .compose(ProgressUtils.applyProgressBar(activity))
                .compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribe(new DefaultObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The view gets the UserInfo that the server returns after saving, not the
                        // map that was sent.
                        getView().editSuccess(userInfo);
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
