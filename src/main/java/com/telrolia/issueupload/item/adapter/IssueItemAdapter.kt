/*
 * Renders the issue upload form in a RecyclerView. onCreateViewHolder builds a row and puts in a
 * widget chosen by the item's view string. onBindViewHolder binds that widget, applies the item's
 * visibility and sets the tip text. itemList and justForWatch are fixed at construction. tipsShown
 * is set from outside and takes effect on the next bind.
 */
package com.telrolia.issueupload.item.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrolia.issueupload.R
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.base.BaseIssueItemViewHolder
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.widget.DetailContentIssueItem
import com.telrolia.issueupload.item.widget.MediaIssueItem
import com.telrolia.issueupload.item.widget.ShowInfoIssueItem
import com.telrolia.issueupload.item.widget.StatusButtonIssueItem
import com.telrolia.issueupload.item.widget.TabButtonIssueItem
import com.telrolia.issueupload.item.widget.TypeSelectIssueItem

/**
 * 问题上报表单：每个配置项一行，行的第一个子 View 是按配置 view 选出的表单项，第二个是未填写的提示。
 * 每行自成一种 viewType，所以一行的表单项只绑定它自己的数据；被隐藏的行高度为 0。
 * 未填写的提示在保存检查过([tipsShown])之后显示。
 */
class IssueItemAdapter(
    private val itemList: List<ItemData>,
    private val justForWatch: Boolean
) : RecyclerView.Adapter<BaseIssueItemViewHolder>() {

    /**
     * Setting this does not redraw anything by itself; bound rows keep their old tips until the
     * adapter is notified.
     */
    var tipsShown = false

    override fun getItemCount(): Int = itemList.size

    /**
     * Using the position as the view type means viewType indexes itemList in onCreateViewHolder.
     * For example, the item at position 3 is always built and rebound with type 3.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseIssueItemViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val row = LayoutInflater.from(parent.context).inflate(R.layout.issue_item_row, parent, false) as ViewGroup
        // The widget goes at index 0 because onBindViewHolder reads it back with getChildAt(0);
        // the tip view stays after it.
        row.addView(
            createItem(parent.context, itemList[viewType].itemConfigData.view), 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        return BaseIssueItemViewHolder(row)
    }

    override fun onBindViewHolder(holder: BaseIssueItemViewHolder, position: Int) {
        val data = itemList[position]
        val row = holder.itemView as ViewGroup
        val item = row.getChildAt(0) as BaseIssueItem<*>
        // This is a reference check. The first bind, or a different ItemData object at this
        // position, runs bindItemData. Binding the same object again only calls
        // reInitAfterRecycle.
        if (holder.itemConfig !== data) {
            holder.itemConfig = data
            item.bindItemData(data, justForWatch)
        } else {
            item.reInitAfterRecycle()
        }
        // Any visibility other than View.VISIBLE hides the row, including INVISIBLE. Height is set
        // to 0 as well as GONE.
        val shown = data.visible == View.VISIBLE
        row.visibility = if (shown) View.VISIBLE else View.GONE
        row.layoutParams = row.layoutParams.apply { height = if (shown) ViewGroup.LayoutParams.WRAP_CONTENT else 0 }
        row.findViewById<TextView>(R.id.tvItemTips).apply {
            text = data.itemConfigData.mustDes
            // The tip shows only when tipsShown is true and showTips is exactly true; a null
            // showTips counts as false.
            visibility = if (tipsShown && data.showTips == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null or unknown view string falls back to ShowInfoIssueItem.
     */
    private fun createItem(context: Context, view: String?): View = when (view) {
        "text" -> DetailContentIssueItem(context)
        "media" -> MediaIssueItem(context)
        "status" -> StatusButtonIssueItem(context)
        "tab" -> TabButtonIssueItem(context)
        "type" -> TypeSelectIssueItem(context)
        else -> ShowInfoIssueItem(context)
    }
}
