/*
 * Application that, after the base application's start-up, copies the app's string resources into
 * the shared AppConfig fields. It then points ApiClient at the configured server and gives it the
 * interceptor list.
 */
package com.telrolia.zhfx;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.interceptor.LoggingInterceptor;
import com.telrolia.ecloudbase.interceptor.UrlNormalizeInterceptor;
import com.telrolia.ecloudbase.interceptor.UserAgentInterceptor;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import okhttp3.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: what the modules' debug applications set for their module alone, set for
 * the whole app from its settings (res/values/settings.xml).
 */
public class ZhfxApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.appId = getString(R.string.app_id);
        // Some fields reuse another field's value: the app key is the app id, and below, the
        // service contract link is the user agreement link.
        AppConfig.appKey = AppConfig.appId;
        AppConfig.baseUrl = getString(R.string.server_url);
        AppConfig.updateUrl = getString(R.string.update_url);
        AppConfig.privacyPolicyUrl = getString(R.string.privacy_policy_url);
        AppConfig.userAgreementUrl = getString(R.string.user_agreement_url);
        AppConfig.serviceContractUrl = AppConfig.userAgreementUrl;
        AppConfig.shareUrl = getString(R.string.share_url);
        AppConfig.privateKey = getString(R.string.sm2_private_key);
        AppConfig.sm2PublicKey = getString(R.string.sm2_public_key);
        AppConfig.debugOption = AppConfig.privateKey;
        ApiClient.getInstance().setBaseUrl(AppConfig.baseUrl);

        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new UrlNormalizeInterceptor());
        interceptors.add(new UserAgentInterceptor());
        // The account module's interceptors come from the provider registered under this route.
        // When none is found, they are left out and the other interceptors still apply.
        IAccountProvider accountService = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        if (accountService != null) {
            interceptors.addAll(accountService.getNetWorkInterceptor());
        }
        // The list is handed to ApiClient in this order, with logging added last.
        interceptors.add(new LoggingInterceptor());
        ApiClient.getInstance().setInterceptors(interceptors);
    }
}
