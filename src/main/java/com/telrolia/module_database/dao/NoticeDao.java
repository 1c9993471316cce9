package com.telrolia.module_database.dao;

import com.telrolia.module_database.db.entity.Notice;

import java.util.List;

/**
 * The ByKeys methods identify one notice by sysId, userId and noticeId together. Callers treat a null
 * from findByKeys as no stored row.
 */
public interface NoticeDao {

    List<Notice> findUnconfirmed(String sysId, String userId);

    List<Notice> findPending(String sysId, String userId);

    List<Notice> findAll(String sysId, String userId);

    List<Notice> findReceived(String sysId, String userId);

    void insert(Notice notice);

    void insertAll(List<Notice> notices);

    void delete(Notice notice);

    List<Notice> findUnread(String sysId, String userId);

    List<Notice> findSent(String sysId, String userId);

    void markRead(String sysId, String userId, String noticeId);

    Notice findByKeys(String sysId, String userId, String noticeId);

    void updateConfirmCount(String sysId, String userId, String noticeId, int hasConfirmCount);

    void markConfirmed(String sysId, String userId, String noticeId);
}
