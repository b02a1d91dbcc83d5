package com.valletra.app.api;

import com.valletra.app.bean.AppVersion;
import com.valletra.app.bean.BannerInfo;
import com.valletra.app.bean.DesignInfo;
import com.valletra.app.bean.IndustryBusinessInfo;
import com.valletra.app.bean.LogoInfo;
import com.raldevan.base.app.net.Response;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The CRM service (base path /crm/): home banners and designs, the app version and the logo-design
 * lists.
 */
public interface CrmApi {

    @GET("banner/top")
    Observable<Response<List<BannerInfo>>> getTopBanner(@QueryMap Map<String, String> query);

    @GET("design/hot")
    Observable<Response<List<DesignInfo>>> getHotDesignList();

    /**
     * JSON body: pageSize, pageNum.
     */
    @POST("design/list")
    Observable<Response<List<DesignInfo>>> getMoreDesignList(@Body RequestBody body);

    /**
     * JSON body: appPort, appCode, copyrightNo (the installed version name).
     */
    @POST("app/version")
    Observable<Response<AppVersion>> version(@Body RequestBody body);

    @GET("logo/industry")
    Observable<Response<List<IndustryBusinessInfo>>> getIndustryList();

    @GET("logo/business")
    Observable<Response<List<IndustryBusinessInfo>>> getBusinessList(@QueryMap Map<String, String> query);

    /**
     * JSON body: pageSize, pageNum, businessCode (comma-separated), industryCode.
     */
    @POST("logo/list")
    Observable<Response<List<LogoInfo>>> getLogoList(@Body RequestBody body);
}
