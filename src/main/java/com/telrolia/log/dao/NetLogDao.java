/*
 * Contract for NetLogEntry rows: insert, batch delete, and listing all rows or unuploaded ones.
 */
package com.telrolia.log.dao;

import com.telrolia.log.entity.NetLogEntry;

import java.util.List;

public interface NetLogDao {

    void deleteAll(List<NetLogEntry> netLogEntries);

    void insert(NetLogEntry netLogEntry);

    List<NetLogEntry> getAll();

    List<NetLogEntry> getUnuploaded();
}
