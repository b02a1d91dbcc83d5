package com.valletra.app.api;

import com.valletra.app.bean.BrandDetail;
import com.valletra.app.bean.BrandSearchResult;
import com.valletra.app.bean.CollectGroup;
import com.valletra.app.bean.ESBrandSearchResult;
import com.valletra.app.bean.ESPatentSearchResult;
import com.valletra.app.bean.IntClassDetail;
import com.valletra.app.bean.IntClassResult;
import com.valletra.app.bean.MessageBean;
import com.valletra.app.bean.MonitorBrandResult;
import com.valletra.app.bean.MonitorPatent;
import com.valletra.app.bean.MyNumBean;
import com.valletra.app.bean.PatentDetail;
import com.raldevan.base.app.net.Response;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Trademarks, patents, classes, monitoring, collections, messages and uploads. Callers create it
 * on several base URLs (paths /api/ and /mz/); the paths below are relative to either. Bodies are
 * the JSON of RetrofitHelper.getRequestBody.
 */
public interface HzMzwApi {

    @GET("trademark/search")
    Observable<Response<BrandSearchResult>> queryTrademark(@QueryMap Map<String, String> query);

    @POST("trademark/detail")
    Observable<Response<BrandDetail>> getMonitorBrandDetail(@Body RequestBody body);

    @POST("patent/detail")
    Observable<Response<PatentDetail>> getMonitorPatentDetail(@Body RequestBody body);

    @POST("es/trademark/byName")
    Observable<Response<ESBrandSearchResult>> queryTkEsByName(@Body RequestBody body);

    @POST("es/trademark/byAgency")
    Observable<Response<ESBrandSearchResult>> queryTkEsByAgency(@Body RequestBody body);

    @POST("es/patent/byApplicant")
    Observable<Response<ESPatentSearchResult>> queryPtEsByApplicant(@Body RequestBody body);

    @POST("es/patent/byInventor")
    Observable<Response<ESPatentSearchResult>> queryPtEsByInventor(@Body RequestBody body);

    @POST("es/patent/byAgent")
    Observable<Response<ESPatentSearchResult>> queryPtEsByAgent(@Body RequestBody body);

    @POST("es/patent/byAgency")
    Observable<Response<ESPatentSearchResult>> queryPtEsByAgency(@Body RequestBody body);

    @GET("intClass/list")
    Observable<Response<IntClassResult>> intClass(@QueryMap Map<String, String> query);

    @GET("intClass/detail")
    Observable<Response<IntClassDetail>> getIntClassDetail(@Query("id") int id);

    @GET("intClass/search")
    Observable<Response<IntClassDetail>> getSearchIntClassDetail(@QueryMap Map<String, String> query);

    /**
     * JSON body: monitorType ("trademark" or "patent"), ptOrTkIds (list of ids), userId, memberId.
     */
    @POST("monitor/add")
    Observable<Response<Object>> addMonitor(@Body RequestBody body);

    /**
     * JSON body: id (the monitor record), userId, memberId.
     */
    @POST("monitor/cancel")
    Observable<Response<Object>> cancelMonitor(@Body RequestBody body);

    @POST("monitor/trademarkList")
    Observable<Response<MonitorBrandResult>> queryTrademarkList(@Body RequestBody body);

    @POST("monitor/patentList")
    Observable<Response<List<MonitorPatent>>> queryPatentList(@Body RequestBody body);

    @POST("member/homeNum")
    Observable<Response<List<MyNumBean>>> myHomePageNum(@Body RequestBody body);

    @POST("collection/group")
    Observable<Response<List<CollectGroup>>> getCollectionForGroup(@Body RequestBody body);

    @POST("collection/add")
    Observable<Response<Object>> addCollection(@Body RequestBody body);

    @POST("collection/cancel")
    Observable<Response<Object>> cancelCollection(@Body RequestBody body);

    /**
     * The data is a JSON number, which reaches the caller as a Double.
     */
    @POST("collection/check")
    Observable<Response<Object>> ifCollect(@Body RequestBody body);

    @POST("message/unreadCount")
    Observable<Response<Object>> unReadMsgCount(@Body RequestBody body);

    @POST("message/list")
    Observable<Response<List<MessageBean>>> getMessageList(@Body RequestBody body);

    /**
     * Marks all the user's messages read.
     */
    @POST("message/read")
    Observable<Response<Object>> readMessage(@Body RequestBody body);

    /**
     * Parts: the file (from RetrofitHelper.transformRequestBody), code, customFolder. The data is
     * the URL of the stored file, as a String.
     */
    @Multipart
    @POST("file/upload")
    Observable<Response<Object>> uploadFile(@PartMap Map<String, RequestBody> params);
}
