/*
 * Holds a status row's value: the on/off state plus its text.
 */
package com.telrolia.issueupload.item.data.value

import com.telrolia.inspectbase.base.BaseItemValue

/** 状态项的取值 */
class StatusButtonValueData : BaseItemValue() {
    var check: Boolean = false
    var value: String? = null
}
