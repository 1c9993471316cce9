/*
 * Binds each saved issue to an inflated row through view binding and sends two kinds of tap to the
 * listener: a tap on the row, and a tap on the state text when the issue's bindIssue.isDealBySelf
 * is nonzero. Both handlers read the holder's position when the tap happens, not when the row was
 * bound, so taps after items move report the current position and item.
 */
package com.telrolia.inspectbase.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrolia.inspectbase.R
import com.telrolia.inspectbase.data.wrapper.TemporaryIssueRecordDataWrapper
import com.telrolia.inspectbase.databinding.AdapterIssueRecordLayoutBinding
import com.telrolia.inspectbase.util.TrueTimeUtils

/**
 * The issues of a saved inspection: image, name, state and time. A row opens the issue; the state
 * of an issue handled oneself opens the handling result.
 */
class TemporaryIssueRecordAdapter(
    private val dataList: List<TemporaryIssueRecordDataWrapper>,
    private val issueRecordItemClickListener: IssueRecordItemClickListener
) : RecyclerView.Adapter<TemporaryIssueRecordAdapter.IssueRecordHolder>() {

    interface IssueRecordItemClickListener {
        fun onIssueRecordItemClick(position: Int, issueReportItemData: TemporaryIssueRecordDataWrapper)

        fun onDealBySelfIssueResultClick(position: Int, issueReportItemData: TemporaryIssueRecordDataWrapper)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: IssueRecordHolder, position: Int) {
        val data = dataList[position]
        // A null or empty path hides the image view, so a recycled row does not keep showing an
        // earlier issue's picture.
        if (!TextUtils.isEmpty(data.imgPath)) {
            holder.binding.ivIssueRecord.visibility = View.VISIBLE
            Glide.with(holder.itemView.context).load(data.imgPath).into(holder.binding.ivIssueRecord)
        } else {
            holder.binding.ivIssueRecord.visibility = View.GONE
        }
        holder.binding.tvProjectName.text = data.name
        holder.binding.tvStatus.text = if (data.status) "正常" else "隐患"
        holder.binding.tvDate.text = TrueTimeUtils.longDateFormat.format(data.time)
        holder.itemView.setOnClickListener {
            // NO_POSITION means the row is no longer tied to an item, for example while it is
            // being removed, so the tap is ignored.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            issueRecordItemClickListener.onIssueRecordItemClick(holder.adapterPosition, dataList[holder.adapterPosition])
        }
        // Any nonzero isDealBySelf value makes the state text a second tap target.
        if (data.bindIssue.isDealBySelf != 0) {
            holder.binding.tvStatus.setOnClickListener {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                issueRecordItemClickListener.onDealBySelfIssueResultClick(holder.adapterPosition, dataList[holder.adapterPosition])
            }
        } else {
            // Both lines are needed because a recycled holder may still carry the listener of an
            // earlier self-handled issue, and setting a null listener does not make the view
            // unclickable by itself.
            holder.binding.tvStatus.setOnClickListener(null)
            holder.binding.tvStatus.isClickable = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueRecordHolder =
        IssueRecordHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_issue_record_layout, parent, false))

    class IssueRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The binding is created once per holder, so each bind reuses its view lookups.
        val binding = AdapterIssueRecordLayoutBinding.bind(itemView)
    }
}
