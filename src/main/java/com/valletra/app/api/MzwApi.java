/*
 * Declares the wap gateway calls for Retrofit. All sixteen methods post to the same relative path,
 * so the server tells them apart only by the request body. The declared response type decides how
 * each reply's data is parsed.
 */
package com.valletra.app.api;

import com.valletra.app.bean.BrandListResult;
import com.valletra.app.bean.HotIndexDetail;
import com.valletra.app.bean.PatentListResult;
import com.valletra.app.bean.UserInfo;
import com.raldevan.base.app.net.Response;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The wap gateway (base path /wap/). Every call posts the form built by
 * RetrofitHelper.wapRequest to the same path; its "Action" field names the operation.
 */
public interface MzwApi {

    @POST("api")
    Observable<Response<Object>> leavePhone(@Body RequestBody body);

    @POST("api")
    Observable<Response<Object>> sendMessage(@Body RequestBody body);

    @POST("api")
    Observable<Response<Object>> checkCancel(@Body RequestBody body);

    @POST("api")
    Observable<Response<Object>> cancelAccount(@Body RequestBody body);

    @POST("api")
    Observable<Response<Object>> changeMobile(@Body RequestBody body);

    @POST("api")
    Observable<Response<UserInfo>> forGetSendMessage(@Body RequestBody body);

    @POST("api")
    Observable<Response<Object>> checkResetCode(@Body RequestBody body);

    @POST("api")
    Observable<Response<Object>> resetPassword(@Body RequestBody body);

    /**
     * The login, binding and profile calls from here through editUserInfo parse the data as
     * UserInfo. The calls declared with Object leave it as a generic object for the caller to
     * read.
     */
    @POST("api")
    Observable<Response<UserInfo>> pwdLogin(@Body RequestBody body);

    @POST("api")
    Observable<Response<UserInfo>> wechatLogin(@Body RequestBody body);

    @POST("api")
    Observable<Response<UserInfo>> codeLogin(@Body RequestBody body);

    @POST("api")
    Observable<Response<UserInfo>> bindPhone(@Body RequestBody body);

    @POST("api")
    Observable<Response<UserInfo>> editUserInfo(@Body RequestBody body);

    /**
     * The last three calls parse list and detail results into their own types, though they share
     * the path used by the account calls.
     */
    @POST("api")
    Observable<Response<BrandListResult>> getBrandList(@Body RequestBody body);

    @POST("api")
    Observable<Response<HotIndexDetail>> getHotIndexDetail(@Body RequestBody body);

    @POST("api")
    Observable<Response<PatentListResult>> getPatentList(@Body RequestBody body);
}
