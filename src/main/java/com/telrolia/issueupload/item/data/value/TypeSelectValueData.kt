package com.telrolia.issueupload.item.data.value

import com.telrolia.inspectbase.base.BaseItemValue
import com.telrolia.issueupload.item.data.TypeSelectChildData

/** 类型选择项的取值：选中的类型 */
class TypeSelectValueData(val selectItem: ArrayList<TypeSelectChildData>) : BaseItemValue()
