/*
 * Static wrappers over the notice DAO reached through AppDatabase.getInstance(), with reads and
 * updates scoped by sysId and userId. Most methods forward a single DAO call. findLatest picks the
 * first row of queryAll, and save chooses between a plain insert and a replace that keeps the
 * stored read flag.
 */
package com.telrolia.module_database.dao;

import com.telrolia.module_database.AppDatabase;
import com.telrolia.module_database.db.entity.Notice;

import java.util.List;

public class NoticeRepository {

    public static List<Notice> queryUnconfirmed(String sysId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findUnconfirmed(sysId, userId);
    }

    public static List<Notice> queryReceived(String sysId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findReceived(sysId, userId);
    }

    public static List<Notice> queryAll(String sysId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findAll(sysId, userId);
    }

    public static List<Notice> queryUnread(String sysId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findUnread(sysId, userId);
    }

    /**
     * Loads the whole pending list only to take its size, so the cost grows with the number of
     * pending rows.
     */
    public static int countPending(String sysId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findPending(sysId, userId).size();
    }

    public static Notice findLatest(String sysId, String userId) {
        List<Notice> notices = queryAll(sysId, userId);
        // Returns null when the user has no notices; otherwise the first row in whatever order
        // findAll returns them.
        if (notices.size() == 0) {
            return null;
        }
        return notices.get(0);
    }

    /**
     * This is an upsert keyed by sysId, userId and noticeId. A new notice is inserted as given. An
     * existing one is replaced, and the stored status is kept over the incoming value.
     */
    public static void save(String sysId, String userId, Notice notice) {
        // A null result means no stored row has these three keys, so the notice is new.
        Notice local = findByKeys(sysId, userId, notice.noticeId);
        if (local == null) {
            AppDatabase.getInstance().getNoticeDao().insert(notice);
        } else {
            // Delete and insert share one transaction, so a failing insert cannot leave the notice
            // removed.
            AppDatabase.getInstance().beginTransaction();
            try {
                // 放lagacy status
                notice.isRead = local.isRead;
                // The old row is removed before the new one goes in; setTransactionSuccessful is
                // reached only after both calls return.
                AppDatabase.getInstance().getNoticeDao().delete(local);
                AppDatabase.getInstance().getNoticeDao().insert(notice);
                AppDatabase.getInstance().setTransactionSuccessful();
            } finally {
                AppDatabase.getInstance().endTransaction();
            }
        }
    }

    /**
     * Inserts the list as given, without the lookup and read-flag carry-over that save does, so a
     * stored read state is not kept here.
     */
    public static void saveAll(List<Notice> notices) {
        AppDatabase.getInstance().getNoticeDao().insertAll(notices);
    }

    public static void updateConfirmCount(String sysId, String userId, String noticeId, int confirmCount) {
        AppDatabase.getInstance().getNoticeDao().updateConfirmCount(sysId, userId, noticeId, confirmCount);
    }

    public static void markConfirmed(String sysId, String userId, String noticeId) {
        AppDatabase.getInstance().getNoticeDao().markConfirmed(sysId, userId, noticeId);
    }

    public static Notice findByKeys(String sysId, String userId, String noticeId) {
        return AppDatabase.getInstance().getNoticeDao().findByKeys(sysId, userId, noticeId);
    }

    public static void markRead(String sysId, String userId, String noticeId) {
        AppDatabase.getInstance().getNoticeDao().markRead(sysId, userId, noticeId);
    }

    public static List<Notice> querySent(String sysId, String userId) {
        return AppDatabase.getInstance().getNoticeDao().findSent(sysId, userId);
    }
}
