/*
 * Supplies data for the personal centre: update info from AppConfig.updateUrl, APK downloads that
 * report progress to a listener, and the workbench menu. The menu comes either from the server or
 * from a JSON cache in preferences. saveWorkbenchCache writes that cache and getWorkbenchCache
 * reads it under the same key, built from the login phone so each account keeps its own copy.
 */
package com.telrolia.module_me;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_me.service.MineApi;
import com.telrolia.module_me.util.AccountUtils;
import com.telrolia.net.download.ProgressListener;
import com.telrolia.util.SpUtils;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

public class MeModel extends BaseModel2 {

    public Flowable<UpdateInfo> getUpdateInfo() {
        return ApiClient.getInstance()
                .createService(ApiService.class)
                .checkUpdate(AppConfig.updateUrl);
    }

    /**
     * The listener is handed to the client factory along with the service, so the download reports
     * progress through it to MeFragment.onProgress.
     */
    public Flowable<ResponseBody> downloadApk(ProgressListener listener, String apkUrl) {
        return ApiClient.getInstance()
                .createServiceWithHandler(listener, ApiService.class)
                .downloadFile(apkUrl);
    }

    public Flowable<MineWorkbench> getWorkbenchCache() {
        // For login phone P the key is me_mine_workbench_P, the same key saveWorkbenchCache
        // writes.
        String cacheKey = "me_mine_workbench_" + AccountUtils.getLoginPhone();
        Object o = SpUtils.get(AppHelper.getApplication(), cacheKey, "");
        String value = o.toString();
        // With no cached value an empty MineWorkbench is emitted instead of an error, so
        // subscribers always receive one item.
        if (TextUtils.isEmpty(value)) {
            return Flowable.just(new MineWorkbench());
        }
        // Gson parses the stored JSON back into the type saveWorkbenchCache serialized.
        MineWorkbench mineWorkbench = new Gson().fromJson(value,
                new TypeToken<MineWorkbench>() {
                }.getType());
        return Flowable.just(mineWorkbench);
    }

    public Flowable<MineWorkbench> requestWorkbench() {
        // The endpoint sits under AccountUtils.getApiUrl() and is queried with the sysId and
        // userId that AccountUtils provides.
        String apiUrl = AccountUtils.getApiUrl();
        String url = apiUrl + "/ecloud/api/v1/workbench/mine";
        return ApiClient.getInstance().createService(MineApi.class)
                .getWorkbench(url, AccountUtils.getSysId(), AccountUtils.getUserId());
    }

    public void saveWorkbenchCache(MineWorkbench mineWorkbench) {
        String cacheKey = "me_mine_workbench_" + AccountUtils.getLoginPhone();
        SpUtils.put(AppHelper.getApplication(), cacheKey, new Gson().toJson(mineWorkbench));
    }
}
