package com.telrolia.inspectbase.data.wrapper

/** The saved state of one issue form item. */
class ItemBridge(
    val mark: String,
    val sonShowStatusValue: Int,
    val nowItemValue: String,
    val visible: Int,
    val showTips: Boolean?,
    val serverParamsString: String
)
