/*
 * Shows the points of a task as rows with a name and a status badge, and forwards taps to a
 * listener type declared by TaskPointItemGroupAdapter. The badge comes from the nullable status:
 * true and false each have a fixed style, and null gets one of two styles chosen by
 * isInspectActivity. taskPointItemDataList is a var, so a caller can swap in a new list, but this
 * class does not notify the RecyclerView when that happens.
 */
package com.telrolia.inspectbase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspectbase.R
import com.telrolia.inspectbase.data.wrapper.TaskPointItemData
import com.telrolia.inspectbase.databinding.AdapterPointItemContentBinding

class TaskPointItemAdapter(
    var taskPointItemDataList: List<TaskPointItemData>,
    private val taskItemClickListener: TaskPointItemGroupAdapter.ITaskPointItemClickListener,
    private val isInspectActivity: Boolean = true //判断是巡检模块还是问题上报模块
) : RecyclerView.Adapter<TaskPointItemAdapter.TaskItemViewHolder>() {

    /**
     * Binds the row layout once when the holder is created.
     */
    class TaskItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val binding = AdapterPointItemContentBinding.bind(itemView)
    }

    override fun getItemCount(): Int = taskPointItemDataList.size


    override fun onBindViewHolder(holder: TaskItemViewHolder, position: Int) {
        holder.binding.tvProjectDetail.text = taskPointItemDataList[holder.adapterPosition].name
        // The when handles all three values of the nullable Boolean. Every bind therefore sets
        // both the background and the text, overwriting whatever a recycled holder last showed.
        when (taskPointItemDataList[holder.adapterPosition].status) {
            true -> {
                holder.binding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_normal)
                holder.binding.sdbStatus.text = "正常"
            }
            false -> {
                holder.binding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_bad)
                holder.binding.sdbStatus.text = "隐患"
            }
            // A null status has no single style. isInspectActivity chooses between the upload
            // badge and the none badge.
            null -> {
                if (isInspectActivity) {
                    holder.binding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_upload)
                    holder.binding.sdbStatus.text = "上报"
                } else {
                    holder.binding.sdbStatus.setBackgroundResource(R.drawable.inspect_status_none)
                    holder.binding.sdbStatus.text = "未巡"
                }
            }
        }
        holder.itemView.setOnClickListener {
            // A tap on a holder that is detached or whose item was removed yields NO_POSITION
            // (-1), which would index outside the list, so the tap is ignored.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            taskItemClickListener.onTaskPointItemClick(
                taskPointItemDataList[holder.adapterPosition],
                holder.adapterPosition
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_point_item_content, parent, false)
        return TaskItemViewHolder(itemView)
    }


}
