/*
 * Watches responses from requests whose URL contains "/ebu/api/v1/token". After a successful
 * response it dispatches a TOKEN status on ThreadPoolHelper's pool, so the network thread doesn't
 * wait for the listeners. Every response is returned unchanged.
 */
package com.telrolia.ecloudbase.interceptor;

import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.ecloudbase.listener.status.StatusDispatcher;
import com.telrolia.ecloudbase.listener.status.StatusListenerLoader;
import com.telrolia.ecloudbase.listener.status.StatusType;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * @Description : 根据token接口的响应分发token状态
 */

public class TokenInterceptor implements Interceptor {


    private final StatusDispatcher tokenStatus = new StatusDispatcher();

    private void clearToken() {
        // Listeners are registered under "token" on every call, before the dispatch. The
        // dispatcher is a single field that all calls share.
        StatusListenerLoader.registerListeners("token", tokenStatus);
        tokenStatus.dispatchStatus(StatusType.TOKEN.code, "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        //请求/ebu/api/v1/token接口后在线程池中分发token状态
        if (request.url().toString().contains("/ebu/api/v1/token")) {
            // OkHttp treats only codes 200 to 299 as successful. Other responses dispatch nothing.
            if (response.isSuccessful()) {
                ThreadPoolHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        clearToken();
                    }
                });
            }
        }
        return response;
    }
}
