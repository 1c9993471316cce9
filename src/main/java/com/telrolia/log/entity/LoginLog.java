/*
 * A row of loginquitlog: each public field maps to the column of the same name. String fields may
 * be null, and the long and int fields are NOT NULL.
 */
package com.telrolia.log.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 登录/退出日志
 */
@Entity(tableName = "loginquitlog")
public class LoginLog {

    /**
     * If id is left at 0, Room lets SQLite assign it.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String appId;

    public String appName;

    public String sysId;

    public String sysName;

    public String userName;

    public String userId;

    public String realName;

    public String userAgent;

    public long createdTime;

    public int state;

    public int loginType;

    public int isUpload;
}
