/*
 * Binds a mutable list of InspectTaskListData to rows of adapter_lzy_inspect_task_select. Each row
 * shows the area with a resized unit character, the name and the distance. A row click reports the
 * item and its current position to the listener given at construction. The list is held without
 * copying, so a caller who changes it must notify the adapter.
 */
package com.telrolia.inspecthomepage.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.api.response.InspectTaskListData
import com.telrolia.inspecthomepage.R
import com.telrolia.inspecthomepage.databinding.AdapterLzyInspectTaskSelectBinding

class InspectTaskSelectAdapter(
    private val dataList: MutableList<InspectTaskListData>,
    private val pointItemClickListener: InspectTaskSelectItemClickListener
) :
    RecyclerView.Adapter<InspectTaskSelectAdapter.LZYInspectTaskSelectViewHolder>() {

    /**
     * item 点击回调接口
     */
    interface InspectTaskSelectItemClickListener {
        /**
         * item 点击回调
         * @param inspectTask 巡检点对象
         */
        fun onInspectTaskItemClick(inspectTask: InspectTaskListData, position: Int)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: LZYInspectTaskSelectViewHolder, position: Int) {
        // measureArea is truncated, not rounded, so 12.7 shows as "12亩".
        val str = dataList[holder.adapterPosition].measureArea.toInt().toString()
        holder.binding.tvInspectArea.text = SpannableStringBuilder()
            .append(str)
            .append("亩")
            .apply {
                // Only the single unit character is resized. For "12亩" the span covers index 2 to
                // 3, at 15 times GenericInspect.scaledDensity px; a value of 3.0 gives 45 px.
                setSpan(
                    AbsoluteSizeSpan((15 * GenericInspect.scaledDensity).toInt()),
                    str.length,
                    str.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        holder.binding.tvInspectLocationName.text = dataList[holder.adapterPosition].name
        // Distance is truncated the same way, so 0.8 shows as 距你0km.
        holder.binding.tvInspectLocationDistance.text =
            "距你${dataList[holder.adapterPosition].distance.toInt()}km"

        // A new listener is set on every bind and replaces the one left from the holder's previous
        // item.
        holder.itemView.setOnClickListener {
            // The position is read at click time, so a row shifted by inserts or removals reports
            // its current index. NO_POSITION drops the click.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            //item 点击
            pointItemClickListener.onInspectTaskItemClick(
                inspectTask = dataList[clickedPosition],
                position = clickedPosition
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LZYInspectTaskSelectViewHolder {
        return LZYInspectTaskSelectViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_lzy_inspect_task_select, parent, false)
        )
    }

    class LZYInspectTaskSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is created once per holder, and each later bind reuses its views.
         */
        val binding = AdapterLzyInspectTaskSelectBinding.bind(itemView)
    }
}
