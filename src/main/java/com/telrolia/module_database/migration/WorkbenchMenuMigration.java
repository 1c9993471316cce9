/*
 * Replaces the workbenchmenu table with a new column layout when moving between the two schema
 * versions passed to the constructor. It renames the current table aside, creates the new table,
 * and drops the renamed copy, strictly in that order.
 */
package com.telrolia.module_database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 工作台菜单Table 变更
 * 旧表改名后按新结构建表，再删除旧表，旧表数据不会拷贝到新表
 */
public class WorkbenchMenuMigration extends Migration {

    public WorkbenchMenuMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Renaming first frees the name. Without it, CREATE TABLE IF NOT EXISTS would find the old
        // table and do nothing, leaving the old layout in place. If workbenchmenu does not exist,
        // this statement throws and the later steps do not run.
        database.execSQL("alter table 'workbenchmenu' rename to 'workbenchmenu_old_20190107'");
        database.execSQL("CREATE TABLE IF NOT EXISTS 'workbenchmenu' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "'appId' TEXT, 'depId' TEXT, 'groupId' TEXT, 'groupName' TEXT, 'groupSort' INTEGER NOT NULL, " +
                "'menuId' TEXT, 'menuParentId' TEXT, 'iconUrl' TEXT, 'name' TEXT, 'route' TEXT, 'url' TEXT, " +
                "'menuType' INTEGER NOT NULL, 'menuSort' INTEGER NOT NULL, 'andPkg' TEXT, 'andApkUrl' TEXT, " +
                "'andScheme' TEXT, 'userId' TEXT, 'status' INTEGER NOT NULL)");
        // The renamed table is dropped last, once the new table exists, since nothing reads from
        // it.
        database.execSQL("drop table 'workbenchmenu_old_20190107'");
    }
}
