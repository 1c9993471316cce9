/*
 * Sets client headers on every request: User-Agent and platform both get the device type,
 * appVersion gets the app's version name, and deviceInfo gets the device model.
 */
package com.telrolia.ecloudbase.interceptor;

import android.os.Build;

import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.util.AppUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * @Description : 添加userAgent等信息
 */

public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends values, so the existing User-Agent is removed first. Otherwise the
        // request would carry two User-Agent values.
        Request.Builder builder = originalRequest.newBuilder().removeHeader("User-Agent");
        Request newRequest = builder.addHeader("User-Agent", AccountInfo.getDeviceType())
                .addHeader("platform", AccountInfo.getDeviceType())
                .addHeader("appVersion", AppUtil.getVersionName(AppHelper.getApplication()))
                .addHeader("deviceInfo", toAsciiHeaderValue(Build.MODEL))
                .build();
        return chain.proceed(newRequest);
    }

    /**
     * Keeps only tab and printable ASCII (0x20 to 0x7E), because OkHttp throws on header values
     * with other characters. A model name with non-ASCII letters keeps only its ASCII part.
     */
    private static String toAsciiHeaderValue(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\t' || (c > '\u001f' && c < '\u007f')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
