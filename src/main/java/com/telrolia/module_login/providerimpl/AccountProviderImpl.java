/*
 * Serves the login account state to other modules through IAccountProvider, keeping it in SpUtils
 * preferences under fixed keys. The selected-org and org-config keys gain a "test" suffix whenever
 * the isOpenTest flag is true, so that flag must already be set when they are read or written.
 * Token refresh posts the stored refresh token, with the selected org's userId and sysId, to that
 * org's apiUrl; saveToken then persists the reply. Org switching and logout rewrite the selected
 * org, which isLogin, getSelectedOrg and getConfig read back.
 */
package com.telrolia.module_login.providerimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.alive.service.MainAliveService;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.DebugMode;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.ProviderMarker;
import com.telrolia.ecloudbase.iprovider.callback.TokenCallback;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.Token;
import com.telrolia.module_login.interceptor.LogoutInterceptor;
import com.telrolia.module_login.interceptor.TokenInterceptor;
import com.telrolia.module_login.service.LoginApi;
import com.telrolia.util.SpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under /login/accountservice, so callers look it up by that path.
 */
@Route(path = "/login/accountservice")
public class AccountProviderImpl implements IAccountProvider {
    /**
     * Set only by init. Readers that pass mContext to SpUtils, such as getToken and isLogin, need
     * init to have run first. saveToken and the isOpenTest lookups use the application context
     * instead.
     */
    private Context mContext;

    /**
     * Fallback token expiry: current epoch milliseconds plus 48 hours. 48*60*60*1000 = 172,800,000
     * ms, which fits in int arithmetic, so a reply without tokenExp counts as valid for two days.
     */
    private long getDefTimestamp() {
        long todayZeroTime = System.currentTimeMillis();
        return todayZeroTime + 48 * 60 * 60 * 1000;
    }

    /**
     * Empty string when no refresh token was ever saved; refreshToken still posts that value.
     */
    private String getRefreshToken() {
        return (String) SpUtils.get(AppHelper.getApplication(), "refreshToken", "");
    }

    /**
     * Selected org as an object for the active test/non-test key. A missing key (default "{}"),
     * the empty value logout writes, or unparseable JSON all yield an empty object, so optString
     * on it returns "" instead of throwing.
     */
    private JSONObject getSelectOrgObj() {
        String userSelectedOrgKey = (boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false) ? "login_user_selected_org" + "test" : "login_user_selected_org";
        Object obj = SpUtils.get(mContext, userSelectedOrgKey, "{}");
        JSONObject orgObj;
        if (!TextUtils.isEmpty(obj.toString())) {
            try {
                orgObj = new JSONObject(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                orgObj = new JSONObject();
            }
        } else {
            orgObj = new JSONObject();
        }
        return orgObj;
    }

    /**
     * Null access or refresh tokens are stored as "". A tokenExp of 0 is replaced by
     * getDefTimestamp, while refreshTokenExp is stored as received.
     */
    private void saveToken(Token.DataBean tokenBean) {
        SpUtils.put(AppHelper.getApplication(), "login_token",
                tokenBean.getAccessToken() == null ? "" : tokenBean.getAccessToken());
        SpUtils.put(AppHelper.getApplication(), "refreshToken",
                tokenBean.getRefreshToken() != null ? tokenBean.getRefreshToken() : "");
        SpUtils.put(AppHelper.getApplication(), "login_token_timestamp",
                tokenBean.getTokenExp() == 0L ? getDefTimestamp() : tokenBean.getTokenExp());
        SpUtils.put(AppHelper.getApplication(), "refreshToken_timestamp", tokenBean.getRefreshTokenExp());
    }
    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public String getToken() {
        // Concatenating with "" gives the stored value's string form; the result is "" when
        // nothing was saved or after logout.
        Object obj = SpUtils.get(mContext, "login_token", "");
        return obj + "";
    }

    public List<Interceptor> getInterceptor() {
        return new ArrayList<>();
    }

    @Override
    public boolean isLogin() {
        // Logged in means the selected-org value is non-empty. Logout writes "" there, so this
        // turns false, and a missing key also defaults to "".
        String userSelectedOrgKey = (boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false) ? "login_user_selected_org" + "test" : "login_user_selected_org";
        Object obj = SpUtils.get(mContext, userSelectedOrgKey, "");
        if (!TextUtils.isEmpty(obj.toString())) {
            return true;
        }
        return false;
    }

    @Override
    public String getSelectedOrg() {
        String userSelectedOrgKey = (boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false) ? "login_user_selected_org" + "test" : "login_user_selected_org";
        // The default "{}" differs from isLogin's "", so this always returns a JSON object string,
        // "{}" when nothing usable is stored.
        Object obj = SpUtils.get(mContext, userSelectedOrgKey, "{}");
        JSONObject orgObj;
        if (!TextUtils.isEmpty(obj.toString())) {
            try {
                orgObj = new JSONObject(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                orgObj = new JSONObject();
            }
        } else {
            orgObj = new JSONObject();
        }
        return orgObj.toString();
    }


    @Override
    public String getDepName(String sysId) {
        String depName = "";
        Object obj = SpUtils.get(mContext, "login_user_org_list", "");
        String orgs = obj + "";
        if (TextUtils.isEmpty(orgs)) {
            return depName;
        }
        try {
            JSONArray jsonArray = new JSONArray(orgs);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (sysId.equals(jsonObject.optString("sysId"))) {
                    depName = jsonObject.optString("depName");
                }
            }
        } catch (Exception e) {
            // Any failure, such as unparseable JSON or a null sysId, ends the scan and returns the
            // name found so far.
            e.printStackTrace();
        }
        return depName;
    }

    @Override
    public String getUserOrgList() {
        Object obj = SpUtils.get(mContext, "login_user_org_list", "");
        return obj + "";
    }

    @Override
    public String getLoginPhone() {
        Object obj = SpUtils.get(mContext, "login_user", "");
        return obj + "";
    }

    @Override
    public int getLoginType() {
        // Defaults to 0 when no login type is saved; the WeChat bind flow writes LoginType.WECHAT
        // here.
        return (int) SpUtils.get(mContext, "login_type", 0);
    }

    @Override
    public String getDeviceType() {
        String harmony = "";
        try {
            // Calls SystemProperties.get through reflection. A property value of "true" reports
            // HarmonyOS; any reflection failure leaves harmony empty, so the result is Android.
            Class<?> buildExClass = Class.forName("android.os.SystemProperties");
            harmony = String.valueOf(buildExClass.getDeclaredMethod("get", String.class)
                    .invoke(buildExClass, "hw_sc.build.os.enable"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "true".equals(harmony) ? "HarmonyOS" : "Android";
    }

    /**
     * Example: stored config {"A":{"appConfig":"{\"k\":1}"}} with selected sysId "A" returns
     * {"k":1}. An empty stored config, an empty sysId or no entry for the sysId returns "".
     * Unparseable JSON returns "{}", including a missing appConfig, which optString turns into "".
     */
    @Override
    public String getConfig() {
        String loginConfigKey;
        if ((boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false)) {
            loginConfigKey = "login_org_config" + "test";
        } else {
            loginConfigKey = "login_org_config";
        }
        Object obj = SpUtils.get(mContext, loginConfigKey, "");
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(obj.toString())) {
            try {
                JSONObject allBean = new JSONObject(obj.toString());
                String selectOrgStr = getSelectedOrg();
                if (!TextUtils.isEmpty(selectOrgStr)) {
                    JSONObject selectObj = new JSONObject(selectOrgStr);
                    String sysId = selectObj.optString("sysId");
                    if (!TextUtils.isEmpty(sysId)) {
                        JSONObject confObj = allBean.optJSONObject(sysId);
                        if (confObj != null) {
                            String orgConf = confObj.optString("appConfig");
                            jsonObject = new JSONObject(orgConf);
                        }
                    }
                }
            } catch (Exception e) {
                jsonObject = new JSONObject();
            }
        }

        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }


    /**
     * Asynchronous refresh: the request and saveToken run on an IO thread, and the chain fails if
     * no result arrives within 3000 ms. The listener, which may be null, is called on the main
     * thread with either the new access token or onRefreshFailed.
     */
    @Override
    public void refreshToken(TokenCallback listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refreshToken", getRefreshToken());
            jsonObject.put("userId", getSelectOrgObj().optString("userId"));
            // tenantId is the selected org's sysId; each getSelectOrgObj call rereads and reparses
            // preferences.
            jsonObject.put("tenantId", getSelectOrgObj().optString("sysId"));
        } catch (Exception e) {

            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        String baseUrl = getSelectOrgObj().optString("apiUrl");
        // With an empty selected org, apiUrl is "" and the URL is only the path.
        String url = baseUrl + "/ebu/api/v1/refreshToken";
        ApiClient.getInstance().createService(LoginApi.class)
                .refreshToken(url, body).subscribeOn(Schedulers.io()).map(new Function<Token, String>() {
            @Override
            public String apply(Token token) throws Exception {
                // Saved before the token is emitted, so getToken already returns the new value
                // when the listener runs.
                saveToken(token.getData());
                return token.getData().getAccessToken();
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (listener != null) {
                    listener.onTokenRefreshed(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onRefreshFailed();
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Blocking form of refreshToken with no timeout of its own. It makes the network call on the
     * calling thread, so it must not run on the main thread. An IOException or empty reply keeps
     * the newly constructed DataBean and returns its access token; other exceptions propagate.
     */
    public String refreshTokenSync() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refreshToken", getRefreshToken());
            jsonObject.put("userId", getSelectOrgObj().optString("userId"));
            jsonObject.put("tenantId", getSelectOrgObj().optString("sysId"));
        } catch (Exception e) {

            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        String baseUrl = getSelectOrgObj().optString("apiUrl");
        String url = baseUrl + "/ebu/api/v1/refreshToken";
        Token.DataBean data = new Token.DataBean();
        try {
            Token token = ApiClient.getInstance().createService(LoginApi.class)
                    .refreshTokenCall(url, body).execute().body();
            if (token != null && token.getData() != null) {
                data = token.getData();
                saveToken(token.getData());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data.getAccessToken();
    }

    /**
     * Clears the selected org and access token, resets isDeveloper, disables debug mode and stops
     * MainAliveService.launcher. The refresh token, org list and phone stay stored.
     */
    @Override
    public void logout() {
        //清空登录信息
        String userSelectedOrgKey;
        if ((boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false)) {
            userSelectedOrgKey = "login_user_selected_org" + "test";
        } else {
            userSelectedOrgKey = "login_user_selected_org";
        }
        SpUtils.put(mContext, userSelectedOrgKey, "");
        SpUtils.put(mContext, "login_token", "");
        SpUtils.put(mContext, "isDeveloper", false);
        DebugMode.disable();
        MainAliveService.launcher.stop();

    }

    /**
     * Builds a new list on each call, with TokenInterceptor placed before LogoutInterceptor.
     */
    @Override
    public List<Interceptor> getNetWorkInterceptor() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new TokenInterceptor());
        interceptors.add(new LogoutInterceptor());
        return interceptors;
    }

    /**
     * Switches to the stored org with the given sysId and relaunches /main/splash with the bundle,
     * clearing the task stack. It returns unchanged when sysId is empty or already selected, when
     * the current selection can't be parsed, when the list is empty, or when no entry matches.
     */
    @Override
    public void toggleLogin(String sysId, Bundle login) {
        if (TextUtils.isEmpty(sysId)) {
            return;
        }
        String selectObjStr = getSelectedOrg();
        JSONObject selectObj = null;
        try {
            selectObj = new JSONObject(selectObjStr);
            String selectSysId = selectObj.optString("sysId");
            if (sysId.equals(selectSysId)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String orgListStr = getUserOrgList();
        if (TextUtils.isEmpty(orgListStr)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(orgListStr);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (sysId.equals(jsonObject.optString("sysId"))) {
                    JSONObject newSelectedObj = jsonObject;
                    // The key suffix uses the current isOpenTest flag; switching orgs does not
                    // change that flag.
                    SpUtils.put(mContext, (boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false) ? "login_user_selected_org" + "test" : "login_user_selected_org", newSelectedObj.toString());
                    ARouter.getInstance().build("/main/splash")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .with(login)
                            .navigation();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Blocking fetch of the org list for the stored phone. On success the Gson JSON of its data
     * replaces login_user_org_list and is returned. Any exception, including a null body, returns
     * null and keeps the old list.
     */
    @Override
    public String refreshOrgListSync() {
        String response = null;
        try {
            Org org = ApiClient.getInstance().createService(LoginApi.class)
                    .getOrgList(AppConfig.appId, getLoginPhone()).execute().body();
            response = new Gson().toJson(org.getData());
            SpUtils.put(mContext, "login_user_org_list", response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public void checkTokenExpired(ProviderMarker providerMarker) {
    }

}
