package com.telrolia.issueupload.item.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 上一个页面传入的 id 和名称(巡检组、巡检点)
 */
@Parcelize
data class TransferValue(val id: String, val name: String) : Parcelable
