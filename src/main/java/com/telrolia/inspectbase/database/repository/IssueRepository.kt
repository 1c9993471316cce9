/*
 * Data access for inspection issues that coroutine code calls: each suspend method makes one
 * IssueDao call with the same arguments and returns its result unchanged. No state is held beyond
 * the DAO given at construction, and no call order is required. Most methods keep the DAO method's
 * name; the two below are renamed.
 */
package com.telrolia.inspectbase.database.repository

import com.telrolia.inspectbase.database.dao.IssueDao
import com.telrolia.inspectbase.database.entity.Issue

class IssueRepository(private val issueDao: IssueDao) {

    suspend fun insertIssue(issue: Issue) = issueDao.insertIssue(issue)

    suspend fun updateIssue(issue: Issue) = issueDao.updateIssue(issue)

    suspend fun deleteIssueByLocalInspectId(localInspectId: String) = issueDao.deleteIssueByLocalInspectId(localInspectId)

    suspend fun getIssueById(id: String): Issue? = issueDao.getIssueById(id)

    suspend fun getIssueListByReportType(localInspectId: String, reportType: Int): List<Issue> =
        issueDao.getIssueListByReportType(localInspectId, reportType)

    suspend fun getIssueExceptSnapShot(localInspectId: String): List<Issue> = issueDao.getIssueExceptSnapShot(localInspectId)

    /**
     * Reaches IssueDao.getIssueByLocalInspectId, so this is the unfiltered list for the
     * inspection.
     */
    suspend fun getAllTypeIssueByLocalInspectId(localInspectId: String): List<Issue> =
        issueDao.getIssueByLocalInspectId(localInspectId)

    /**
     * Reaches IssueDao.getIssueExceptOtherTypeByLocalInspectId, whose name differs from this one.
     */
    suspend fun getCommonIssueByLocalInspectId(localInspectId: String): List<Issue> =
        issueDao.getIssueExceptOtherTypeByLocalInspectId(localInspectId)

    suspend fun getUnUploadedIssueByLocalInspectId(localInspectId: String): List<Issue> =
        issueDao.getUnUploadedIssueByLocalInspectId(localInspectId)

    suspend fun getDealBySelfIssueListByLocalInspectId(localInspectId: String): List<Issue> =
        issueDao.getDealBySelfIssueListByLocalInspectId(localInspectId)
}
