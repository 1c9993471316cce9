/*
 * Sets up the module's standalone debug build: once the base application has initialized, it
 * points the shared API client at a fixed base URL and installs a one-element interceptor list
 * containing a Stetho interceptor.
 */
package com.telrolia.module_notification.debug;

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
        ApiClient.getInstance().setBaseUrl("http://203.0.113.10:39060/");
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(StethoInterceptorLoader.createStethoInterceptor());
        ApiClient.getInstance().setInterceptors(interceptorList);
    }
}
