/*
 * Shows type choices as an expandable list: one header per group and, under it, one row per
 * sub-group, where each row is a three-column grid run by its own TypeSelectChildAdapter.
 * Selection is kept in each option's isSelected flag, not in any adapter. That lets getChildView
 * build a new grid adapter on every call without losing choices. Changing justForWatch redraws the
 * whole list, so each rebuilt grid gets the new read-only flag.
 */
package com.telrolia.issueupload.item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.data.TypeSelectAdapterData

/**
 * 类型选择：每组一个标题(必选时带 *)，每个子分组一格可选类型。
 * mode 为 "single" 时单选，否则多选。
 */
class TypeSelectAdapter(
    private val adapterData: TypeSelectAdapterData,
    private val listener: TypeSelectChildAdapter.TypeSelectItemClickListener,
    private val mode: String?,
    private val value: String
) : BaseExpandableListAdapter() {

    var justForWatch: Boolean = false
        set(value) {
            // Each TypeSelectChildAdapter holds its own copy of the flag as a constructor value,
            // so grids already built keep the old flag until they are rebuilt.
            field = value
            // Redrawing makes every visible child row call getChildView again, which builds new
            // grid adapters with the new flag.
            notifyDataSetChanged()
        }

    override fun getGroupCount(): Int = adapterData.groupList.size

    override fun getChildrenCount(groupPosition: Int): Int = adapterData.groupList[groupPosition].childList.size

    override fun getGroup(groupPosition: Int): Any = adapterData.groupList[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        adapterData.groupList[groupPosition].childList[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    /**
     * The list itself never selects child rows; taps are handled by the cells inside each grid.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.issue_type_select_group, parent, false)
        // A null group name shows as empty text. must belongs to the whole adapter data, so when
        // it is true every group header gets the star, not just one.
        val name = adapterData.groupList[groupPosition].name ?: ""
        (view as TextView).text = if (adapterData.must) "$name *" else name
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        // A reused convertView is cast directly, so the child layout's root view must be a
        // RecyclerView.
        val view = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.issue_type_select_child, parent, false)) as RecyclerView
        // Three cells per line; for example, a sub-group with 7 options lays out as 3, 3 and 1.
        view.layoutManager = GridLayoutManager(parent.context, 3)
        // Nested scrolling is turned off so the grid does not scroll on its own inside the
        // expandable list.
        view.isNestedScrollingEnabled = false
        // Only the exact string "single" turns on single choice; a null mode or any other value
        // gives multiple choice.
        view.adapter = TypeSelectChildAdapter(
            adapterData.groupList[groupPosition].childList[childPosition].childData,
            listener, mode == "single", justForWatch
        )
        return view
    }
}
