/*
 * Builds Retrofit-backed ApiService clients for two base URLs: the application's base URL through
 * getInstance, and AppSettings.wxApiBaseUrl through getUrlInstance. Each client is created lazily
 * with double-checked locking. Both clients share one static OkHttpClient from buildHttpClient.
 * That client passes every call through cacheInterceptor, which forces cached responses when
 * NetworkUtils reports no network, and then through bodyBufferInterceptor, backed by a 10 MiB disk
 * cache under the download directory. Each constructor fills only its own Retrofit/ApiService
 * pair, so callers pair getInstance with getApi and getUrlInstance with getUrlApi; the other
 * getter returns null.
 */
package app.network;

import com.briravo.application.MyApplication;

import app.core.AppSettings;
import app.network.download.DownloadManager;
import app.util.NetworkUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.net.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    /**
     * Shared by every ApiClient and created once by buildHttpClient; it is volatile so the
     * double-checked null test sees a fully built client.
     */
    public volatile static OkHttpClient httpClient;
    public volatile static ApiClient instance;
    public volatile static ApiClient urlInstance;
    public ApiService api;
    public ApiService urlApi;
    public Retrofit retrofit;
    public Retrofit urlRetrofit;

    /**
     * Retrofit consults converter factories in the order they were added, so the Gson factory is
     * asked before the scalars factory for every request and response type.
     */
    public ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildHttpClient())
                .build();
        api = retrofit.create(ApiService.class);
    }

    /**
     * Leaves retrofit and api null; only urlRetrofit and urlApi are set, and getUrlApi is the
     * getter that exposes them.
     */
    public ApiClient(String url) {

        urlRetrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildHttpClient())
                .build();
        urlApi = urlRetrofit.create(ApiService.class);
    }


    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }

    /**
     * When offline, the request is rewritten to FORCE_CACHE so OkHttp answers only from the disk
     * cache. Network availability is checked again after proceed, so the response branch reflects
     * the state at that later moment.
     */
    public static final Interceptor cacheInterceptor = chain -> {
        Request request = chain.request();
        if (!NetworkUtils.isNetworkAvailable()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response response = chain.proceed(request);
        if (NetworkUtils.isNetworkAvailable()) {
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 无网络时使用离线缓存
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=only-if-cached, max-stale=86400")
                    .removeHeader("Pragma")
                    .build();
        }
    };

    /**
     * 读取响应体并重新封装到新的响应中
     **/
    public static Interceptor bodyBufferInterceptor = chain -> {
        // string() reads the whole body into memory and closes it, so a fresh body is rebuilt from
        // that text with the original media type for later consumers.
        Response response = chain.proceed(chain.request());
        okhttp3.MediaType mediaType = response.body().contentType();
        String content = response.body().string();
        return response.newBuilder()
                .body(okhttp3.ResponseBody.create(mediaType, content))
                .build();
    };

    public static OkHttpClient buildHttpClient() {
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
                int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 10 * 1024 * 1024;
                File cacheFile = new File(DownloadManager.getDownloadDir(), "cache");
                if (!cacheFile.exists()) cacheFile.mkdirs();
                Cache cache = new Cache(cacheFile, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS) // 连接超时15秒
                            .writeTimeout(20, TimeUnit.SECONDS) // 写入超时20秒
                            .readTimeout(20, TimeUnit.SECONDS) // 读取超时20秒
                            .proxy(Proxy.NO_PROXY)
                            .addInterceptor(cacheInterceptor)
                            .retryOnConnectionFailure(true)
                            .addInterceptor(bodyBufferInterceptor)
                            .cache(cache);
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    public static ApiClient getUrlInstance() {
        if (urlInstance == null) {
            synchronized (Object.class) {
                if (urlInstance == null) {
                    urlInstance = new ApiClient(AppSettings.wxApiBaseUrl);
                }
            }
        }
        return urlInstance;
    }

    public ApiService getUrlApi() {
        return urlApi;
    }

}
