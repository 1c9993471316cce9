/*
 * Lists DialogItemSelectData entries by name in single-TextView rows and tells the listener which
 * one was tapped, with its position. dataList is a var, so the caller can swap in a new list, but
 * the caller must then notify the adapter. Click handlers are set again on each bind and read the
 * holder's position at tap time.
 */
package com.telrolia.issueupload.item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.data.wrapper.DialogItemSelectData

class ItemSelectAdapter(
    var dataList: List<DialogItemSelectData>,
    private val itemClickListener: ItemSelectItemClickListener
) : RecyclerView.Adapter<ItemSelectAdapter.ItemSelectViewHolder>() {

    class ItemSelectViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        /**
         * The TextView is looked up once per holder, not on every bind.
         */
        val tvItemName = itemView.findViewById<TextView>(R.id.tvItemName)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemSelectViewHolder, position: Int) {
        holder.tvItemName.text = dataList[holder.adapterPosition].name
        holder.itemView.setOnClickListener {
            // Skips taps on a holder whose row is being removed, where the position is -1 and
            // indexing would throw.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClickListener.onItemClick(holder.adapterPosition,dataList[holder.adapterPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSelectViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_select_view,parent,false)
        return ItemSelectViewHolder(view)
    }

    interface ItemSelectItemClickListener{
        fun onItemClick(position:Int, itemSelectAdapterDataWrapper: DialogItemSelectData)
    }
}
