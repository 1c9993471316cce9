/*
 * Static helpers that reach the netlog table through the DAO held by the AppDatabase singleton, so
 * callers need no database reference; each call forwards to one DAO method and returns its result
 * unchanged.
 */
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
     * Always adds a new row.
     */
    public static void insertLog(NetLogEntry log) {
        AppDatabase.getInstance().netLogDao().insert(log);
    }

    /**
     * Removes the given rows by id.
     */
    public static void deleteLogs(List<NetLogEntry> logs) {
        AppDatabase.getInstance().netLogDao().deleteAll(logs);
    }

    public static List<NetLogEntry> getAllLogs() {
        return AppDatabase.getInstance().netLogDao().getAll();
    }

    public static List<NetLogEntry> getUnuploadedLogs() {
        return AppDatabase.getInstance().netLogDao().getUnuploaded();
    }
}
