/*
 * Room entity for the notice table. The generated id is the primary key; noticeId together with
 * sysId and userId is what NoticeRepository uses to find a row. remark and isSender are @Ignore,
 * so they are never stored as columns.
 */
package com.telrolia.module_database.db.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 通告
 */
@Entity(tableName = "notice")
public class Notice {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String noticeId;

    public String userId;

    public String sysId;

    public String depId;

    public String senderId;

    public String senderName;

    public String senderSex;

    public String senderDepPath;

    public String noticeType;

    public String title;

    public String content;

    public int receiptTotal;

    public int hasConfirmCount;

    public boolean needReceipt;

    public boolean isConfirm;

    public boolean needSms;

    public long createdTime;

    /**
     * JSON text
     */
    public String tags;

    /**
     * JSON text
     */
    public String attas;

    /**
     * NoticeRepository.save copies the stored isRead into an incoming notice before replacing the
     * row, so a read flag survives a refresh.
     */
    public boolean isRead;

    /**
     * Not stored: set by NoticeConverter
     */
    @Ignore
    public String remark;

    @Ignore
    public boolean isSender;
}
