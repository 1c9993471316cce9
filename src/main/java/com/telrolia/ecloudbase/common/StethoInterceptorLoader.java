/*
 * Builds Stetho's OkHttp interceptor by reflection, so no compile-time dependency is needed; it
 * returns null when the class is missing or cannot be instantiated, and callers must check for
 * that.
 */
package com.telrolia.ecloudbase.common;

import okhttp3.Interceptor;

public class StethoInterceptorLoader {

    public static Interceptor createStethoInterceptor() {
        Interceptor interceptor = null;
        try {
            Class<?> stethoInterceptorClass = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            interceptor = (Interceptor) stethoInterceptorClass.newInstance();
        } catch (Exception e) {
            //如果发生异常，则说明没有依赖com.facebook.stetho:stetho-okhttp3,直接返回null
            e.printStackTrace();
        }
        return interceptor;
    }
}
