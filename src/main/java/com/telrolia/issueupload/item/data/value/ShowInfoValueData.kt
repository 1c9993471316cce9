/*
 * Holds a display/choice row's value, turned into JSON when the row saves.
 */
package com.telrolia.issueupload.item.data.value

import com.telrolia.inspectbase.base.BaseItemValue

/** 展示/选择项的取值：显示的文字和选中项的 id */
class ShowInfoValueData : BaseItemValue() {
    var show: String? = null
    var id: String? = null
}
