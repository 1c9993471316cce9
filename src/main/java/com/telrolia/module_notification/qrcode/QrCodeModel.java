package com.telrolia.module_notification.qrcode;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_notification.api.NotificationApi;

import d.a.h;

import e.c0;
import e.x;

import org.json.JSONObject;

public class QrCodeModel extends BaseModel2 {
    /**
     * Sends the qrcodeId together with state set to the number 2. The key names must match what
     * updateQrcodeState expects.
     */
    public h<BaseHttpBean> sendConfirm(String token) {
        JSONObject jsonObject = new JSONObject();
        // If put fails, the exception is only printed and the body is still sent.
        try {
            jsonObject.put("qrcodeId", token);
            jsonObject.put("state", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        c0 body = c0.d(x.g("application/json; charset=utf-8"), jsonObject.toString());
        return ApiClient.getInstance().createService(NotificationApi.class).updateQrcodeState(body);
    }
}
