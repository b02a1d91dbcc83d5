package com.valletra.app.api;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * WeChat's open platform (base https://api.weixin.qq.com/). Its replies are plain JSON, not the
 * app's Response.
 */
public interface WxApi {

    /**
     * Exchanges the code of a WeChat login for the user's openid and unionid; a refused code gives
     * errcode and errmsg instead.
     */
    @GET("sns/oauth2/access_token")
    Observable<JsonObject> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                          @Query("code") String code, @Query("grant_type") String grantType);
}
