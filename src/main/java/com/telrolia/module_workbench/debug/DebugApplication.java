/*
 * Debug application setup that points the shared ApiClient at a fixed base URL and installs a user
 * agent interceptor.
 */
package com.telrolia.module_workbench.debug;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.common.StethoInterceptorLoader;
import com.telrolia.ecloudbase.interceptor.UserAgentInterceptor;

import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class DebugApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate so the base setup runs first; requests built afterwards use
        // this host and port.
        ApiClient.getInstance().setBaseUrl("http://203.0.113.7:8003/");
        List<Object> netInterceptors = new ArrayList<>();
        netInterceptors.add(StethoInterceptorLoader.createStethoInterceptor());
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new UserAgentInterceptor());
        ApiClient.getInstance().setInterceptors(interceptors);
    }
}
