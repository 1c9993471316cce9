/*
 * Shows detail lines in a RecyclerView, each drawn in one shared text color, either as "key ——>
 * value" or as the bare value.
 */
package com.telrolia.debuginfo.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.data.model.adapter.DetailItem

class RequestDetailAdapter(dataList: List<DetailItem>, private val color: String) :
    RecyclerView.Adapter<RequestDetailAdapter.DetailViewHolder>() {

    private val items = dataList

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        // The color string is parsed again on every bind; an unparsable value throws inside
        // runCatching and falls back to black.
        holder.detailView?.setTextColor(runCatching { Color.parseColor(color) }.getOrDefault(Color.BLACK))
        // A null or empty key drops the arrow and shows only the value; items are read by
        // adapterPosition, not the position parameter.
        holder.detailView?.text = if (!TextUtils.isEmpty(
                items[holder
                    .adapterPosition]
                    .key
            )
        ) "${items[holder.adapterPosition].key} ——> ${items[holder
            .adapterPosition]
            .value}" else items[holder.adapterPosition].value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_request_record_detail_layout, parent, false)
        return DetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder so binds reuse the reference.
         */
        val detailView = itemView.findViewById<TextView>(R.id.tvRecordDetail)
    }
}
