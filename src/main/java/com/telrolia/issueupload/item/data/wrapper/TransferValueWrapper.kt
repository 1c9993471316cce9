package com.telrolia.issueupload.item.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 发现问题页面传递参数wrapper
 */
@Parcelize
data class TransferValueWrapper(
    val groupData: TransferValue,
    val contentData: TransferValue
) : Parcelable
