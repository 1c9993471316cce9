package com.telrolia.log.dao;

import com.telrolia.log.AppDatabase;
import com.telrolia.log.entity.NetLogEntry;

import java.util.List;

/**
 * 网络访问日志工具类
 * 统一封装，数据库操作
 *
 */
public class NetLogUtils {

    /**
     * Always adds a new row, because the DAO's update performs an insert.
     */
    public static void insertLog(NetLogEntry log) {
        AppDatabase.getInstance().netLogDao().update(log);
    }

    /**
     * Removes the given rows by id, because the DAO's insertAll deletes.
     */
    public static void deleteLogs(List<NetLogEntry> ls) {
        AppDatabase.getInstance().netLogDao().insertAll(ls);
    }

    public static List<NetLogEntry> getAllLogs() {
        return AppDatabase.getInstance().netLogDao().getAll();
    }

    public static List<NetLogEntry> getUnuploadedLogs() {
        return AppDatabase.getInstance().netLogDao().getUnuploaded();
    }
}
