/*
 * Builds the JSON requests that change the state of a scanned login for the current sys id and app
 * id. Confirm and cancel post the same body to changeLoginState and differ only in the state
 * value: 3 for confirm, 6 for cancel.
 */
package com.telrolia.module_notification.sysconfirm;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.module_notification.helper.NoticeConverter;
import com.telrolia.module_notification.net.NoticeApi;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SysConfirmModel extends BaseModel2 {

  public Flowable<BaseHttpBean> cancelLoginRequest(String token) {
    // The token is sent as qrcodeId. If a put fails, the error is only logged and any keys already
    // added are still sent.
    JSONObject t = new JSONObject();
    try {
      t.put("sysId", NoticeConverter.getSysId());
      t.put("appId", AppConfig.appId);
      t.put("qrcodeId", token);
      t.put("state", 6);
    } catch (Exception e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), t.toString());
    return ApiClient.getInstance().createService(NoticeApi.class)
        .changeLoginState(requestBody);
  }

  public Flowable<BaseHttpBean> confirmLoginRequest(String token) {
    JSONObject t = new JSONObject();
    try {
      t.put("sysId", NoticeConverter.getSysId());
      t.put("appId", AppConfig.appId);
      t.put("qrcodeId", token);
      t.put("state", 3);
    } catch (Exception e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), t.toString());
    return ApiClient.getInstance().createService(NoticeApi.class)
        .changeLoginState(requestBody);
  }
}
