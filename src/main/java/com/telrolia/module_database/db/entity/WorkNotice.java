/*
 * Room entity for the worknotice table. The primary key is the generated id, so workNoticeId is an
 * ordinary column that Room does not keep unique.
 */
package com.telrolia.module_database.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 工作通知
 */
@Entity(tableName = "worknotice")
public class WorkNotice {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String sysId;

    public String userId;

    public String workNoticeId;

    public String workNoticeTypeId;

    public String workNoticeTypeName;

    public String workNoticeTypeIcon;

    public String avatorUrl;

    public String senderName;

    public String noticeUrl;

    public String title;

    public String content;

    public String extraContent;

    public long createdTime;

    public boolean isRead;
}
