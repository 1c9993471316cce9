/*
 * Debug application setup: after the base initialisation, it points the shared ApiClient at a
 * server base URL and replaces its interceptor list with a single Stetho interceptor, so this
 * module's requests can be inspected.
 */
package com.telrolia.module_contacts.debug;

import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.common.StethoInterceptorLoader;
import com.telrolia.ecloudbase.http.ApiClient;

import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class DebugApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // 服务器地址
        ApiClient.getInstance().setBaseUrl("http://203.0.113.10:39060/");

        // 拦截器
        List<Interceptor> intercepts = new ArrayList<>();
        intercepts.add(StethoInterceptorLoader.createStethoInterceptor());
        ApiClient.getInstance().setInterceptors(intercepts);
    }
}
