package com.telrolia.inspectbase.const_

/**
 * The kinds of inspection; [code] is the "inspectType" extra and the inspect table's inspectType.
 */
enum class InspectTypeCode(val code: String) {
    CODE_TRAJECTORY("trajectory"),
    CODE_DEVICE("device"),
    CODE_PROJECT("project")
}
