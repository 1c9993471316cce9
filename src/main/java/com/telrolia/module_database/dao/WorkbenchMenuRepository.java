package com.telrolia.module_database.dao;

import com.telrolia.module_database.AppDatabase;
import com.telrolia.module_database.db.entity.Notice;

import java.util.List;

/**
 * These are static helpers. Every call fetches the database instance through
 * AppDatabase.getInstance() and its DAO again.
 */
public class WorkbenchMenuRepository {

    public static List<Notice> queryByAppAndDep(String appId, String depId) {
        return AppDatabase.getInstance().getNoticeDao().findByAppIdAndDepId(appId, depId);
    }

    public static List<Notice> queryByGroup(String groupId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findByGroupIdAndUser(groupId, userId);
    }

    public static List<Notice> queryByUser(String userId, String appId) {
        return AppDatabase.getInstance().getNoticeDao().findByUserIdAndAppId(userId, appId);
    }

    public static List<Notice> queryVisible(String appId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findVisible(appId, userId);
    }

    public static int countByAppAndDep(String appId, String depId) {
        return AppDatabase.getInstance().getNoticeDao().findByDepIdAndUserId(appId, depId).size();
    }

    /**
     * This returns null on an empty result. Otherwise it returns the first row in the order the
     * query yields.
     */
    public static Notice findFirstByKeys(String userId, String menuId) {
        List<Notice> menus = queryByUser(userId, menuId);
        if (menus.size() == 0) {
            return null;
        }
        return menus.get(0);
    }

    /**
     * This is an upsert keyed by userId, appId and menuId. A new menu is inserted as given. An
     * existing one is replaced, and the stored status is kept over the incoming value.
     */
    public static void save(String userId, String appId, Notice workbenchMenu) {
        Notice local = findByKeys(userId, appId, workbenchMenu.noticeId);
        if (local == null) {
            AppDatabase.getInstance().getNoticeDao().insert(workbenchMenu);
        } else {
            // Delete and insert share one transaction, so a failing insert cannot leave the menu
            // removed.
            AppDatabase.getInstance().beginTransaction();
            try {
                // 放lagacy status
                workbenchMenu.isRead = local.isRead;
                AppDatabase.getInstance().getNoticeDao().delete(local);
                AppDatabase.getInstance().getNoticeDao().insert(workbenchMenu);
                AppDatabase.getInstance().setTransactionSuccessful();
            } finally {
                AppDatabase.getInstance().endTransaction();
            }
        }
    }

    /**
     * This skips the per-row lookup that save does. Incoming status values are written as they
     * are, and existing rows are not replaced.
     */
    public static void saveAll(List<Notice> workbenchMenuList) {
        AppDatabase.getInstance().getNoticeDao().insertAll(workbenchMenuList);
    }

    public static void updateStatusByKeys(String userId, String appId, String menuId, int status) {
        AppDatabase.getInstance().getNoticeDao().updateStatus(userId, appId, menuId, status);
    }

    public static void removeByKeys(String userId, String appId, String menuId) {
        AppDatabase.getInstance().getNoticeDao().markDeleted(userId, appId, menuId);
    }

    public static Notice findByKeys(String userId, String appId, String menuId) {
        return AppDatabase.getInstance().getNoticeDao().findByKeys(userId, appId, menuId);
    }

    public static void hideByKeys(String userId, String appId, String menuId) {
        AppDatabase.getInstance().getNoticeDao().updateMarkAllReadIds(userId, appId, menuId);
    }

    public static List<Notice> queryByMenuType(String menuType, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findByMenuType(menuType, userId);
    }
}
