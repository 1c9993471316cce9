/*
 * Shows a list of issue records as rows, each with an optional thumbnail, a project name, a
 * cleanup-status label and a formatted time, and reports row taps to the caller.
 * onCreateViewHolder inflates the row layout, and the holder binds it once. onBindViewHolder fills
 * the views from dataList at the holder's current adapter position and installs a click handler
 * that passes that position and its record to the listener.
 */
package com.telrolia.inspectbase.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.R
import com.telrolia.inspectbase.data.wrapper.IssueRecordDataWrapper
import com.telrolia.inspectbase.databinding.AdapterIssueRecordLayoutBinding
import com.telrolia.inspectbase.util.TrueTimeUtils

class IssueRecordAdapter(
    val dataList: List<IssueRecordDataWrapper>,
    val issueRecordItemClickListener: IssueRecordItemClickListener
) :
    RecyclerView.Adapter<IssueRecordAdapter.IssueRecordHolder>() {

    /**
     * Receives the tapped row's position together with its record.
     */
    interface IssueRecordItemClickListener {
        fun onIssueRecordItemClick(position: Int, issueReportItemData: IssueRecordDataWrapper)
    }

    /**
     * Shared by every thumbnail load. Images are resized to 100 by 70 density units, e.g. 300 by
     * 210 pixels at density 3, and all cache variants are kept on disk.
     */
    private val requestOptions = RequestOptions()
        .override((GenericInspect.density * 100).toInt(), (GenericInspect.density * 70).toInt())
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: IssueRecordHolder, position: Int) {

        // A null or empty imgPath hides the image. The view is set back to VISIBLE here because a
        // recycled holder may still be GONE from an earlier row.
        if (!TextUtils.isEmpty(dataList[holder.adapterPosition].imgPath)) {
            holder.binding.ivIssueRecord.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(dataList[holder.adapterPosition].imgPath)
                .apply(requestOptions)
                .into(holder.binding.ivIssueRecord)
        } else {
            holder.binding.ivIssueRecord.visibility = View.GONE
        }

        holder.binding.tvProjectName.text = dataList[holder.adapterPosition].projectName
        // A true projectStatus shows the first label and false shows the second.
        holder.binding.tvStatus.text =
            if (dataList[holder.adapterPosition].projectStatus) "已清理" else "未清理"
        holder.binding.tvDate.text =
            TrueTimeUtils.longDateFormat.format(dataList[holder.adapterPosition].issueRecordTime)

        // adapterPosition is read when the tap happens, so the listener gets the row's current
        // place in the list.
        holder.itemView.setOnClickListener {
            issueRecordItemClickListener.onIssueRecordItemClick(
                holder.adapterPosition,
                dataList[holder.adapterPosition]
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueRecordHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_issue_record_layout, parent, false)
        return IssueRecordHolder(itemView)
    }

    /**
     * Binds the row layout once per holder, so views are not looked up again on each bind.
     */
    class IssueRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = AdapterIssueRecordLayoutBinding.bind(itemView)
    }
}
