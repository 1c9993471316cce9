/*
 * Model layer that starts APK downloads for the workbench presenter.
 */
package com.telrolia.module_workbench.menu;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.net.download.ProgressListener;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

public class WorkBenchModel extends BaseModel2 {

    /**
     * 下载安装包
     *
     * @param listener   下载进度监听器
     * @param downLoadUrl 下载服务器地址
     * @return 服务器响应observable
     */
    public Flowable<ResponseBody> downloadApk(ProgressListener listener, String downLoadUrl) {
        // The service is built with the progress listener, so reads of the returned body report
        // progress back to it.
        return ApiClient.getInstance().createServiceWithHandler(listener, ApiService.class).downloadFile(downLoadUrl);
    }
}
