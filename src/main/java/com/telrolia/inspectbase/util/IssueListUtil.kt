/*
 * Moves the issue lookup done by getIssueListData for an inspection and report type onto the IO
 * dispatcher, so a suspend caller gets the list without blocking its own thread.
 */
package com.telrolia.inspectbase.util

import com.telrolia.inspectbase.data.wrapper.TemporaryIssueRecordDataWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IssueListUtil {

    /**
     * 查询入参巡查数据发现的问题列表
     * @param inspect 巡查数据
     * @param reportType [IssueReportCode] 需要查询的问题的类型
     * @return List<TemporaryIssueRecordDataWrapper> 问题列表
     */
    suspend fun getIssueList(
        inspect: Inspect?,
        reportType: Int
    ): List<TemporaryIssueRecordDataWrapper> = withContext(Dispatchers.IO) {
        return@withContext getIssueListData(
            inspect,
            reportType
        )
    }


}
