/*
 * Logs HTTP request and response pairs locally and uploads them in batches. recordRequest stores a
 * NetLogEntry that includes the network type from NetworkUtils. An upload starts when pending
 * entries reach five or the last one is older than ten minutes, and only if the shared uploading
 * flag can be switched from false to true. The upload posts every log returned by getAllLogs as
 * one JSON array. Success deletes the sent entries, and both success and failure clear the flag so
 * a later recordRequest can start the next batch.
 */
package com.telrolia.ecloudbase.common;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.log.dao.NetLogUtils;
import com.telrolia.log.entity.NetLogEntry;
import com.telrolia.util.AppUtil;
import com.telrolia.util.DateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLogUploader {

    private static RequestLogUploader instance;

    /**
     * Shared by all callers; set when an upload is claimed and cleared in either callback, so at
     * most one batch is claimed at a time.
     */
    private static volatile AtomicBoolean uploading = new AtomicBoolean(false);

    public static RequestLogUploader getInstance() {
        if (instance == null) {
            synchronized (RequestLogUploader.class) {
                if (instance == null) {
                    instance = new RequestLogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * The method holds the class lock while it snapshots and serializes the logs; it returns once
     * the request is subscribed.
     */
    private synchronized static Disposable uploadPendingRequestLogs() {
        // Marks an upload in progress until one of the callbacks clears the flag.
        uploading.set(true);
        // Takes every stored log, not only the unuploaded ones that recordRequest counted for its
        // threshold.
        final List<NetLogEntry> logs = NetLogUtils.getAllLogs();
        JSONArray jsonArray = new JSONArray();
        // Each entry becomes one object in the array, with reqTime and resTime formatted from the
        // stored epoch milliseconds.
        for (NetLogEntry logEntry : logs) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appId", logEntry.appId);
                jsonObject.put("appName", logEntry.appName);
                jsonObject.put("sysId", logEntry.sysId);
                jsonObject.put("sysName", logEntry.sysName);
                jsonObject.put("userName", logEntry.userName);
                jsonObject.put("userId", logEntry.userId);
                jsonObject.put("realName", logEntry.realName);
                jsonObject.put("userAgent", logEntry.userAgent);
                jsonObject.put("method", logEntry.method);
                jsonObject.put("netType", logEntry.netType);
                jsonObject.put("resource", logEntry.resource);
                jsonObject.put("request", logEntry.request);
                jsonObject.put("response", logEntry.response);
                jsonObject.put("reqTime", DateUtils.format(new Date(logEntry.createdTime), ""));
                jsonObject.put("resTime", DateUtils.format(new Date(logEntry.endTime), ""));
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The JSON array text is sent as UTF-8 application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray
                .toString());
        return ApiClient.getInstance().createService(ApiService.class)
                .postForBaseBean(AppConfig.baseUrl + "/log/mobile/api/app/v1/requsetLogs", body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        // Deletes exactly the captured snapshot, so entries inserted during the
                        // upload remain for the next batch.
                        NetLogUtils.deleteLogs(logs);
                        uploading.set(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On failure the logs stay stored, and clearing the flag lets the next
                        // recordRequest retry them.
                        uploading.set(false);
                    }
                });
    }

    /**
     * extra is stored as respCode, which is not part of the uploaded JSON. reqTime and resTime are
     * epoch milliseconds kept as createdTime and endTime.
     */
    public Disposable recordRequest(String method, String resource, String request, String response, String extra,
                                    long reqTime, long resTime) {
        NetLogEntry log = new NetLogEntry();
        log.appId = AppConfig.appId;
        log.appName = AppUtil.getAppName(AppHelper.getApplication());
        log.sysId = AccountInfo.getSysId();
        log.sysName = AccountInfo.getSysName();
        log.userName = AccountInfo.getLoginPhone();
        log.userId = AccountInfo.getUserId();
        log.realName = AccountInfo.getRealName();
        log.userAgent = AccountInfo.getDeviceType();
        log.method = method;
        log.resource = resource;
        log.request = request;
        log.response = response;
        log.netType = NetworkUtils.getNetworkType(AppHelper.getApplication());
        log.respCode = extra;
        log.createdTime = reqTime;
        log.endTime = resTime;
        log.isUpload = 0;
        // The entry is inserted before counting, so it is included in the threshold check.
        NetLogUtils.insertLog(log);

        // get() is a cheap pre-check, and the later compareAndSet lets only one of several threads
        // that pass it start the upload. For example, with four entries pending and no upload
        // running, this call's entry makes five and it claims the flag.
        List<NetLogEntry> logs = NetLogUtils.getUnuploadedLogs();
        // 未上传的日志数达到5条或者超过10分钟未上传则上传
        if (!uploading.get() && (logs.size() >= 5 || isStale(logs)) && uploading.compareAndSet(false, true)) {

            return uploadPendingRequestLogs();
        }
        // Returns null when no upload starts, either because the threshold was not met or because
        // another upload holds the flag.
        return null;
    }

    /**
     * Expects a non-empty list, and uses the last entry's request time. An entry more than 600000
     * ms (ten minutes) old counts as stale.
     */
    public boolean isStale(List<NetLogEntry> logs) {
        // 根据末尾日志来判断
        long reqTime = logs.get(logs.size() - 1).createdTime;
        if ((System.currentTimeMillis() - reqTime) > (10 * 60 * 1000)) {
            return true;
        }
        return false;
    }

}
