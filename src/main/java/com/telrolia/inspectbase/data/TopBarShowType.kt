package com.telrolia.inspectbase.data

/** What the inspection page's top bar offers (InspectPageConfig.topBar). */
enum class TopBarShowType(val type: String) {
    SHOW_INSPECT_RECORD("inspectRecord"),
    SHOW_ISSUE_RECORD("issueRecord");

    companion object {
        fun getShowType(type: String): TopBarShowType? = values().firstOrNull { it.type == type }
    }
}
