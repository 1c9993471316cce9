/*
 * Static entry points over the shared AppDatabase instance's WorkNoticeDao. save first reads the
 * stored row by sysId, userId and workNoticeId. When that row exists, save replaces it within one
 * transaction and carries over its read flag. findLatest takes the head of the list that queryAll
 * returns.
 */
package com.telrolia.module_database.dao;

import com.telrolia.module_database.AppDatabase;
import com.telrolia.module_database.db.entity.WorkNotice;

import java.util.List;

public class WorkNoticeRepository {

    public static List<WorkNotice> queryAll(String sysId, String userId) {
        return AppDatabase.getInstance().getWorkNoticeDao().findAllBySysAndUser(sysId, userId);
    }

    /**
     * 查找符合锁输入条件的第一条
     *
     * @param sysId 系统ID
     * @param userId 用户ID
     * @return 第一条工作通知，没有时返回 null
     */
    public static WorkNotice findLatest(String sysId, String userId) {
        // queryAll sorts by createdTime descending, so index 0 is the newest notice. For example,
        // notices created at 100 and 200 give the one created at 200.
        List<WorkNotice> notices = queryAll(sysId, userId);
        if (notices.size() == 0) {
            return null;
        }
        return notices.get(0);
    }

    /**
     * 保存一个工作台消息
     *
     * @param sysId 系统ID
     * @param userId 用户ID
     * @param workNotice 工作台消息
     */
    public static void save(String sysId, String userId, WorkNotice workNotice) {
        WorkNotice local = findByKeys(sysId, userId, workNotice.workNoticeId);
        if (local == null) {
            AppDatabase.getInstance().getWorkNoticeDao().insert(workNotice);
        } else {
            // Delete and insert share one outer transaction, so a failure in either step leaves
            // the old row in place instead of losing it.
            AppDatabase.getInstance().beginTransaction();
            try {
                // 保留旧记录的已读状态
                workNotice.isRead = local.isRead;
                // The old row is removed by its stored id. The new notice is then inserted with
                // its own id, which gets a fresh value when it is 0.
                AppDatabase.getInstance().getWorkNoticeDao().delete(local);
                AppDatabase.getInstance().getWorkNoticeDao().insert(workNotice);
                AppDatabase.getInstance().setTransactionSuccessful();
            } finally {
                AppDatabase.getInstance().endTransaction();
            }
        }
    }

    /**
     * Inserts without the lookup that save does. A notice whose id is already stored aborts the
     * whole batch.
     */
    public static void saveAll(List<WorkNotice> workNotices) {
        AppDatabase.getInstance().getWorkNoticeDao().insertAll(workNotices);
    }

    public static WorkNotice findByKeys(String sysId, String userId, String workNoticeId) {
        return AppDatabase.getInstance().getWorkNoticeDao().findByKeys(sysId, userId, workNoticeId);
    }

    /**
     * This marks all notices of this system and user read.
     */
    public static void markAllRead(String sysId, String userId) {
        AppDatabase.getInstance().getWorkNoticeDao().markAllRead(sysId, userId);
    }

}
