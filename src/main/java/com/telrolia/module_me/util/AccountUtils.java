/*
 * Static lookups of the current account, each resolving the account provider through ARouter on
 * every call. getApiUrl, getUserId and getSysId parse the provider's selected-organisation string
 * as JSON and read one key with optString.
 */
package com.telrolia.module_me.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtils extends AppHelper {

    /**
     * 获取当前应用的接口地址
     */
    public static String getApiUrl() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String selectedOrg = accountProvider.getSelectedOrg();
        String apiUrl = "";
        // Malformed JSON is only printed and the method returns the initial empty string; a
        // missing key also gives an empty string, since optString returns "" then. For example a
        // selected organisation of {"userId":"7"} gives "" here and "7" from getUserId.
        try {
            JSONObject json = new JSONObject(selectedOrg);
            apiUrl = json.optString("apiUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiUrl;
    }

    /**
     * 获取当前账号的手机号码
     */
    public static String getLoginPhone() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        // Returned straight from the provider with no parsing.
        return accountProvider.getLoginPhone();
    }

    /**
     * 获取当前选中的单位的用户id
     */
    public static String getUserId() {
        IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String selectedOrg = provider.getSelectedOrg();
        String userId = "";
        try {
            JSONObject json = new JSONObject(selectedOrg);
            userId = json.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * 获取当前选中的单位的产品id
     */
    public static String getSysId() {
        IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String selectedOrg = provider.getSelectedOrg();
        String sysId = "";
        try {
            JSONObject json = new JSONObject(selectedOrg);
            sysId = json.optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysId;
    }
}
