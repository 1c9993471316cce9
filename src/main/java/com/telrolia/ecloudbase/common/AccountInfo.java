/*
 * Reads the signed-in account's details and the project config from the account provider service,
 * which is looked up through ARouter again on every call with no caching. The identity getters
 * parse the JSON string from getSelectedOrg and read one key each. The config getters parse
 * getConfig and read from its nested "projectConfig" object. Most getters return a default ("",
 * -1, false or "Android") when the provider is missing or parsing throws. getLoginPhone and
 * getLoginType return the provider's values directly.
 */
package com.telrolia.ecloudbase.common;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONObject;

/**
 * 用户信息接口类
 */
public class AccountInfo {

    /**
     * 获取当前用户登录的手机号
     *
     * @return 手机号
     */
    public static String getLoginPhone() {
        // The provider is resolved by the path "/login/accountservice" and cast to
        // IAccountProvider; every getter below repeats this lookup.
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        return accountProvider.getLoginPhone();
    }

    /**
     * 获取登录类型
     *
     * @return
     */
    public static int getLoginType() {
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        return accountProvider.getLoginType();
    }

    /**
     * Returns the "sysId" field of the selected-organization JSON. optString gives "" when the key
     * is absent, and any exception while parsing the string is caught and also gives "".
     */
    public static String getSysId() {
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        if (accountProvider == null) {
            return "";
        }
        try {
            return new JSONObject(accountProvider.getSelectedOrg()).optString
                    ("sysId");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same lookup as getSysId, reading "sysName" and returning "" when the key is absent or
     * parsing fails.
     */
    public static String getSysName() {
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        if (accountProvider == null) {
            return "";
        }
        try {
            return new JSONObject(accountProvider.getSelectedOrg()).optString
                    ("sysName");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same lookup as getSysId, reading "realName" from the selected-organization JSON.
     */
    public static String getRealName() {
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        if (accountProvider == null) {
            return "";
        }
        try {
            return new JSONObject(accountProvider.getSelectedOrg()).optString
                    ("realName");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same lookup as getSysId, reading "userId"; LoginLogUploader and the other uploaders copy
     * this into every record they build.
     */
    public static String getUserId() {
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        if (accountProvider == null) {
            return "";
        }
        try {
            return new JSONObject(accountProvider.getSelectedOrg()).optString
                    ("userId");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * -1 means no usable config: no provider, an empty config string, no projectConfig object, or
     * a parse error. A projectConfig without a numeric webCacheMode gives 0 from optInt. For
     * example, {"projectConfig":{"webCacheMode":2}} gives 2, {"projectConfig":{}} gives 0, and ""
     * gives -1.
     */
    public static Integer getWebCacheMode() {
        try {
            IAccountProvider accountProvider = (IAccountProvider)
                    ARouter.getInstance().build("/login/accountservice").navigation();
            if (accountProvider != null) {
                String config = accountProvider.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    JSONObject projectConfig = jsonObject.optJSONObject
                            ("projectConfig");
                    if (projectConfig != null) {
                        return projectConfig.optInt("webCacheMode");
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only logged, and control falls through to -1.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads projectConfig.moduleLog. false covers both an absent key and any missing provider,
     * config or parse failure, so callers cannot tell "off" from "unconfigured".
     */
    public static Boolean isModuleLogEnabled() {
        try {
            IAccountProvider accountProvider = (IAccountProvider)
                    ARouter.getInstance().build("/login/accountservice").navigation();
            if (accountProvider != null) {
                String config = accountProvider.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    JSONObject projectConfig = jsonObject.optJSONObject
                            ("projectConfig");
                    if (projectConfig != null) {
                        return projectConfig.optBoolean("moduleLog");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same path as isModuleLogEnabled, reading the "netLog" flag instead.
     */
    public static Boolean isNetLogEnabled() {
        try {
            IAccountProvider accountProvider = (IAccountProvider)
                    ARouter.getInstance().build("/login/accountservice").navigation();
            if (accountProvider != null) {
                String config = accountProvider.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    JSONObject projectConfig = jsonObject.optJSONObject
                            ("projectConfig");
                    if (projectConfig != null) {
                        return projectConfig.optBoolean("netLog");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to "Android" both when the provider is missing and when its getDeviceType call
     * throws.
     */
    public static String getDeviceType() {
        IAccountProvider accountProvider = (IAccountProvider)
                ARouter.getInstance().build("/login/accountservice").navigation();
        if (accountProvider == null) {
            return "Android";
        }
        try {
            return accountProvider.getDeviceType();
        } catch (Exception e) {
            return "Android";
        }
    }
}
