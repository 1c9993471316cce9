package com.telrolia.ecloudbase.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.net.download.ProgressInterceptor;
import com.telrolia.net.download.ProgressListener;

import e.r;
import e.w;
import e.z;

import g.u;
import g.z.a.h;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide holder of one Retrofit instance and the services made from it. Configuration
 * setters only take effect when that instance is next built.
 */
public class ApiClient {

    private static String baseUrl;
    private HashMap<String, Object> serviceCache = new HashMap<>();
    private u retrofit;
    private List<w> interceptors;
    private List<w> networkInterceptors = new ArrayList<>();
    private r.c_2 cookieJar = null;
    /**
     * volatile works together with the double-checked lookup in getInstance.
     */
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
        // Services are cached by class name, so asking twice for the same interface returns the
        // same object.
        Object obj = serviceCache.get(service.getName());
        if (obj == null) {
            // interceptors, networkInterceptors and cookieJar are read only here. Changes made
            // after the first createService apply only after reset().
            if (retrofit == null) {
                z.a_2 okHttpBuilder = new z.a_2();
                // Size argument is 20 * 1024 * 1024 = 20,971,520, with the directory from
                // AppHelper.getHttpCacheDir().
                e.c_2 cache = new e.c_2(new File(AppHelper.getHttpCacheDir()), 20 * 1024 * 1024);
                okHttpBuilder.d(cache);
                okHttpBuilder.N(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager());
                okHttpBuilder.K(SslHelper.getHostnameVerifier());
                okHttpBuilder.M(true);
                if (interceptors != null && interceptors.size() > 0) {
                    for (w a : interceptors) {
                        okHttpBuilder.b(a);
                    }
                }
                if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
                    for (w a : networkInterceptors) {
                        okHttpBuilder.a(a);
                    }
                }
                if (cookieJar != null) {
                    okHttpBuilder.f(cookieJar);
                }

                // Responses pass through JsonConverterFactory, so SM2-encrypted data fields are
                // decrypted before deserialization.
                retrofit = new u.b_2()
                        .c(baseUrl)
                        .g(okHttpBuilder.c())
                        .a(h.d())
                        .b(new JsonConverterFactory(new Gson()))
                        .e();
            }
            obj = retrofit.b(service);
            serviceCache.put(service.getName(), obj);
        }
        return (T) obj;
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
        // A new client is built on every call and never cached, so each listener gets its own
        // interceptor.
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        z.a_2 okHttpBuilder = new z.a_2();
        e.c_2 cache = new e.c_2(new File(AppHelper.getHttpCacheDir()), 20 * 1024 * 1024);
        okHttpBuilder.d(cache);
        okHttpBuilder.a(interceptor);
        okHttpBuilder.N(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager());
        okHttpBuilder.K(SslHelper.getHostnameVerifier());
        okHttpBuilder.M(true);
        // This client ignores the interceptors and cookie jar set on this instance, and registers
        // no JsonConverterFactory.
        u retrofit = new u.b_2()
                .c(baseUrl)
                .g(okHttpBuilder.c())
                .a(h.d())
                .e();
        return retrofit.b(service);
    }
    /**
     * @param baseUrl url地址:支持重复设置，但是最终生效的以第一次设置为准
     */
    public void setBaseUrl(String baseUrl) {
        // Only the first non-empty value is kept; passing null or empty leaves baseUrl unset.
        // reset() does not clear it.
        if (TextUtils.isEmpty(ApiClient.baseUrl)) {
            ApiClient.baseUrl = baseUrl;
        }

    }

    /**
     * 配置拦截器
     *
     * @param interceptors 拦截器列表
     */
    public void setInterceptors(List<w> interceptors) {
        // The list is stored, not copied, so later changes to it are seen at the next rebuild.
        this.interceptors = interceptors;
    }

    /**
     * 配置网络拦截器
     *
     * @param networkInterceptor 拦截器
     */
    public void addNetworkInterceptor(w networkInterceptor) {
        networkInterceptors.add(networkInterceptor);
    }

    /**
     * 重置
     */
    public void reset() {
        // The next createService rebuilds the client with the current settings and returns new
        // service objects.
        retrofit = null;
        serviceCache.clear();
    }

    public void setCookieJar(r.c_2 cookieJar) {
        this.cookieJar = cookieJar;
    }

    public void clearNetworkInterceptors() {
        // The null check covers a prior setNetworkInterceptors(null).
        if (networkInterceptors != null) {
            networkInterceptors.clear();
        }
    }

    public void setNetworkInterceptors(List<w> networkInterceptors) {
        this.networkInterceptors = networkInterceptors;
    }
}
