package com.telrolia.log.dao;

import com.telrolia.log.entity.NetLogEntry;

import java.util.List;

public interface OperationLogDao {

    /**
     * Accepts a whole list so many entries are written in one call.
     */
    void insertAll(List<NetLogEntry> loginLogList);

    void update(NetLogEntry netLogEntry);

    List<NetLogEntry> getAll();

    List<NetLogEntry> getUnuploaded();
}
