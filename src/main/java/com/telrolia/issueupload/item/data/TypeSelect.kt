/*
 * Holds type-choice data in three levels: groups, sub-groups and options. Only an option's
 * isSelected can change, and both type adapters share and update it.
 */
package com.telrolia.issueupload.item.data

/**
 * 类型选择的数据：分组 -> 子分组 -> 可选项
 */
data class TypeSelectAdapterData(val groupList: MutableList<TypeSelectGroupData>, val must: Boolean)

data class TypeSelectGroupData(
    val id: String,
    val name: String?,
    val childList: MutableList<TypeSelectGroupChildData>
)

data class TypeSelectGroupChildData(val childData: MutableList<TypeSelectChildData>)

data class TypeSelectChildData(
    val id: String?,
    val name: String?,
    val des: String,
    var isSelected: Boolean = false
)
