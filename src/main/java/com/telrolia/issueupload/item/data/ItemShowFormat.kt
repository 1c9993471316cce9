package com.telrolia.issueupload.item.data

/**
 * 表单项的展示格式，与配置项 format 比较
 */
enum class ItemShowFormat(val type: String) {
    VERTICAL_SHOW_FORMAT("vertical")
}
