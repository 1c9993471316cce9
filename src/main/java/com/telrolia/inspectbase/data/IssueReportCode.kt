package com.telrolia.inspectbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kinds of issue report; [code] is the issue table's reportType (2, 3 and 4 are the "other"
 * types, 4 the snapshot).
 */
@Parcelize
enum class IssueReportCode(val code: Int) : Parcelable {
    COMMON_REPORT_CODE(0),
    TASK_POINT_ITEM(1),
    SAFE_REPORT_REPORT_CODE(2),
    DAILY_CLEAN_REPORT_CODE(3),
    SNAPSHOT(4),
    DEAL_BY_SELF(5)
}
