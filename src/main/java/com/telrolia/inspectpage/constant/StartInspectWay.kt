/*
 * Chooses between the two ways an inspection page can be entered.
 */
package com.telrolia.inspectpage.constant

/**
 * 巡查页面的开始方式：新开始的巡查，或继续上次未结束的巡查
 */
enum class StartInspectWay {
    NEW_INSPECT,
    RESUME_INSPECT
}
