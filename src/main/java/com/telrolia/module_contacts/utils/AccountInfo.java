/*
 * Reads fields of the currently selected organization for the contacts module. Each getter looks
 * up the account provider through ARouter at "/login/accountservice", parses its
 * selected-organization string as JSON, and returns one key. A key that is missing comes back as
 * "" from optString. Nothing is cached, so every call repeats the lookup and the parse.
 */
package com.telrolia.module_contacts.utils;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取URL的一些帮助类
 */
public class AccountInfo extends AppHelper {

    /**
     * 获取当前选中组织的ApiUrl
     */
    public static String getApiUrl() {
        IAccountProvider accountProvider = (IAccountProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/accountservice").navigation();
        try {
            // A JSONException here is printed and the method returns "", which callers such as
            // PersonActivity join directly into request URLs and parameters.
            JSONObject json = new JSONObject(accountProvider.getSelectedOrg());
            return json.optString("apiUrl");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return "";
    }

    public static String getSysId() {
        IAccountProvider accountProvider = (IAccountProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/accountservice").navigation();
        try {
            JSONObject json = new JSONObject(accountProvider.getSelectedOrg());
            return json.optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUserId() {
        IAccountProvider accountProvider = (IAccountProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/accountservice").navigation();
        try {
            JSONObject json = new JSONObject(accountProvider.getSelectedOrg());
            return json.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getEmptyValue() {
        return "";
    }


}
