package com.telrolia.module_workbench.menu;

import android.content.Intent;

import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;

public interface WorkBenchView extends BaseView2 {


    /**
     * 显示下载进度
     *
     * @param bytesRead     已下载的字节数
     * @param contentLength 总字节数
     * @param done          是否完成
     */
    void showDownloadProgress(long bytesRead, long contentLength, boolean done);

    //关闭下载进度框
    void dismissDownloadProgress();

    /**
     * 打开子组
     *
     * @param workBenchMenu 用于创建子组
     */
    void openSubGroup(WorkBenchMenu workBenchMenu);

    void startActivity(Intent intent);


    /**
     * 处理点击菜单项目
     *
     * @param workBenchMenu 用于路由跳转
     */
    void handleMenuClick(WorkBenchMenu workBenchMenu);
}
