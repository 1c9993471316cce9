/*
 * Contract for storing LoginLog rows: insert returning a long, and batch delete.
 */
package com.telrolia.log.dao;

import com.telrolia.log.entity.LoginLog;

import java.util.List;

public interface LoginQuitLogDao {

    long insert(LoginLog loginLog);

    void deleteAll(List<LoginLog> loginLogList);
}
