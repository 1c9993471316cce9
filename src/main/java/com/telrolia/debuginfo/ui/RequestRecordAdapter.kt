/*
 * Binds request-record rows into a RecyclerView, showing URL, method, status, content type, size,
 * duration and date strings from each wrapper. Method and status pick a badge background by exact
 * string comparison. Tapping a row puts that row's full statistics object in a Bundle under "data"
 * and starts the request detail activity with it.
 */
package com.telrolia.debuginfo.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.data.model.adapter.AdapterRequestRecordDataWrapper
import com.telrolia.debuginfo.network.detail.RequestRcordDetailActivity

class RequestRecordAdapter(dataList: List<AdapterRequestRecordDataWrapper>) :
    RecyclerView.Adapter<RequestRecordAdapter.RequestRecordViewHolder>() {

    /**
     * The list is held by reference.
     */
    private val items = dataList
    override fun onBindViewHolder(holder: RequestRecordViewHolder, position: Int) {
        // adapterPosition can be -1 (no position) while a holder is being laid out or removed;
        // binding is skipped then and for any index past the list end.
        if (holder.adapterPosition > -1 && holder.adapterPosition < items.size) {
            holder.urlView?.text = items[holder.adapterPosition].url
            holder.methodView?.apply {
                val data = items[holder.adapterPosition].method
                // Only the exact string "POST" gets the post badge; "GET", "PUT" or a lowercase
                // "post" all get the get badge.
                if (data == "POST") {
                    background =
                        ContextCompat.getDrawable(
                            holder.itemView.context,
                            R.drawable.request_method_post_bg
                        )
                } else {
                    background =
                        ContextCompat.getDrawable(
                            holder.itemView.context,
                            R.drawable.request_method_get_bg
                        )
                }
                text = data
            }
            holder.statusView?.apply {
                val data = items[holder.adapterPosition].status
                // Success is exactly "200"; "201", "304" or an empty status all show the error
                // badge.
                if (data != "200") {
                    background =
                        ContextCompat.getDrawable(
                            holder.itemView.context,
                            R.drawable.request_status_error_bg
                        )
                } else {
                    background =
                        ContextCompat.getDrawable(
                            holder.itemView.context,
                            R.drawable.request_status_ok_bg
                        )
                }
                text = data
            }
            holder.contentTypeView?.text = items[holder.adapterPosition].contentType
            holder.bodySizeView?.text = items[holder.adapterPosition].size
            holder.durationView?.text = items[holder.adapterPosition].duration
            holder.timeView?.text = items[holder.adapterPosition].date
            // The listener is replaced on every bind and reads adapterPosition at click time, so
            // it opens whichever record the holder shows then.
            holder.itemView.setOnClickListener {
                openRequestDetail(holder)
            }
        }
    }

    private fun openRequestDetail(holder: RequestRecordViewHolder) {
        // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so
        // fullData's type must be one it accepts, such as Parcelable or Serializable.
        val bundle: Bundle = bundleOf(
            "data" to items[holder.adapterPosition].fullData
        )
        val intent = Intent(
            holder.itemView.context,
            RequestRcordDetailActivity::class.java
        )
        intent.putExtras(bundle)
        // Started from the row view's context, which is the context the RecyclerView was inflated
        // with.
        holder.itemView.context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestRecordViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_request_record, parent, false)
        return RequestRecordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Caches every row view once per holder; bind code uses safe calls on them.
     */
    class RequestRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val urlView = itemView.findViewById<TextView>(R.id.tvUrl)
        val methodView = itemView.findViewById<TextView>(R.id.tvMethod)
        val statusView = itemView.findViewById<TextView>(R.id.tvStatus)
        val contentTypeView = itemView.findViewById<TextView>(R.id.tvContentType)
        val bodySizeView = itemView.findViewById<TextView>(R.id.tvBodySize)
        val durationView = itemView.findViewById<TextView>(R.id.tvDuration)
        val timeView = itemView.findViewById<TextView>(R.id.tvTime)
    }
}
