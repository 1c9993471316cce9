/*
 * Holds a button-choice row's value, turned into JSON when the row saves.
 */
package com.telrolia.issueupload.item.data.value

import com.telrolia.inspectbase.base.BaseItemValue

/** 选择按钮项的取值 */
class TabButtonValueData : BaseItemValue() {
    var selectedItem: String? = null
    var value: String? = null
}
