package com.telrolia.module_database.dao;

import com.telrolia.module_database.db.entity.WorkNotice;

import java.util.List;

/**
 * A notice is identified by sysId, userId and workNoticeId. markRead applies to every notice of
 * one sysId and userId.
 */
public interface WorkNoticeDao {

    WorkNotice findByKeys(String sysId, String userId, String workNoticeId);

    void insert(WorkNotice workbenchMenu);

    void delete(WorkNotice workbenchMenu);

    void insertAll(List<WorkNotice> workbenchMenu);

    List<WorkNotice> findAllBySysAndUser(String sysId, String userId);

    void markRead(String sysId, String userId);
}
