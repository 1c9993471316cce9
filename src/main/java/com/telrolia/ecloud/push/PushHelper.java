package com.telrolia.ecloud.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.common.AppConfig;
import com.umeng.commonsdk.UMConfigure;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Umeng push set-up and the handling of a tapped push message.
 */
public class PushHelper {

    /**
     * 初始化友盟。Called only after the user agreed to the privacy policy. The push SDK itself
     * is a stand-in here (stubs/com/umeng/message): it gives the device a registration id, and no
     * messages arrive through it.
     */
    public static void initUmeng(Context context) {
        UMConfigure.init(context, AppConfig.appKey, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * A Umeng message is JSON whose "extra" object holds the app's own keys (sysId, route, type,
     * url, title). They are handed as string extras to the splash, which checks the login and
     * forwards them to the main page.
     */
    public static void handlePushJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Bundle bundle = new Bundle();
        try {
            JSONObject extra = new JSONObject(json).optJSONObject("extra");
            if (extra != null) {
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bundle.putString(key, extra.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.getInstance().build("/main/splash").with(bundle).navigation();
    }
}
