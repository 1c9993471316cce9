/*
 * A row of netlog, with one column per public field. The request and response texts, like every
 * String here, may be null, while both times and isUpload are NOT NULL.
 */
package com.telrolia.log.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 网络访问日志
 */
@Entity(tableName = "netlog")
public class NetLogEntry {

    /**
     * Leave at 0 to have SQLite assign it on insert.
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

    public String netType;

    public String method;

    public String resource;

    public String request;

    public String response;

    public String respCode;

    public long createdTime;

    public long endTime;

    public int isUpload;
}
