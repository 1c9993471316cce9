package com.telrolia.issueupload.item.data.wrapper

/**
 * 多媒体列表项：type 0 图片, 1 视频
 */
data class MediaItemDataWrapper(val type: Int, val path: String)
