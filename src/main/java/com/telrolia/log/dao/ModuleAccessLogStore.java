/*
 * Static shortcuts to the module access log DAO of the shared database.
 */
package com.telrolia.log.dao;

import com.telrolia.log.AppDatabase;
import com.telrolia.log.entity.ModuleAccessLog;

import java.util.List;

public class ModuleAccessLogStore {

    public static void insert(ModuleAccessLog moduleAccessLog) {
        AppDatabase.getInstance().moduleAccessLogDao().insert(moduleAccessLog);
    }

    public static void update(ModuleAccessLog moduleAccessLog) {
        // Matches by id; pass an entity carrying its stored key, such as one from getUnuploaded.
        AppDatabase.getInstance().moduleAccessLogDao().update(moduleAccessLog);
    }

    public static List<ModuleAccessLog> getUnuploaded() {
        return AppDatabase.getInstance().moduleAccessLogDao().getUnuploaded();
    }
}
