package com.telrolia.inspectbase.data

/** How an inspection page was opened ("inspectLaunchMode" extra). */
enum class InspectLaunchMode(val mode: Int) {
    DIRECTLY_LAUNCH(0),
    HOME_LAUNCH(1)
}
