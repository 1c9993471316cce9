/*
 * Callbacks that WorkbenchPresenter uses to report menu loading to the screen: showMenus for
 * groups, showLoading on success, showEmpty for no groups and showLoadFailed on errors.
 */
package com.telrolia.module_workbench;

import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_workbench.menu.WorkBenchView;

import java.util.List;

public interface WorkbenchView extends WorkBenchView {
    /**
     * 展示菜单数据。
     *
     * @param groups 工作台菜单分组
     */
    void showMenus(List<WorkBenchMenuQueries.MenuGroup> groups);

    /**
     * 刷新成功。
     */
    void showLoading();

    /**
     * 空数据。
     */
    void showEmpty();

    /**
     * 加载失败了。
     */
    void showLoadFailed();
}
