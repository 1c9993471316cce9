/*
 * Maps each bottom button action to the plain string kept in that button's tag.
 */
package com.telrolia.inspectpage.data

/**
 * 巡查页面底部按钮的动作，作为按钮的 tag
 */
enum class BottomAction(val action: String) {
    ACTION_START("start"),
    ACTION_STOP("stop"),
    ACTION_PAUSE("pause"),
    ACTION_ROUTER("router")
}
