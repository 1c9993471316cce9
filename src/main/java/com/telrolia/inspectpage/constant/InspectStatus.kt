/*
 * Lists the states an inspection page switches between; declaration order fixes their ordinals.
 */
package com.telrolia.inspectpage.constant

/**
 * 巡查页面的巡查状态：准备中、巡查中、暂停
 */
enum class InspectStatus {
    PREPARE,
    INSPECTING,
    PAUSE
}
