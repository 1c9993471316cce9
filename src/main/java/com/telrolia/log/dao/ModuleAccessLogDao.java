/*
 * Contract for ModuleAccessLog rows: insert, update, and listing rows not yet uploaded.
 */
package com.telrolia.log.dao;

import com.telrolia.log.entity.ModuleAccessLog;

import java.util.List;

public interface ModuleAccessLogDao {

    void insert(ModuleAccessLog moduleAccessLog);

    void update(ModuleAccessLog moduleAccessLog);

    List<ModuleAccessLog> getUnuploaded();
}
