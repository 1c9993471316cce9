/*
 * Process-wide singleton that builds Retrofit services against one static base URL. createService
 * builds a single Retrofit on first use from the interceptors, network interceptors, event
 * listener factory, shared disk cache and SslHelper's TLS settings. Each service proxy is cached
 * by interface name, and reset drops both so later calls rebuild with the current settings.
 * createServiceWithHandler builds a fresh client per call with a progress interceptor. setBaseUrl
 * must be called before either creator, and only its first non-empty value is kept.
 */
package com.telrolia.ecloudbase.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.net.download.ProgressInterceptor;
import com.telrolia.net.download.ProgressListener;

import okhttp3.Cache;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiClient {

    private static String baseUrl;
    private HashMap<String, Object> serviceCache = new HashMap<>();
    private Retrofit retrofit;
    private List<Interceptor> interceptors;
    private List<Interceptor> networkInterceptors = new ArrayList<>();
    /**
     * Passed to the client as its event listener factory when non-null.
     */
    private EventListener.Factory cookieJar = null;
    private Cache cache;
    private volatile static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 需要先调用setBaseUrl配置相应的baseurl
     *
     * @param service 接口定义的类
     * @param <T>     接口类型
     * @return 返回的实例
     */
    @SuppressWarnings("unchecked")
    public <T> T createService(Class<T> service) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("please call setBaseUrl first");
        }
        // A second request for the same interface returns the cached proxy without touching the
        // builder.
        Object obj = serviceCache.get(service.getName());
        if (obj == null) {
            // Interceptors and the event listener factory are read only here; changes made after
            // the first build apply only after reset().
            if (retrofit == null) {
                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                okHttpBuilder.cache(getCache());
                okHttpBuilder.sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager());
                okHttpBuilder.hostnameVerifier(SslHelper.getHostnameVerifier());
                okHttpBuilder.retryOnConnectionFailure(true);
                // Application interceptors are added in list order, then the network interceptors.
                if (interceptors != null && interceptors.size() > 0) {
                    for (Interceptor a : interceptors) {
                        okHttpBuilder.addInterceptor(a);
                    }
                }
                if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
                    for (Interceptor a : networkInterceptors) {
                        okHttpBuilder.addNetworkInterceptor(a);
                    }
                }
                if (cookieJar != null) {
                    okHttpBuilder.eventListenerFactory(cookieJar);
                }

                // Responses go through JsonConverterFactory, so encrypted "data" fields are
                // decrypted before Gson maps them, and the RxJava2 adapter lets service methods
                // return Flowable.
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpBuilder.build())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(new JsonConverterFactory(new Gson()))
                        .build();
            }
            obj = retrofit.create(service);
            serviceCache.put(service.getName(), obj);
        }
        return (T) obj;
    }

    /**
     * One cache on AppHelper.getHttpCacheDir(), 20 * 1024 * 1024 = 20,971,520 bytes, shared by
     * every client this instance builds, so no two caches open the same directory.
     */
    private synchronized Cache getCache() {
        if (cache == null) {
            cache = new Cache(new File(AppHelper.getHttpCacheDir()), 20 * 1024 * 1024);
        }
        return cache;
    }

    /**
     * 主要用于监听上传或者下载进度的使用
     *
     * @param listener 进度监听者
     * @param service  接口定义的类
     * @param <T>      接口类型
     * @return 返回的实例
     */
    @SuppressWarnings("unchecked")
    public <T> T createServiceWithHandler(ProgressListener listener, Class<T> service) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("please call setBaseUrl first");
        }
        // The listener is bound to this one client and the service is not cached. No configured
        // interceptors or converter factory are added, so only Retrofit's built-in converters
        // apply, such as ResponseBody for downloads.
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.cache(getCache());
        okHttpBuilder.addInterceptor(interceptor);
        okHttpBuilder.sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager());
        okHttpBuilder.hostnameVerifier(SslHelper.getHostnameVerifier());
        okHttpBuilder.retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
    /**
     * @param baseUrl url地址:支持重复设置，但是最终生效的以第一次设置为准
     */
    public void setBaseUrl(String baseUrl) {
        // An empty or null argument leaves the URL unset, so a later non-empty call can still set
        // it.
        if (TextUtils.isEmpty(ApiClient.baseUrl)) {
            ApiClient.baseUrl = baseUrl;
        }

    }

    /**
     * 配置拦截器
     *
     * @param interceptors 拦截器列表
     */
    public void setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * 配置网络拦截器
     *
     * @param networkInterceptor 拦截器
     */
    public void addNetworkInterceptor(Interceptor networkInterceptor) {
        networkInterceptors.add(networkInterceptor);
    }

    /**
     * 重置
     */
    public void reset() {
        // The base URL, interceptors, cache and already returned services are kept; only the next
        // createService builds a new client.
        retrofit = null;
        serviceCache.clear();
    }

    public void setCookieJar(EventListener.Factory cookieJar) {
        this.cookieJar = cookieJar;
    }

    public void clearNetworkInterceptors() {
        if (networkInterceptors != null) {
            networkInterceptors.clear();
        }
    }

    public void setNetworkInterceptors(List<Interceptor> networkInterceptors) {
        // Replaces the list object, so later addNetworkInterceptor calls append to the list passed
        // in here.
        this.networkInterceptors = networkInterceptors;
    }
}
