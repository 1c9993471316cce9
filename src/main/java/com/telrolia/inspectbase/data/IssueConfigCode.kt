package com.telrolia.inspectbase.data

/** The codes of an inspection page's function items, the module codes of their report pages. */
enum class IssueConfigCode(val code: String) {
    CODE_COMMON_UPLOAD("issueUpload"),
    CODE_TASK_POINT_ITEM("pointReport"),
    CODE_SAFE_REPORT("safeReport"),
    CODE_DAILY_CLEAN("dailyClean"),
    CODE_SNAPSHOT("snapshot")
}
