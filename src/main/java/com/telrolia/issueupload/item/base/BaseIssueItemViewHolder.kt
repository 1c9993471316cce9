/*
 * Holds one form row; the row's BaseIssueItem is the container's first child view.
 */
package com.telrolia.issueupload.item.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.issueupload.item.data.ItemData

/**
 * 表单一行：itemView 是一个容器，第一个子 View 是表单项
 */
class BaseIssueItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var itemConfig: ItemData? = null
}
