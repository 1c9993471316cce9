package com.telrolia.module_login.interceptor;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_login.providerimpl.AccountProviderImpl;
import com.telrolia.util.SpUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Sends the access token as "Authorization: Bearer <token>" on every request once logged in. An
 * access token past its expiry ("login_token_timestamp") is first refreshed with the refresh token.
 * The token and refreshToken requests themselves go out unchanged.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        if (path.endsWith("/token") || path.endsWith("/refreshToken")) {
            return chain.proceed(request);
        }
        AccountProviderImpl provider = (AccountProviderImpl) ARouter.getInstance().build("/login/accountservice").navigation();
        if (provider == null || !provider.isLogin()) {
            return chain.proceed(request);
        }
        String token = provider.getToken();
        long expiry = (long) SpUtils.get(AppHelper.getApplication(), "login_token_timestamp", 0L);
        if (!TextUtils.isEmpty(token) && expiry > 0 && expiry <= System.currentTimeMillis()) {
            String refreshed = provider.refreshTokenSync();
            if (!TextUtils.isEmpty(refreshed)) {
                token = refreshed;
            }
        }
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
