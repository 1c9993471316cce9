// Stand-in for com.umeng.umverify.UMVerifyHelper of Umeng one-key login (UVerify,
// com.umeng.umsdk:uverify), which no registry serves here. One-key login (the carrier's number
// check) is not available: the environment check, the pre-fetch and the token request each report
// failure to their listener on the main thread, with a JSON whose code is 600025 and whose msg
// says the service is not available. The auth page is never shown, so its configuration calls
// are accepted and do nothing.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {
    private static final String NOT_AVAILABLE_CODE = "600025";
    private static final String NOT_AVAILABLE_MSG = "one-key login is not available";

    private static UMVerifyHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener authListener;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.authListener = listener;
    }

    public void checkEnvAvailable(int type) {
        failLater();
    }

    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTokenFailed("", notAvailable());
                }
            });
        }
    }

    public void getLoginToken(Context context, int timeout) {
        failLater();
    }

    public void quitLoginPage() {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String viewId, UMAuthRegisterViewConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    private void failLater() {
        final UMTokenResultListener listener = authListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTokenFailed(notAvailable());
                }
            });
        }
    }

    private static String notAvailable() {
        try {
            return new JSONObject().put("code", NOT_AVAILABLE_CODE).put("msg", NOT_AVAILABLE_MSG).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
