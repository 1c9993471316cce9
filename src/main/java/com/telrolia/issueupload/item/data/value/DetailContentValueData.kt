/*
 * Holds a text row's value, which is stored as JSON through BaseIssueItem.
 */
package com.telrolia.issueupload.item.data.value

import com.telrolia.inspectbase.base.BaseItemValue

/** 文字项的取值 */
class DetailContentValueData : BaseItemValue() {
    var value: String? = null
}
