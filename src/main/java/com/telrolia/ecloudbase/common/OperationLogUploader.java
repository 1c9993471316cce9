/*
 * Records module access events locally and uploads them in batches. recordOperation stores a
 * ModuleAccessLog and then checks the unuploaded set. When that set holds five or more entries, or
 * isStale reports its last entry older than ten minutes, every unuploaded entry is posted as one
 * JSON array. Success marks the sent entries with isUpload = 1 through the store. Failure is only
 * logged, so the entries stay unuploaded and go out with a later batch.
 */
package com.telrolia.ecloudbase.common;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.log.dao.ModuleAccessLogStore;
import com.telrolia.log.entity.ModuleAccessLog;
import com.telrolia.util.AppUtil;
import com.telrolia.util.DateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationLogUploader {

    private static OperationLogUploader instance;

    public static OperationLogUploader getInstance() {
        if (instance == null) {
            synchronized (OperationLogUploader.class) {
                if (instance == null) {
                    instance = new OperationLogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * The list is captured once, and the success callback marks exactly these entries, not ones
     * inserted while the request is in flight.
     */
    private static Disposable uploadPendingOperationLogs() {
        final List<ModuleAccessLog> logs = ModuleAccessLogStore.getUnuploaded();
        JSONArray jsonArray = new JSONArray();
        // Each entry becomes one object in the array. An entry whose puts throw is not added to
        // the array.
        for (ModuleAccessLog log : logs) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appId", log.appId);
                jsonObject.put("appName", log.appName);
                jsonObject.put("sysId", log.sysId);
                jsonObject.put("sysName", log.sysName);
                jsonObject.put("userName", log.userName);
                jsonObject.put("realName", log.realName);
                jsonObject.put("userId", log.userId);
                jsonObject.put("realName", log.realName);
                jsonObject.put("vcName", log.vcName);
                jsonObject.put("moduleName", log.moduleName);
                jsonObject.put("className", log.className);
                jsonObject.put("route", log.route);
                jsonObject.put("url", log.url);
                jsonObject.put("lastTime", DateUtils.format(new Date(log.createdTime), ""));
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray
                .toString());
        // The request and callbacks run on the io scheduler, and the returned Disposable can
        // cancel the upload.
        return ApiClient.getInstance().createService(ApiService.class)
                .postForBaseBean(AppConfig.baseUrl + "/log/mobile/api/app/v1/operationLogs", body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        // Each sent entry's flag is set in memory and then persisted one by one
                        // through update.
                        for (ModuleAccessLog logEntry : logs) {
                            logEntry.isUpload = 1;
                            ModuleAccessLogStore.update(logEntry);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public Disposable
    recordOperation(String moduleName, String vcName, String route, String url) {
        // Fields come from AppConfig and AccountInfo; the caller supplies moduleName, vcName,
        // route and url.
        ModuleAccessLog aLog = new ModuleAccessLog();
        aLog.appId = AppConfig.appId;
        aLog.appName = AppUtil.getAppName(AppHelper.getApplication());
        aLog.sysId = AccountInfo.getSysId();
        aLog.sysName = AccountInfo.getSysName();
        aLog.userName = AccountInfo.getLoginPhone();
        aLog.userId = AccountInfo.getUserId();
        aLog.realName = AccountInfo.getRealName();
        aLog.vcName = vcName;
        aLog.moduleName = moduleName;
        aLog.route = route;
        aLog.url = url;
        aLog.createdTime = System.currentTimeMillis();
        aLog.isUpload = 0;
        // The entry is stored before the threshold check, so it is counted in the list read next.
        ModuleAccessLogStore.insert(aLog);

        // For example, with four entries already pending, this insert makes five, and the batch is
        // posted.
        List<ModuleAccessLog> logs = ModuleAccessLogStore.getUnuploaded();
        // 未上传的日志数达到5条或者超过10分钟未上传则上传
        if (logs.size() >= 5 || isStale(logs)) {
            return uploadPendingOperationLogs();
        }
        // Returns null when no upload starts, so callers must allow a null Disposable.
        return null;
    }

    /**
     * Expects at least one element, and judges age from whichever entry the store returns last. 10
     * * 60 * 1000 is 600000 ms: an entry 600001 ms old is stale, while one exactly 600000 ms old
     * is not.
     */
    public boolean isStale(List<ModuleAccessLog> logs) {
        // 根据末尾日志来判断
        long lastTime = logs.get(logs.size() - 1).createdTime;
        if ((System.currentTimeMillis() - lastTime) > (10 * 60 * 1000)) {
            return true;
        }
        return false;
    }

}
