/*
 * Defines Parcelable option and option-group data for choice dialogs, so lists can travel in
 * Intents or Bundles. A single option can also be written out as a JSONObject.
 */
package com.telrolia.issueupload.item.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * 选择弹窗的一项
 */
@Parcelize
data class DialogItemSelectData(
    val id: String?,
    val name: String,
    val status: String?,
    val type: String?
) : Parcelable {
    /**
     * JSONObject.put with a null value removes the key, so a null id, status or type is left out
     * of the result.
     */
    fun toJsonObject(): JSONObject = JSONObject().apply {
        put("id", id)
        put("name", name)
        put("status", status)
        put("type", type)
    }
}

/**
 * 选择弹窗的一组
 */
@Parcelize
data class DialogItemSelectDataWrapper(
    val groupId: String,
    val groupName: String,
    val data: MutableList<DialogItemSelectData>
) : Parcelable
