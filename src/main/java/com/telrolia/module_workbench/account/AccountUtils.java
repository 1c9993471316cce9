/*
 * Reads account data for the workbench from the account provider that ARouter resolves under
 * "/login/accountservice". Three getters parse the selected organisation JSON string and pick one
 * field from it. One getter parses the config JSON for its "workbench" object, and the phone
 * getter passes the provider value through. On parse errors the string getters return "" rather
 * than throwing.
 */
package com.telrolia.module_workbench.account;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtils {

    //获取应用接口地址
    public static String getApiUrl() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String apiUrl = "";
        try {
            // optString yields an empty string when "apiUrl" is absent, so callers get "" both for
            // a missing key and for unparseable JSON.
            apiUrl = new JSONObject(accountProvider.getSelectedOrg()).optString("apiUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiUrl;
    }

    //获取workbench配置
    public static JSONObject getWorkbenchConfig() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        JSONObject jsonObject = null;
        try {
            String config = accountProvider.getConfig();
            // optJSONObject returns null when "workbench" is missing or is not an object; only a
            // thrown exception, such as from a null or malformed config, falls back to an empty
            // JSONObject.
            jsonObject = new JSONObject(config).optJSONObject("workbench");
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    //获取用户的id
    public static String getUserId() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String userId = "";
        try {
            userId = new JSONObject(accountProvider.getSelectedOrg()).optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    //获取sysId
    public static String getSysId() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String sysId = "";
        try {
            sysId = new JSONObject(accountProvider.getSelectedOrg()).optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysId;
    }

    //获取登录账号(手机号)
    public static String getLoginPhone() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        return accountProvider.getLoginPhone();
    }

}
