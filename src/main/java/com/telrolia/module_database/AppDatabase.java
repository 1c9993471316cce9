/*
 * Declares the business database file ecloud.db, with the notice, work notice and workbench menu
 * tables at schema version 3. getInstance serves one shared Room instance, built on the
 * application object that AppHelper returns.
 */
package com.telrolia.module_database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_database.dao.NoticeDao;
import com.telrolia.module_database.dao.WorkNoticeDao;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_database.migration.WorkNoticeMigration;
import com.telrolia.module_database.migration.WorkbenchMenuMigration;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuDao;

/**
 * 业务数据库：通告、工作通知和工作台菜单
 * version 2: workbenchmenu 表变更; version 3: 新建 worknotice 表
 */
@Database(entities = {Notice.class, WorkNotice.class, WorkBenchMenu.class}, version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "ecloud.db";

    // Volatile so the lock-free first check in getInstance sees only a completed instance.
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The migrations chain. A version 1 file goes 1 to 2 and then 2 to 3, and a
                    // version 2 file runs only 2 to 3. Any version with no path, such as a
                    // downgrade from 4, fails the open.
                    instance = Room.databaseBuilder(AppHelper.getApplication(), AppDatabase.class, DB_NAME)
                            .addMigrations(new WorkbenchMenuMigration(1, 2), new WorkNoticeMigration(2, 3))
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract NoticeDao getNoticeDao();

    public abstract WorkNoticeDao getWorkNoticeDao();

    public abstract WorkBenchMenuDao getWorkBenchMenuDao();
}
