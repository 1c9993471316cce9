/*
 * Builds a JSON body holding the qrcodeId and state, and returns NoticeApi's changeLoginState call
 * for it as a Flowable for QrCodePresenter.
 */
package com.telrolia.module_notification.qrcode;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_notification.net.NoticeApi;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class QrCodeModel extends BaseModel2 {
    /**
     * Sends the qrcodeId together with state set to the number 2. The key names must match what
     * changeLoginState expects.
     */
    public Flowable<BaseHttpBean> sendConfirm(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qrcodeId", token);
            jsonObject.put("state", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null token would leave qrcodeId out of the body, because JSONObject.put removes a key
        // whose value is null; the activity sends only non-empty ids.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return ApiClient.getInstance().createService(NoticeApi.class).changeLoginState(body);
    }
}
