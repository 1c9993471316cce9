/*
 * Lets every response pass through unchanged. On a 401, it asks the account provider whether
 * someone is logged in, and if so, schedules logout and a fresh login screen. The caller still
 * gets the 401 response.
 */
package com.telrolia.module_login.interceptor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * When the server refuses a logged-in user's token (HTTP 401), logs out and opens the login screen
 * on a new task.
 */
public class LogoutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            final IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
            // A missing provider, or a user who is already logged out, leaves the 401 alone, so a
            // 401 seen after logout does not start the login screen again.
            if (provider != null && provider.isLogin()) {
                // intercept runs on OkHttp's thread, so logout and navigation are posted to the
                // main looper. They run after the response has already been returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        provider.logout();
                        ARouter.getInstance().build("/login/entry")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .navigation();
                    }
                });
            }
        }
        return response;
    }
}
