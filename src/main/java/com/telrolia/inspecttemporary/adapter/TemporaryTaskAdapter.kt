/*
 * RecyclerView adapter for saved inspections. Each row reads its item from the list it was given
 * at bind time and shows a name, a formatted start time and a duration. A tap reports the row's
 * current position and its item to the listener.
 */
package com.telrolia.inspecttemporary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspecttemporary.R
import com.telrolia.inspecttemporary.data.TemporaryInspectWrapper
import com.telrolia.inspecttemporary.databinding.AdapterTemporaryTaskBinding
import java.util.Date

/**
 * 暂存的巡查：名称、开始时间、时长
 */
class TemporaryTaskAdapter(
    private val dataList: MutableList<TemporaryInspectWrapper>,
    private val listener: TemporaryTaskItemClickListener
) : RecyclerView.Adapter<TemporaryTaskAdapter.TemporaryTaskViewHolder>() {

    interface TemporaryTaskItemClickListener {
        fun onTemporaryItemClick(position: Int, temporaryTaskWrapper: TemporaryInspectWrapper)
    }

    class TemporaryTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = AdapterTemporaryTaskBinding.bind(itemView)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemporaryTaskViewHolder =
        TemporaryTaskViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_temporary_task, parent, false))

    override fun onBindViewHolder(holder: TemporaryTaskViewHolder, position: Int) {
        val inspect = dataList[position].inspect
        // A null or empty task name falls back to the default label.
        holder.binding.tvTaskName.text = if (inspect.taskName.isNullOrEmpty()) "巡查" else inspect.taskName
        // startTime is passed to Date, so it is read as epoch milliseconds.
        holder.binding.tvTaskTime.text = "开始时间：" + TrueTimeUtils.longDateFormat.format(Date(inspect.startTime))
        holder.binding.tvTaskDuration.text = "巡查时长：" + inspect.inspectDuration
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured at bind, so a tap still maps
            // to the right item after the list shifts. NO_POSITION, seen while a change is
            // pending, is ignored.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) listener.onTemporaryItemClick(pos, dataList[pos])
        }
    }
}
