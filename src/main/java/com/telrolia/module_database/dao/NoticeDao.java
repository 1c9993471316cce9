package com.telrolia.module_database.dao;

import com.telrolia.module_database.db.entity.Notice;

import java.util.List;

/**
 * The ByKeys methods identify one menu by userId, appId and menuId together. Callers treat a null
 * from findByKeys as no stored row.
 */
public interface NoticeDao {

    List<Notice> findByAppIdAndDepId(String appId, String depId);

    List<Notice> findByDepIdAndUserId(String depId, String userId);

    List<Notice> findByUserIdAndAppId(String userId, String appId);

    List<Notice> findByGroupIdAndUser(String groupId, String userId);

    void insert(Notice workbenchMenu);

    void insertAll(List<Notice> workbenchMenu);

    void delete(Notice workbenchMenu);

    List<Notice> findVisible(String appId, String userId);

    List<Notice> findByMenuType(String menuType, String userId);

    void updateMarkAllReadIds(String userId, String appId, String menuId);

    Notice findByKeys(String userId, String appId, String menuId);

    void updateStatus(String userId, String appId, String menuId, int status);

    void markDeleted(String userId, String appId, String menuId);
}
