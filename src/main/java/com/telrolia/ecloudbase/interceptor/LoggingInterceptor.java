package com.telrolia.ecloudbase.interceptor;

import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.RequestLogUploader;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;

/**
 * @Description : 请求日志拦截器，记录请求及响应内容
 */

public class LoggingInterceptor implements Interceptor {


    /**
     * 请求体转字符串
     */
    private String requestBodyToString(Request request) {
        // Callers pass only requests with a body; a null body would throw NullPointerException
        // here.
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            // A read failure is logged as this placeholder text instead of being thrown.
            return "something error when show requestBody.";
        }
    }


    /**
     * response log
     */
    private Response logResponse(Response response, Request request, long startTime, long endTime) throws IOException {
        //忽略上报日志相关的接口
        if (request.url().toString().contains("/log/mobile/api/app/v1/loginLogs") || request.url().toString().contains("/log/mobile/api/app/v1/operationLogs") || request.url().toString().contains("/log/mobile/api/app/v1/requsetLogs")) {
            // The log upload endpoints are skipped so the uploader's own calls are not recorded
            // again, which would loop.
            return response;
        }
        ResponseBody responseBody = response.newBuilder().build().body();
        String bodyString = "";
        if (responseBody != null) {
            MediaType responseMediaType = responseBody.contentType();
            boolean responseIsText = responseMediaType != null && isPlainText(responseMediaType);
            // A text response body can be read only once and is held in memory as a string, which
            // is why a fresh body is built at the end. Other bodies are not read.
            bodyString = responseIsText ? responseBody.string() : "maybe [file part]";
            String requestString = "";

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType requestMediaType = requestBody.contentType();
                if (requestMediaType != null) {
                    //是普通文本
                    if (isPlainText(requestMediaType)) {
                        requestString = requestBodyToString(request);
                    } else {
                        // Non-text bodies are never read, so file parts are not loaded into
                        // memory. A body with no content type logs an empty string.
                        requestString = "maybe [file part]";
                    }
                }
            }
            try {
                // Recording is done only when network logging is enabled. Any failure is printed
                // and the response is still returned.
                if (AccountInfo.isNetLogEnabled()) {
                    RequestLogUploader.getInstance().recordRequest(request.method(), request.url().toString(), requestString, bodyString, response.code() + "", startTime, endTime);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a text body the caller gets a new body made from the string already read,
            // because the original stream has been consumed. Other bodies are passed on unread.
            if (!responseIsText) {
                return response;
            }
            return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bodyString)).build();
        }
        return response;
    }

    /**
     * 判断requestBody的文本类型
     */
    private boolean isPlainText(MediaType mediaType) {
        // Accepts when type() is "text". Otherwise subtype() must be json, xml, html or webviewhtml.
        // Comparisons are case-sensitive.
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            return mediaType.subtype().equals("json")
                    || mediaType.subtype().equals("xml")
                    || mediaType.subtype().equals("html")
                    || mediaType.subtype().equals("webviewhtml");
        } else {
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Wall-clock milliseconds around proceed, so the time includes every interceptor further
        // down the chain.
        long startTime = System.currentTimeMillis();
        Request originalRequest = chain.request()
                .newBuilder()
                .removeHeader("Accept-Encoding")
                .build();
        Response response = chain.proceed(originalRequest);
        long endTime = System.currentTimeMillis();
        //log
        return logResponse(response, originalRequest, startTime, endTime);
    }
}
