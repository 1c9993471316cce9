/*
 * Rewrites each request URL so that repeated slashes before the query become single slashes,
 * keeping the scheme's "//" and the query unchanged. The rest of the request is copied into the
 * new request.
 */
package com.telrolia.ecloudbase.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * URL normalize interceptor
 */

public class UrlNormalizeInterceptor implements Interceptor {

    /**
     * 保留协议头(http://或https://)，并将其后(查询参数之前)的"//"替换为"/"
     */
    private String normalizeUrl(String urlStr) {
        String urlLowerCase = urlStr.toLowerCase();
        String httpPref = "";
        if (urlLowerCase.startsWith("http://")) {
            httpPref = "http://";
        } else if (urlStr.toLowerCase().startsWith("https://")) {
            httpPref = "https://";
        }
        // Matches are replaced left to right without overlap, so "///" becomes "//", not "/".
        // Without an http(s) prefix everything before the query is collapsed.
        String rest = urlStr.substring(httpPref.length());
        int queryStart = rest.indexOf('?');
        String query = queryStart >= 0 ? rest.substring(queryStart) : "";
        String beforeQuery = queryStart >= 0 ? rest.substring(0, queryStart) : rest;
        String normalizedUrlPart = beforeQuery.replaceAll("//", "/") + query;
        return httpPref + normalizedUrlPart;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = normalizeUrl(request.url().toString());
        // OkHttp's url(String) throws IllegalArgumentException if the rewritten string isn't a
        // valid http or https URL.
        Request newRequest = new Request.Builder(request)
                .url(url)
                .build();
        return chain.proceed(newRequest);
    }


}
