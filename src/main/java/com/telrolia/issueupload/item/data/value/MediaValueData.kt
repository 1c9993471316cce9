/*
 * Holds a media row's value: the ordered files with their paths and kinds.
 */
package com.telrolia.issueupload.item.data.value

import com.telrolia.inspectbase.base.BaseItemValue

/** 多媒体项的取值：type 0 图片, 1 视频 */
class MediaValueData(val itemList: ArrayList<MediaItemData>) : BaseItemValue()

data class MediaItemData(val path: String, val type: Int)
