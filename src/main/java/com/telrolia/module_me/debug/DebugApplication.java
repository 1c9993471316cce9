/*
 * Configures a debug run of this module: after the base setup it sets the about and update page
 * addresses, points the shared ApiClient at a fixed server, installs a Stetho interceptor and
 * turns on ARouter debug mode and logging.
 */
package com.telrolia.module_me.debug;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.StethoInterceptorLoader;
import com.telrolia.ecloudbase.http.ApiClient;

import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class DebugApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.aboutUrl = "https://cloud.example/app/ECloudTest_downLoad/html/index.html";
        AppConfig.updateUrl = "https://cloud.example/ECloud/ECloud/update.json";

        ApiClient.getInstance().setBaseUrl("http://203.0.113.10:9061/");
        // A fresh list holding just the Stetho interceptor is handed to setInterceptors.
        List<Interceptor> inters = new ArrayList<>();
        inters.add(StethoInterceptorLoader.createStethoInterceptor());
        ApiClient.getInstance().setInterceptors(inters);

        ARouter.openDebug();
        ARouter.openLog();
    }
}
