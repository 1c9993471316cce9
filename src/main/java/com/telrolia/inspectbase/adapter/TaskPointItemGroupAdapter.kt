/*
 * Shows a vertical list of task point groups. Each row is built in code as a LinearLayout holding
 * a title TextView above a nested RecyclerView of that group's points. setTaskPointItemDataList
 * replaces the whole list. Each bind gives the group's points, the shared click listener and the
 * isInspectActivity flag to a new inner adapter.
 */
package com.telrolia.inspectbase.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspectbase.data.wrapper.TaskPointGroupDataWrapper
import com.telrolia.inspectbase.data.wrapper.TaskPointItemData
import com.telrolia.inspectbase.extension.dp

/**
 * Groups of task points: each group's title (when it has one) over its points
 * ([TaskPointItemAdapter]); a click on a point goes to [taskItemClickListener].
 */
class TaskPointItemGroupAdapter(
    private val taskItemClickListener: ITaskPointItemClickListener,
    private val isInspectActivity: Boolean = true
) : RecyclerView.Adapter<TaskPointItemGroupAdapter.GroupViewHolder>() {

    interface ITaskPointItemClickListener {
        fun onTaskPointItemClick(taskPointItemData: TaskPointItemData, position: Int)
    }

    private var groupList: MutableList<TaskPointGroupDataWrapper> = mutableListOf()

    fun setTaskPointItemDataList(list: MutableList<TaskPointGroupDataWrapper>?) {
        // A null list is treated as empty, so getItemCount returns 0 instead of failing.
        groupList = list ?: mutableListOf()
        // The whole list is replaced, so every row is redrawn without working out which items
        // changed.
        notifyDataSetChanged()
    }

    class GroupViewHolder(val root: LinearLayout, val title: TextView, val items: RecyclerView) :
        RecyclerView.ViewHolder(root)

    override fun getItemCount(): Int = groupList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val root = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // RecyclerView.LayoutParams is needed because the row is a direct child of the outer
            // RecyclerView. The row takes full width, and its height follows its content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(parent.context).apply { setPadding(15.dp, 10.dp, 15.dp, 5.dp) }
        val items = RecyclerView(parent.context).apply { layoutManager = LinearLayoutManager(parent.context) }
        root.addView(title)
        root.addView(items)
        return GroupViewHolder(root, title, items)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groupList[position]
        holder.title.text = group.groupName
        // A null or empty group name hides the title, so its padding takes no space and the points
        // start at the top of the row.
        holder.title.visibility = if (group.groupName.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        // A new inner adapter on each bind makes a recycled row show only this group's points and
        // never the points of the group it showed before.
        holder.items.adapter = TaskPointItemAdapter(group.list, taskItemClickListener, isInspectActivity)
    }
}
