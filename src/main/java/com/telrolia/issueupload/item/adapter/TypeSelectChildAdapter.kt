/*
 * Runs the grid of options for one sub-group. Each cell shows an option's name and mirrors its
 * isSelected flag as the view's selected state. A tap changes the flags in the shared data
 * objects, redraws the grid, and then reports the tapped option to the listener. When justForWatch
 * is set, taps change nothing.
 */
package com.telrolia.issueupload.item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.data.TypeSelectChildData

/**
 * 一组可选类型：单选模式下点击的一项选中、其余取消；多选模式下点击切换选中
 */
class TypeSelectChildAdapter(
    private val childList: List<TypeSelectChildData>,
    private val listener: TypeSelectItemClickListener,
    private val single: Boolean,
    private val justForWatch: Boolean
) : RecyclerView.Adapter<TypeSelectChildAdapter.ChildViewHolder>() {

    interface TypeSelectItemClickListener {
        fun onItemClick(childData: TypeSelectChildData, position: Int)
    }

    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout must contain a TextView with id tvTypeName, because the lookup happens
         * once per holder.
         */
        val tvTypeName: TextView = itemView.findViewById(R.id.tvTypeName)
    }

    override fun getItemCount(): Int = childList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder =
        ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.issue_type_select_child_item, parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val child = childList[position]
        holder.tvTypeName.text = child.name
        // The shown state comes only from the data, so recycled cells always show the right
        // choice.
        holder.tvTypeName.isSelected = child.isSelected
        holder.itemView.setOnClickListener {
            // In read-only mode the tap is swallowed: no flag changes and no callback.
            if (justForWatch) return@setOnClickListener
            if (single) {
                // Identity comparison means only the tapped object is selected, even if another
                // option holds equal values. Tapping a cell that is already selected leaves it
                // selected. For example, with A selected, tapping B gives A=false and B=true, and
                // tapping B again changes nothing.
                childList.forEach { it.isSelected = it === child }
            } else {
                // In multiple-choice mode only the tapped option flips; the others are left alone.
                child.isSelected = !child.isSelected
            }
            // The whole grid is redrawn because single choice may have cleared other cells.
            notifyDataSetChanged()
            // The listener sees the option after its flag has been updated.
            listener.onItemClick(child, holder.adapterPosition)
        }
    }
}
