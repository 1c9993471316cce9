/*
 * Feeds an array of text rows into a RecyclerView, one login_view_item_list row per entry, and
 * reports taps by position to a single OnItemClickListener. The owner calls setItems, which stores
 * the array and triggers a full rebind, and may install or clear the listener at any time.
 */
package com.telrolia.module_login.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.dialog.listener.OnItemClickListener
import com.telrolia.module_login.R

class ItemListAdapter : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    /**
     * Stays null until setItems is called; getItemCount then reports 0, so onBindViewHolder, which
     * reads this with !!, is not reached before data exists.
     */
    private var items: Array<CharSequence>? = null

    private var itemClickListener: OnItemClickListener? = null

    private fun onItemClicked(position: Int, view: View?) {
        itemClickListener?.onItemClick(position)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvItemName.text = items!![position]
        holder.itemView.setOnClickListener {
            onItemClicked(position, it)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.login_view_item_list, viewGroup, false)
        return ItemViewHolder(view)
    }

    fun setItems(itemArray: Array<CharSequence>) {
        items = itemArray
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvItemName: TextView = itemView.findViewById(R.id.tvItemName)
    }
}
