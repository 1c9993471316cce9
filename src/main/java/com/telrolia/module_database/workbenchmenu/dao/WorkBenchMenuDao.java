/*
 * Declares the stored-menu operations: a batch insert, three reads filtered by appId, depId and
 * userId (grouped, per group, per parent), and a delete keyed by the same three ids.
 */
package com.telrolia.module_database.workbenchmenu.dao;

import com.telrolia.module_database.workbench.model.WorkBenchMenu;

import java.util.List;

public interface WorkBenchMenuDao {

    void insertMenus(List<WorkBenchMenu> menuList);

    List<WorkBenchMenu> queryGroups(String appId, String depId, String userId);

    List<WorkBenchMenu> queryGroupMenus(String appId, String depId, String userId, String groupId);

    List<WorkBenchMenu> queryChildMenus(String appId, String depId, String userId, String menuParentId);

    void deleteMenus(String appId, String depId, String userId);
}
