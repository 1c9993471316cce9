/*
 * A row of moduleaccesslog, mapped field by field to columns of the same name. The String fields
 * may hold null; createdTime and isUpload may not.
 */
package com.telrolia.log.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 模块访问日志
 */
@Entity(tableName = "moduleaccesslog")
public class ModuleAccessLog {

    /**
     * An id of 0 on insert makes SQLite assign the next one.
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

    public String moduleName;

    public String vcName;

    public String className;

    public String route;

    public String url;

    public long createdTime;

    public int isUpload;
}
