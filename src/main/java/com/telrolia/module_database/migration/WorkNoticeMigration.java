/*
 * Creates the worknotice table when moving between the two schema versions passed to the
 * constructor, with the same fifteen columns that WorkNoticeDaoImpl binds and reads. Because of IF
 * NOT EXISTS, a database that already has the table keeps it and its rows, and the step does not
 * fail.
 */
package com.telrolia.module_database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 新建工作通知Table
 */
public class WorkNoticeMigration extends Migration {

    public WorkNoticeMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // createdTime and isRead are NOT NULL, matching the primitive fields that the insert
        // always binds.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'worknotice' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "'sysId' TEXT, 'userId' TEXT, 'workNoticeId' TEXT, 'workNoticeTypeId' TEXT, " +
                "'workNoticeTypeName' TEXT, 'workNoticeTypeIcon' TEXT, 'avatorUrl' TEXT, " +
                "'senderName' TEXT, 'noticeUrl' TEXT, 'title' TEXT, 'content' TEXT, " +
                "'extraContent' TEXT, 'createdTime' INTEGER NOT NULL,'isRead' INTEGER NOT NULL)");
    }
}
