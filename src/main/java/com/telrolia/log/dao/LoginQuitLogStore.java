/*
 * Static shortcuts to the login log DAO of the shared database.
 */
package com.telrolia.log.dao;

import com.telrolia.log.AppDatabase;
import com.telrolia.log.entity.LoginLog;

import java.util.List;

public class LoginQuitLogStore {

    public static void insert(LoginLog loginLog) {
        // Stores the new key on the entity so deleteAll, which matches by id, finds this row.
        loginLog.id = AppDatabase.getInstance().loginQuitLogDao().insert(loginLog);
    }

    public static void deleteAll(List<LoginLog> loginLogList) {
        AppDatabase.getInstance().loginQuitLogDao().deleteAll(loginLogList);
    }
}
