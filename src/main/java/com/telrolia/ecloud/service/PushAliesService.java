/*
 * Registers this device's push registration ID against the signed-in account. It posts the ID, the
 * login phone, the selected organization's user ID and the app ID to the notice alias endpoint.
 * Intents are handled on the IntentService worker thread. Only the "op_set_alies" operation is
 * acted on, and it does nothing when no user is logged in. Each account value is looked up again
 * through the routed account provider rather than kept in fields.
 */
package com.telrolia.ecloud.service;

import android.app.IntentService;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloud.api.bean.AliasBind;
import com.telrolia.ecloud.net.AliasApi;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.umeng.message.PushAgent;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定别名的服务
 */
public class PushAliesService extends IntentService {

    public PushAliesService() {
        super("PushAliesService");
    }

    /**
     * Reads userId from the selected organization's JSON. If that string does not parse, the error
     * is printed and an empty user ID is sent instead.
     */
    private String getOrgUserId() {
        IAccountProvider iAccountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String userId = "";
        try {
            JSONObject jsonObject = new JSONObject(iAccountProvider.getSelectedOrg());
            userId = jsonObject.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userId;
    }

    private void bindAlias(String registerID) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The login phone is sent twice, as phone and as alias, so the alias bound on the
            // server is the phone number.
            jsonObject.put("phone", getLoginPhone());
            jsonObject.put("userId", getOrgUserId());
            jsonObject.put("appId", AppConfig.appId);
            jsonObject.put("alias", getLoginPhone());
            jsonObject.put("deviceId", registerID);
            jsonObject.put("deviceType", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure while filling the object above does not stop the request: whatever fields were
        // added before the failure are still posted.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        String url = AppConfig.baseUrl + "/notice/mobile/api/app/v1/alias";
        // The response is ignored and errors are only printed, so a failed bind is not retried
        // here.
        ApiClient.getInstance().createService(AliasApi.class)
                .postAlias(url, requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AliasBind>() {
                    @Override
                    public void accept(AliasBind aliasBind) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void syncAlias() {
        IAccountProvider iAccountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        if (!iAccountProvider.isLogin()) {
            return;
        }
        // The registration ID is read from the push agent at call time and posted as deviceId.
        String registerID = PushAgent.getInstance(AppHelper.getApplication()).getRegistrationId();
        bindAlias(registerID);
    }

    public String getLoginPhone() {
        IAccountProvider iAccountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        return iAccountProvider.getLoginPhone();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String op = intent.getStringExtra("op");
        if (op.equals("op_set_alies")) {
            //绑定别名
            syncAlias();
        }
    }
}
