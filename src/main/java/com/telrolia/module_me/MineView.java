package com.telrolia.module_me;

import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_me.api.bean.MineWorkbench;

import java.util.List;

/**
 * "我的"页面的 view.
 */
public interface MineView extends BaseView2 {
    /**
     * 显示更新弹框
     * @param updateInfo 需要更新的信息
     * @param isCustom true说明当前sysId在白名单中
     */
    void showUpdateDialog(UpdateInfo updateInfo, boolean isCustom);

    /**
     * 已是最新版本
     */
    void showNoUpdate();

    /**
     * 显示工作台列表。
     *
     * @param dataBeans data
     */
    void showWorkbench(List<MineWorkbench.DataBean> dataBeans);

    /**
     * 没有找到相应的路由
     */
    void showRouteNotFound();

    /**
     * 隐藏下载
     */
    void hideDownloading();

    /**
     * 条目暂未开放。
     */
    void showNotAvailable();


    /**
     * 无效参数
     */
    void showInvalidParams();
}
