/*
 * Application class for running the login module on its own. It turns on ARouter debug mode and
 * points ApiClient at a fixed test server and update URL. It then installs an interceptor chain:
 * the user agent first, then the account provider's interceptors when a provider is found, and
 * Stetho last.
 */
package com.telrolia.module_login.debug;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.StethoInterceptorLoader;
import com.telrolia.ecloudbase.interceptor.UserAgentInterceptor;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.http.ApiClient;

import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class DebugApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Called before super.onCreate() so debug mode is already on during the base class setup.
        ARouter.openDebug();

        super.onCreate();


        ApiClient.getInstance().setBaseUrl("http://203.0.113.10:9061/");

        AppConfig.updateUrl = "https://updates.example/app/test/update.json";

        List<Interceptor> externalInterceptors = new ArrayList<>();
        // ua拦截
        externalInterceptors.add(new UserAgentInterceptor());
        IAccountProvider accountService = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        if (accountService != null) {
            externalInterceptors.addAll(accountService.getNetWorkInterceptor());
        }

        // stetho拦截器
        externalInterceptors.add(StethoInterceptorLoader.createStethoInterceptor());
        ApiClient.getInstance().setInterceptors(externalInterceptors);
    }

}
