/*
 * Room queries for the inspect table, scoped to one organisation and user. An endTime of 0 marks
 * an unfinished inspection and any other value a finished one. isDelete = 1 marks a soft-deleted
 * row, which stays until deleteInspect or deleteInspectById removes it.
 */
package com.telrolia.inspectbase.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.telrolia.inspectbase.database.entity.Inspect

@Dao
interface InspectDao {
    /**
     * With the default conflict strategy the insert aborts, so inserting an existing id throws.
     */
    @Insert
    suspend fun insertInspect(inspect: Inspect)

    @Delete
    suspend fun deleteInspect(inspect: Inspect)

    @Query("delete from inspect where id=?")
    suspend fun deleteInspectById(id: String)

    @Update
    suspend fun updateInspect(inspect: Inspect)

    /**
     * Finishes an inspection by writing a non-zero end time and leaves the row's other columns
     * untouched.
     */
    @Query("update inspect set endTime=:endTime where id=:id")
    suspend fun updateInspectEndTime(id: String, endTime: Long)

    /**
     * Soft delete: the row stays and getDeletedInspect returns it until it is removed.
     */
    @Query("update inspect set isDelete=1 where id=?")
    suspend fun updateInspectIsDelete(id: String)

    /**
     * Soft-deleted inspections, oldest first.
     */
    @Query("select * from inspect where orgId=? and userInfo=? and isDelete=1 order by startTime asc")
    suspend fun getDeletedInspect(orgId: String, userInfo: String): List<Inspect>

    /**
     * A null endTime matches neither endTime!=0 here nor endTime=0 in the unfinished queries. The
     * newest inspection comes first.
     */
    @Query("select * from inspect where orgId=? and userInfo=? and inspectType=? and endTime!=0 and isDelete=0 order by startTime desc")
    suspend fun getFinishedButNotDeleteInspect(orgId: String, userInfo: String, inspectType: String): List<Inspect>

    @Query("select * from inspect where orgId=? and userInfo=? and endTime!=0 and isDelete=0 order by startTime desc")
    suspend fun getAllTypeFinishedButNotDeleteInspect(orgId: String, userInfo: String): List<Inspect>

    @Query("select * from inspect where orgId=? and userInfo=? order by startTime desc")
    suspend fun getAllInspect(orgId: String, userInfo: String): List<Inspect>

    /**
     * Matches startTime strictly before the given time. It does not filter on isDelete, so flagged
     * rows are returned too.
     */
    @Query("select * from inspect where orgId=? and userInfo=? and inspectType=? and startTime < ? and endTime=0 order by startTime desc")
    suspend fun getUnFinishedInspectBeforeTheTime(orgId: String, userInfo: String, inspectType: String, startTime: Long): List<Inspect>

    /**
     * Both bounds are inclusive: from 1000 to 2000 matches start times of 1000 and of 2000.
     */
    @Query("select * from inspect where orgId=? and userInfo=? and inspectType=? and startTime>=? and startTime <= ? and endTime=0 order by startTime desc")
    suspend fun getUnFinishedInspectByTimePeriod(orgId: String, userInfo: String, inspectType: String, startTimeFrom: Long, startTimeTo: Long): List<Inspect>

    /**
     * Null when no row has that id.
     */
    @Query("select * from inspect where id=? limit 1")
    suspend fun getInspectByLocalInspectId(id: String): Inspect?

    @Query("select * from inspect where id=? and endTime>0")
    suspend fun findFinishedInspect(id: String): Inspect?

    @Query("select * from inspect")
    suspend fun getAllInspect(): List<Inspect>
}
