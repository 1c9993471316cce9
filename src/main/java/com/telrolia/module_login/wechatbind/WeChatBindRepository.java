/*
 * Builds the WeChat-binding requests and keeps bind results in SpUtils preferences, under keys
 * AccountProviderImpl also reads: login_user, login_user_org_list, login_type and isOpenTest.
 */
package com.telrolia.module_login.wechatbind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_login.api.bean.WeChatLogin;
import com.telrolia.module_login.constant.LoginType;
import com.telrolia.module_login.service.LoginApi;
import com.telrolia.util.SpUtils;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

import org.json.JSONObject;

public class WeChatBindRepository extends BaseModel2 {

    /**
     * Posts phone, openId, code and appId as JSON to a fixed path on AppConfig.baseUrl. With
     * org.json, a null value removes its key from the body rather than sending null.
     */
    public Flowable<WeChatLogin> bindWeChat(String phone, String verifyCode, String openId, String appId) {
        String url = AppConfig.baseUrl + "/thirdAuth/mobile/api/app/v1/weChatBinding";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("openId", openId);
            jsonObject.put("code", verifyCode);
            jsonObject.put("appId", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return ApiClient.getInstance().createService(LoginApi.class)
                .bindWeChat(url, body);
    }

    public Flowable<BaseHttpBean> unbindWeChat(String phone, String appId) {
        // Issues the SMS code request through LoginApi.getSmsCode for the phone and app id.
        return ApiClient.getInstance().createService(LoginApi.class)
                .getSmsCode(phone, appId);
    }

    public List<WeChatLogin.DataBean.OrgBean> getOrgList() {
        // The "[]" default turns a missing list into an empty one. saveOrgList stores Gson JSON of
        // OrgBean lists, so this round trip restores them.
        Object obj = SpUtils.get(AppHelper.getApplication(), "login_user_org_list", "[]");
        return new Gson().fromJson(obj.toString(),
                new TypeToken<List<WeChatLogin.DataBean.OrgBean>>() {
                }.getType());
    }

    public void saveOrgList(String json) {
        SpUtils.put(AppHelper.getApplication(), "login_user_org_list", json);
    }

    public void savePhone(String phone) {
        SpUtils.put(AppHelper.getApplication(), "login_user", phone);
    }

    public void saveAgreePolicy() {
        SpUtils.put(AppHelper.getApplication(), "login_is_login_agree_policy", true);
    }

    /**
     * AccountProviderImpl reads this flag to choose between the test-suffixed and plain
     * selected-org and config keys.
     */
    public void saveOpenTest(boolean isOpenTest) {
        SpUtils.put(AppHelper.getApplication(), "isOpenTest", isOpenTest);
    }

    public void saveLoginType() {
        SpUtils.put(AppHelper.getApplication(), "login_type", LoginType.WECHAT);
    }
}
