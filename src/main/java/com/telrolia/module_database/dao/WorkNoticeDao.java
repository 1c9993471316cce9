package com.telrolia.module_database.dao;

import com.telrolia.module_database.db.entity.WorkNotice;

import java.util.List;

/**
 * A notice is identified by sysId, userId and workNoticeId. markAllRead applies to every notice of
 * one sysId and userId.
 */
public interface WorkNoticeDao {

    WorkNotice findByKeys(String sysId, String userId, String workNoticeId);

    void insert(WorkNotice workNotice);

    void delete(WorkNotice workNotice);

    void insertAll(List<WorkNotice> workNotices);

    List<WorkNotice> findAllBySysAndUser(String sysId, String userId);

    void markAllRead(String sysId, String userId);
}
