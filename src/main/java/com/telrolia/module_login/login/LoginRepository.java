/*
 * Persists login preferences through SpUtils and builds the network requests for the SMS code, the
 * update check and three login methods. The getters read back what the save methods store:
 * consent, last user, organization list and test flag. The login calls send JSON bodies through
 * the shared ApiClient and return RxJava Flowables without subscribing to them.
 */
package com.telrolia.module_login.login;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.asymmetric.SM2Engine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.LoginBody;
import com.telrolia.module_login.constant.LoginType;
import com.telrolia.module_login.service.LoginApi;
import com.telrolia.util.DateUtils;
import com.telrolia.util.HashUtil;
import com.telrolia.util.SpUtils;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each call fetches the application context and creates its service on demand.
 */
public class LoginRepository extends BaseModel2 {

    public boolean isPolicyAgreed() {
        return (boolean) SpUtils.get(AppHelper.getApplication(), "login_is_login_agree_policy", false);
    }

    /**
     * Concatenation turns the stored value into a String, which is empty when nothing is saved.
     */
    public String getLoginUser() {
        return "" + SpUtils.get(AppHelper.getApplication(), "login_user", "");
    }

    public Flowable<BaseHttpBean> requestSmsCode(String account, String appId) {
        return ApiClient.getInstance().createService(LoginApi.class).getSmsCode(account, appId);
    }

    public Flowable<UpdateInfo> checkUpdate() {
        return ApiClient.getInstance().createService(ApiService.class).checkUpdate(AppConfig.updateUrl);
    }

    public boolean isOpenTest() {
        return (boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false);
    }

    public void clear() {
        SpUtils.put(AppHelper.getApplication(), "login_user", "");
    }

    public void saveOpenTest(boolean isOpenTest) {

        SpUtils.put(AppHelper.getApplication(), "isOpenTest", isOpenTest);
    }

    /**
     * The list is stored as JSON; with no saved value, the "[]" default parses to an empty list.
     */
    public List<Login.DataBean> getOrgList() {
        Object sp = SpUtils.get(AppHelper.getApplication(), "login_user_org_list", "[]");
        return new Gson().fromJson(sp.toString(), new TypeToken<List<Login.DataBean>>() {
        }.getType());
    }

    /**
     * Builds {token, appId} with JSONObject; put failures are printed and the body is sent with
     * whatever was added.
     */
    public Flowable<Login> loginByToken(String accessToken, String appId) {
        String jsonBody;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", accessToken);
            jsonObject.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonBody = jsonObject.toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        return ApiClient.getInstance().createService(LoginApi.class).loginByToken(body);
    }

    /**
     * Hashes and lowercases the password, joins it with a fixed marker and the current local time
     * to the second, then SM2-encrypts the result with the configured public key and returns it as
     * BCD text.
     */
    private String encryptPassword(String pwd) {
        // 1. get time string
        String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        // 2. hash pwd
        String hashedPwd = HashUtil.hash(pwd).toLowerCase();
        // 3. plain text: hash + "_EcloudCenter_" + time
        String plain = hashedPwd + "_EcloudCenter_" + now;

        // SM2 (C1C3C2) encryption with the configured public key
        SM2 sm2 = SmUtil.sm2(null, AppConfig.sm2PublicKey);
        // C1C3C2 fixes the order of the ciphertext parts, so the receiver must decrypt with the
        // same mode.
        sm2.setMode(SM2Engine.SM2Mode.C1C3C2);
        return sm2.encryptBcd(plain, KeyType.PublicKey);
    }

    public Flowable<Login> loginByPassword(String phone, String password, String appId) {

        LoginBody loginBody = new LoginBody();
        loginBody.appId = appId;
        // Only the encrypted form goes into the body; the raw password is never serialized.
        loginBody.pwd = encryptPassword(password);
        loginBody.phone = phone;
        loginBody.pwdType = 1;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(loginBody));
        return ApiClient.getInstance().createService(LoginApi.class).loginByPassword(body);
    }

    /**
     * The code is sent as typed, with no encryption.
     */
    public Flowable<Login> loginBySms(String phone, String appId, String smscode) {
        LoginBody loginBody = new LoginBody();
        loginBody.appId = appId;
        loginBody.code = smscode;
        loginBody.phone = phone;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(loginBody));
        return ApiClient.getInstance().createService(LoginApi.class).loginBySms(body);
    }

    /**
     * Takes raw JSON, which getOrgList parses back into beans.
     */
    public void saveOrgList(String orgListJson) {
        SpUtils.put(AppHelper.getApplication(), "login_user_org_list", orgListJson);
    }

    public void saveUser(String phone) {
        SpUtils.put(AppHelper.getApplication(), "login_user", phone);
    }

    public void saveAgreePolicy() {
        SpUtils.put(AppHelper.getApplication(), "login_is_login_agree_policy", true);
    }


    /**
     * All three login-type savers write the same key, so only the most recent method is kept.
     */
    public void saveLoginTypePassword() {
        SpUtils.put(AppHelper.getApplication(), "login_type", LoginType.PASSWORD);
    }

    public void saveLoginTypeSms() {
        SpUtils.put(AppHelper.getApplication(), "login_type", LoginType.SMS_CODE);
    }

    public void saveLoginTypeOneKey() {
        SpUtils.put(AppHelper.getApplication(), "login_type", LoginType.ONE_KEY);
    }
}
