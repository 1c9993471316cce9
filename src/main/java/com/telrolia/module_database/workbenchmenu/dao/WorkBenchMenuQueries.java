/*
 * Static helpers that reach WorkBenchMenuDao through AppDatabase.getInstance() and shape its rows
 * for callers. loadGroups runs queryGroups once and then queryGroupMenus once per group, putting
 * each result into a MenuGroup. replaceMenus replaces the stored menus by running deleteMenus and
 * then insertMenus inside one outer transaction.
 */
package com.telrolia.module_database.workbenchmenu.dao;

import com.telrolia.module_database.AppDatabase;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchMenuQueries {

    /**
     * 加载工作台分组菜单
     *
     * @param appId     应用ID
     * @param departId  组织ID
     * @param accountId 用户ID
     * @return 分组菜单
     */
    public static List<MenuGroup> loadGroups(String appId, String departId, String accountId) {
        List<MenuGroup> menuGroups = new ArrayList<>();
        // 分组数据列表
        List<WorkBenchMenu> groupMenus = queryGroups(appId, departId, accountId);
        try {
            for (WorkBenchMenu groupMenu : groupMenus) {
                MenuGroup menuGroup = new MenuGroup();
                menuGroup.groupName = groupMenu.groupName;
                menuGroup.groupId = groupMenu.groupId;
                // 查询分组下的菜单
                List<WorkBenchMenu> groupList = queryGroupMenus(appId, departId, accountId, menuGroup.groupId);
                menuGroup.menus = groupList;
                menuGroups.add(menuGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menuGroups;
    }

    /**
     * Holds one group: groupId and groupName come from the grouped row, and menus comes from
     * queryGroupMenus.
     */
    public static class MenuGroup {
        public String groupId;
        public String groupName;
        public List<WorkBenchMenu> menus;
    }

    public static List<WorkBenchMenu> queryGroups(String appId, String departId, String accountId) {
        return AppDatabase.getInstance().getWorkBenchMenuDao().queryGroups(appId, departId, accountId);
    }

    public static List<WorkBenchMenu> queryGroupMenus(String appId, String departId, String accountId, String groupId) {
        return AppDatabase.getInstance().getWorkBenchMenuDao().queryGroupMenus(appId, departId, accountId, groupId);
    }

    public static List<WorkBenchMenu> queryChildMenus(String appId, String departId, String accountId, String menuParentId) {
        return AppDatabase.getInstance().getWorkBenchMenuDao().queryChildMenus(appId, departId, accountId, menuParentId);
    }

    /**
     * 替换工作台菜单数据
     *
     * @param appId     应用ID
     * @param departId  组织ID
     * @param accountId 用户ID
     * @param menuList  菜单列表
     */
    public static void replaceMenus(String appId, String departId, String accountId, List<WorkBenchMenu> menuList) {
        // The outer transaction makes the delete and the insert commit together; if insertMenus
        // throws, the delete is rolled back too and the exception reaches the caller. Rows in
        // menuList keep their own appId, depId and userId, which are not checked against the three
        // arguments.
        AppDatabase.getInstance().runInTransaction(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance().getWorkBenchMenuDao().deleteMenus(appId, departId, accountId);
                AppDatabase.getInstance().getWorkBenchMenuDao().insertMenus(menuList);
            }
        });
    }
}
