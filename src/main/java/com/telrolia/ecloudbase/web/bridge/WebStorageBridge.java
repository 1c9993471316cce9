/*
 * Exposes a key/value store to calls from web-page script. Each of the three methods takes an
 * argument whose text is JSON and reads its key, plus the value for writes. It then reads, writes
 * or deletes that entry in a WebPreferences instance through the application context. Every
 * outcome is returned as a WebBridgeUtils success or failure result rather than thrown.
 */
package com.telrolia.ecloudbase.web.bridge;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.WebPreferences;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给JS调用的SharePreference类
 *
 */
public class WebStorageBridge {

    private final WebPreferences store;

    /**
     * Held weakly so the bridge does not keep the fragment alive; it is assigned in the
     * constructor and not read by the methods of this class.
     */
    private WeakReference<Fragment> fragmentRef;

    public WebStorageBridge(Fragment fragment) {
        if (fragmentRef != null) {
            Fragment fm = fragmentRef.get();
            if (fm == null || fm != fragment) {
                fragmentRef = new WeakReference<>(fragment);
            }
        } else {
            fragmentRef = new WeakReference<>(fragment);
        }
        store = new WebPreferences();
    }

    /**
     * Expects an argument such as {"key":"token"}. A null argument, unparsable JSON, or a missing
     * or empty key each yield a failure result; otherwise the stored entry, defaulting to an empty
     * string, is returned as text.
     */
    public Object getValue(Object obj) {
        if (obj == null) {
            return WebBridgeUtils.failedResult("参数不能为空！");
        }
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return WebBridgeUtils.failedResult("参数非法！");
        }
        final String key = jsonObject.optString("key");
        if (TextUtils.isEmpty(key)) {
            return WebBridgeUtils.failedResult("key不能为空！");
        }
        return WebBridgeUtils.successResult(store.get(AppHelper.getApplication(), key, "").toString());
    }

    /**
     * Writes value under key. A missing value field is stored as an empty string because of the
     * default given to optString, so {"key":"a"} stores "" under a.
     */
    public Object setValue(Object obj) {
        if (obj == null) {
            return WebBridgeUtils.failedResult("参数不能为空！");
        }
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return WebBridgeUtils.failedResult("参数非法！");
        }
        final String key = jsonObject.optString("key");
        final String value = jsonObject.optString("value", "");
        if (TextUtils.isEmpty(key)) {
            return WebBridgeUtils.failedResult("key不能为空！");
        }
        if (value == null) {
            return WebBridgeUtils.failedResult("value不能为null！");
        }
        store.put(AppHelper.getApplication(), key, value);
        return WebBridgeUtils.successResult("");
    }

    /**
     * Deletes the entry named by key, after the same null, parse and empty-key checks as getValue;
     * success carries an empty string.
     */
    public Object removeValue(Object obj) {
        if (obj == null) {
            return WebBridgeUtils.failedResult("参数不能为空！");
        }
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return WebBridgeUtils.failedResult("参数非法！");
        }
        final String key = jsonObject.optString("key");
        if (TextUtils.isEmpty(key)) {
            return WebBridgeUtils.failedResult("key不能为空！");
        }
        store.remove(AppHelper.getApplication(), key);
        return WebBridgeUtils.successResult("");
    }

}
