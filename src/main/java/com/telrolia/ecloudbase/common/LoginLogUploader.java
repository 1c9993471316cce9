/*
 * Records login events and reports them to the server. recordLogin builds a LoginLog from
 * AppConfig and AccountInfo, stores it in LoginQuitLogStore, and then posts it through
 * uploadLoginLog. A successful post deletes that stored entry. A failed post is only logged and
 * nothing is deleted. uploadLoginLog is static, so it can be called with any LoginLog.
 */
package com.telrolia.ecloudbase.common;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.log.dao.LoginQuitLogStore;
import com.telrolia.log.entity.LoginLog;
import com.telrolia.util.AppUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginLogUploader {

    /**
     * Created lazily by getInstance, with the null check repeated inside the class lock so only
     * one instance is built.
     */
    private static LoginLogUploader instance;

    public static LoginLogUploader getInstance() {
        if (instance == null) {
            synchronized (LoginLogUploader.class) {
                if (instance == null) {
                    instance = new LoginLogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Sends nine fields; userAgent, createdTime and isUpload are stored but not posted. One try
     * covers every put, so a failing put leaves out the keys after it.
     */
    public static Disposable uploadLoginLog(final LoginLog log) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", log.appId);
            jsonObject.put("appName", log.appName);
            jsonObject.put("sysId", log.sysId);
            jsonObject.put("sysName", log.sysName);
            jsonObject.put("realName", log.realName);
            jsonObject.put("userId", log.userId);
            jsonObject.put("userName", log.userName);
            jsonObject.put("state", log.state);
            jsonObject.put("loginType", log.loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is the JSON object's text, sent as UTF-8 application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject
                .toString());
        // Both the request and the callbacks run on the io scheduler. The returned Disposable lets
        // the caller cancel the pending upload.
        return ApiClient.getInstance().createService(ApiService.class)
                .postForBaseBean(AppConfig.baseUrl + "/log/mobile/api/app/v1/loginLogs", body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        // The store's delete takes a list, so the single uploaded log is wrapped
                        // in one.
                        List<LoginLog> logs = new ArrayList<>();
                        logs.add(log);
                        LoginQuitLogStore.deleteAll(logs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is printed and the stored log is not deleted.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * state is passed through unchanged. Each AccountInfo getter resolves the account provider
     * again, so building one record performs several lookups.
     */
    public Disposable recordLogin(int state) {
        LoginLog loginLog = new LoginLog();
        loginLog.appId = AppConfig.appId;
        loginLog.appName = AppUtil.getAppName(AppHelper.getApplication());
        loginLog.sysId = AccountInfo.getSysId();
        loginLog.sysName = AccountInfo.getSysName();
        loginLog.userName = AccountInfo.getLoginPhone();
        loginLog.userId = AccountInfo.getUserId();
        loginLog.realName = AccountInfo.getRealName();
        loginLog.userAgent = AccountInfo.getDeviceType();
        loginLog.state = state;
        loginLog.loginType = AccountInfo.getLoginType();
        loginLog.createdTime = System.currentTimeMillis();
        loginLog.isUpload = 0;
        // The log is stored before the upload starts, so the local record exists whether or not
        // the post succeeds.
        LoginQuitLogStore.insert(loginLog);

        return uploadLoginLog(loginLog);
    }
}
