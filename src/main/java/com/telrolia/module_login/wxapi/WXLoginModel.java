/*
 * Persists results of the WeChat login flow and sends the WeChat auth code to the server. Each
 * save method writes one value into preferences through SpUtils under a fixed key.
 * requestWeChatLogin returns the server call as a Flowable for the presenter to subscribe to.
 */
package com.telrolia.module_login.wxapi;

import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.module_login.api.bean.WeChatLogin;
import com.telrolia.module_login.constant.LoginType;
import com.telrolia.module_login.service.LoginApi;
import com.telrolia.util.SpUtils;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WXLoginModel extends BaseModel2 {
    public void saveOrgList(String orgListJson) {
        SpUtils.put(AppHelper.getApplication(), "login_user_org_list", orgListJson);
    }

    public void saveUser(String userName) {
        SpUtils.put(AppHelper.getApplication(), "login_user", userName);
    }

    /**
     * This method can only set the flag to true.
     */
    public void saveAgreePolicy() {
        SpUtils.put(AppHelper.getApplication(), "login_is_login_agree_policy", Boolean.TRUE);
    }

    public void saveOpenTest(boolean isOpenTest) {
        SpUtils.put(AppHelper.getApplication(), "isOpenTest", isOpenTest);
    }

    public void saveLoginType() {
        SpUtils.put(AppHelper.getApplication(), "login_type", LoginType.WECHAT);
    }

    /**
     * Posts a JSON body holding code and appId to the WeChat auth endpoint under
     * AppConfig.baseUrl.
     */
    public Flowable<WeChatLogin> requestWeChatLogin(String code, String appId) {
        String url = AppConfig.baseUrl + "/thirdAuth/mobile/api/app/v1/weChatAuth";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("appId", appId);
        } catch (Exception e) {
            // A failed put is only logged, and the body is sent with whatever fields were already
            // added.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        return ApiClient.getInstance().createService(LoginApi.class)
                .postWeChatLogin(url, requestBody);
    }
}
