/*
 * Guards every ARouter navigation. Requests for the login entry are sent to
 * AppConfig.customLoginPath when one is set. Any other route goes through only when the account
 * provider reports a logged-in user, or when no provider can be found. Otherwise the caller's
 * flags and extras are forwarded to a login page and the original navigation is interrupted.
 */
package com.telrolia.module_login.interceptor.aroute;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

@Interceptor(name = "login", priority = 10)
public class LoginInterceptor implements IInterceptor {

    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Redirects use greenChannel, so the new navigation skips interceptors and cannot loop
        // back into this method.
        if (postcard.getPath().equals("/login/entry")) {
            if (!TextUtils.isEmpty(AppConfig.customLoginPath)) {
                ARouter.getInstance().build(AppConfig.customLoginPath)
                        .withFlags(postcard.getFlags())
                        .with(postcard.getExtras())
                        .greenChannel()
                        .navigation();
                callback.onInterrupt(new Throwable("跳转到新的登录页"));
            } else {
                callback.onContinue(postcard);
            }
        } else {
            IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
            // Without a provider the login state cannot be checked, so navigation continues.
            if (provider != null) {
                if (provider.isLogin()) {
                    callback.onContinue(postcard);
                } else {
                    if (!TextUtils.isEmpty(AppConfig.customLoginPath)) {
                        ARouter.getInstance().build(AppConfig.customLoginPath)
                                .withFlags(postcard.getFlags())
                                .with(postcard.getExtras())
                                .greenChannel()
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/login/entry")
                                .withFlags(postcard.getFlags())
                                .with(postcard.getExtras())
                                .greenChannel()
                                .navigation();
                    }
                    // The original navigation is interrupted after the redirect, so the protected
                    // page is not opened as well.
                    callback.onInterrupt(new Throwable("当前未登录"));
                }
            } else {
                callback.onContinue(postcard);
            }
        }
    }
}
