package com.raldevan.base.app.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API objects (OkHttp, Gson, RxJava 3), one Retrofit per base URL.
 * <p>
 * The Java system property "api.server" (e.g. http://127.0.0.1:8686), when set, replaces the
 * scheme, host and port of every base URL and keeps its path; when unset the URLs stay as
 * written.
 */
public class RetrofitHelper {

    /**
     * Base URL of createApi(Class), the MzwApi calls.
     */
    private static final String BASE_URL = "https://wap.example/wap/";

    private static final String API_SERVER = "api.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Gson GSON = new Gson();

    private static volatile RetrofitHelper instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private final Map<String, Retrofit> retrofitMap = new HashMap<>();

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    public <T> T createApi(Class<T> service) {
        return createApi(service, BASE_URL);
    }

    public <T> T createApi(Class<T> service, String baseUrl) {
        return getRetrofit(serverUrl(baseUrl)).create(service);
    }

    private synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * baseUrl with the scheme, host and port of the "api.server" property, if it is set.
     */
    private static String serverUrl(String baseUrl) {
        String server = System.getProperty(API_SERVER);
        if (TextUtils.isEmpty(server)) {
            return baseUrl;
        }
        HttpUrl serverUrl = HttpUrl.parse(server);
        return HttpUrl.parse(baseUrl).newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build()
                .toString();
    }

    /**
     * The map as a JSON request body.
     */
    public static RequestBody getRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, GSON.toJson(params));
    }

    /**
     * The request body of an MzwApi call: the map as form fields (application/x-www-form-urlencoded),
     * including the "Action" field that names the operation. Null values are left out.
     */
    public static RequestBody wapRequest(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * A mutable part map holding the file as the multipart part "file" (with its file name), for
     * a @Multipart @PartMap upload.
     */
    public static Map<String, RequestBody> transformRequestBody(String filePath) {
        File file = new File(filePath);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return params;
    }
}
