/*
 * Suspend layer over InspectDao that forwards each call unchanged, so every call keeps the DAO's
 * filters and ordering.
 */
package com.telrolia.inspectbase.database.repository

import com.telrolia.inspectbase.database.dao.InspectDao
import com.telrolia.inspectbase.database.entity.Inspect

class InspectRepository(private val inspectDao: InspectDao) {

    /**
     * Throws on a duplicate id, because the DAO insert aborts.
     */
    suspend fun insertInspect(inspect: Inspect) = inspectDao.insertInspect(inspect)

    suspend fun updateInspect(inspect: Inspect) = inspectDao.updateInspect(inspect)

    /**
     * Removes the row outright, unlike updateInspectIsDelete, which only flags it.
     */
    suspend fun deleteInspect(inspect: Inspect) = inspectDao.deleteInspect(inspect)

    suspend fun updateInspectIsDelete(id: String) = inspectDao.updateInspectIsDelete(id)

    suspend fun getDeletedInspect(orgId: String, userInfo: String): List<Inspect> =
        inspectDao.getDeletedInspect(orgId, userInfo)

    suspend fun getFinishedButNotDeleteInspect(orgId: String, userInfo: String, inspectType: String): List<Inspect> =
        inspectDao.getFinishedButNotDeleteInspect(orgId, userInfo, inspectType)

    suspend fun getAllTypeFinishedButNotDeleteInspect(orgId: String, userInfo: String): List<Inspect> =
        inspectDao.getAllTypeFinishedButNotDeleteInspect(orgId, userInfo)

    /**
     * Null when no row has that id.
     */
    suspend fun getInspectByLocalInspectId(id: String): Inspect? = inspectDao.getInspectByLocalInspectId(id)

    /**
     * time is an exclusive upper bound on startTime.
     */
    suspend fun getUnFinishedInspectBeforeTheTime(orgId: String, userInfo: String, inspectType: String, time: Long): List<Inspect> =
        inspectDao.getUnFinishedInspectBeforeTheTime(orgId, userInfo, inspectType, time)

    /**
     * from and to are inclusive bounds on startTime.
     */
    suspend fun getUnFinishedInspectByTimePeriod(orgId: String, userInfo: String, inspectType: String, from: Long, to: Long): List<Inspect> =
        inspectDao.getUnFinishedInspectByTimePeriod(orgId, userInfo, inspectType, from, to)

    /**
     * Null unless a row with that id has an endTime above 0.
     */
    suspend fun findFinishedInspect(id: String): Inspect? = inspectDao.findFinishedInspect(id)
}
