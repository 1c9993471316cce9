/*
 * Defines the log database file log.db, which holds the login/quit, module access and network log
 * tables. getInstance hands out one shared Room instance, and the DAOs are then read from that
 * instance.
 */
package com.telrolia.log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.telrolia.log.dao.LoginQuitLogDao;
import com.telrolia.log.dao.ModuleAccessLogDao;
import com.telrolia.log.dao.NetLogDao;
import com.telrolia.log.entity.LoginLog;
import com.telrolia.log.entity.ModuleAccessLog;
import com.telrolia.log.entity.NetLogEntry;

/**
 * 日志数据库：登录/退出、模块访问和网络请求日志
 */
@Database(entities = {LoginLog.class, ModuleAccessLog.class, NetLogEntry.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "log.db";

    // Volatile so that the unlocked first check in getInstance never sees a half-built instance.
    private static volatile AppDatabase instance;

    /**
     * AppContextHolder.setContext must have been called first.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The builder adds no migrations and no destructive fallback, so a file at any
                    // other schema version fails to open.
                    instance = Room.databaseBuilder(AppContextHolder.getContext(), AppDatabase.class, DB_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract LoginQuitLogDao loginQuitLogDao();

    public abstract ModuleAccessLogDao moduleAccessLogDao();

    public abstract NetLogDao netLogDao();
}
