/*
 * Room queries for the issue table. Except for getIssueById, each one is scoped to one inspection
 * by localInspectId, and reportType and isDealBySelf are compared as stored integers.
 */
package com.telrolia.inspectbase.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.telrolia.inspectbase.database.entity.Issue

@Dao
interface IssueDao {
    /**
     * The insert aborts and throws on a duplicate id.
     */
    @Insert
    suspend fun insertIssue(issue: Issue)

    @Delete
    suspend fun deleteIssue(issue: Issue)

    @Update
    suspend fun updateIssue(issue: Issue)

    /**
     * Marks all of an inspection's issues as uploaded in one statement.
     */
    @Query("update issue set isUploaded=1 where localInspectId=?")
    suspend fun updateIssueUploadStatus(localInspectId: String)

    @Query("delete from issue where localInspectId=?")
    suspend fun deleteIssueByLocalInspectId(localInspectId: String)

    /**
     * Leaves out report types 2, 3 and 4. getIssueExceptSnapShot below leaves out only type 4.
     */
    @Query("select * from issue where localInspectId=? and reportType!=2 and reportType!=3 and reportType!=4")
    suspend fun getIssueExceptOtherTypeByLocalInspectId(localInspectId: String): List<Issue>

    @Query("select * from issue where localInspectId=? and reportType!=4")
    suspend fun getIssueExceptSnapShot(localInspectId: String): List<Issue>

    @Query("select * from issue where localInspectId=?")
    suspend fun getIssueByLocalInspectId(localInspectId: String): List<Issue>

    @Query("select * from issue where localInspectId=? and isUploaded=0")
    suspend fun getUnUploadedIssueByLocalInspectId(localInspectId: String): List<Issue>

    /**
     * Non-zero includes -1 as well as positive values, so issues already handled by the inspector
     * are returned too.
     */
    @Query("select * from issue where localInspectId=? and isDealBySelf!=0")
    suspend fun getDealBySelfIssueListByLocalInspectId(localInspectId: String): List<Issue>

    @Query("select * from issue where localInspectId=? and reportType==?")
    suspend fun getIssueListByReportType(localInspectId: String, reportType: Int): List<Issue>

    /**
     * Null when no issue has that id.
     */
    @Query("select * from issue where id=?")
    suspend fun getIssueById(id: String): Issue?
}
