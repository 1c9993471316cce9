package com.telrolia.inspectbase.base

/** The value of an issue form item: what the item shows outside the form (lists, records). */
open class BaseItemValue {
    var outSideShowValue: String? = null
}
