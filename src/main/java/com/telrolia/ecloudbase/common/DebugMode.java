/*
 * Turns developer network capture on the shared ApiClient on or off. A static flag makes repeated
 * enable or disable calls do nothing. Enabling happens only when the "isDeveloper" preference is
 * true. It installs a cookie jar from RequestDurationListener's factory and a
 * RequestCaptureInterceptor, then calls reset. Disabling removes both and calls reset again.
 */
package com.telrolia.ecloudbase.common;

import com.telrolia.debuginfo.interceptor.RequestCaptureInterceptor;
import com.telrolia.debuginfo.listener.RequestDurationListener;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudnative.EcloudNative;
import com.telrolia.util.SpUtils;

/**
 * @类描述: 调试模式开关
 */
public class DebugMode {

    /**
     * True only after enable has installed the hooks, and false again after disable removes them.
     */
    private static boolean enabled = false;

    public static void enable(String appId) {
        if (!enabled) {
            boolean isDeveloper = (boolean) SpUtils.get(AppHelper
                    .getApplication(), "isDeveloper", false);
            if (isDeveloper) {
                ApiClient.getInstance().setCookieJar(RequestDurationListener
                        .getFactory());
                // A null appId falls back to the EcloudNative key. If that is also null, "" is
                // passed to the interceptor.
                if (appId == null) {
                    appId = EcloudNative.instance.getKey(AppHelper
                            .getApplication());
                }
                ApiClient.getInstance().addNetworkInterceptor(new
                        RequestCaptureInterceptor(appId == null ? "" : appId));
                // reset runs after both hooks are in place, matching the order in disable.
                ApiClient.getInstance().reset();
                enabled = true;
            }
        }
    }

    public static void disable() {
        if (enabled) {
            ApiClient.getInstance().setCookieJar(null);
            ApiClient.getInstance().clearNetworkInterceptors();
            ApiClient.getInstance().reset();
            enabled = false;
        }
    }
}
