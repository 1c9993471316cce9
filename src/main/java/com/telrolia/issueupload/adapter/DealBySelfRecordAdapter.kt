/*
 * Shows a mutable list of issue records as rows with an optional thumbnail, the project name, a
 * handled or unhandled status, and a formatted record time. Taps on a row and on its action button
 * go to one listener. onCreateViewHolder inflates each row, and the holder binds its views once.
 * onBindViewHolder then fills the row from dataList and sets new click handlers on every bind.
 * dataList is shared with the caller, so any change to it must be followed by a notify call on
 * this adapter.
 */
package com.telrolia.issueupload.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.wrapper.IssueRecordDataWrapper
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.issueupload.R
import com.telrolia.issueupload.databinding.AdapterDealBySelfLayoutBinding

class DealBySelfRecordAdapter(
    val dataList: MutableList<IssueRecordDataWrapper>,
    val dealBySelfItemClickListener: DealBySelfItemClickListener
) : RecyclerView.Adapter<DealBySelfRecordAdapter.DealBySelfViewHolder>() {

    /**
     * The thumbnail is decoded at 100x70 dp in pixels, so a density of 2 gives 200x140.
     * DiskCacheStrategy.ALL caches both the source image and the resized image.
     */
    private val requestOptions =
        RequestOptions().override((100 * GenericInspect.density).toInt(), (70 * GenericInspect.density).toInt())
            .diskCacheStrategy(DiskCacheStrategy.ALL)

    class DealBySelfViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The binding is created once per holder, so each bind reuses the view lookups.
        val binding = AdapterDealBySelfLayoutBinding.bind(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: DealBySelfViewHolder, position: Int) {
        // Reads the record through holder.adapterPosition, not the position argument.
        // TextUtils.isEmpty treats null as empty, so a null path also hides the image.
        if (!TextUtils.isEmpty(dataList[holder.adapterPosition].imgPath)) {
            holder.binding.ivIssueRecord.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(dataList[holder.adapterPosition].imgPath)
                .apply(requestOptions)
                .into(holder.binding.ivIssueRecord)
        } else {
            // Both branches set visibility because a recycled holder keeps whatever state its last
            // row left.
            holder.binding.ivIssueRecord.visibility = View.GONE
        }
        holder.binding.tvProjectName.text = dataList[holder.adapterPosition].projectName
        // A true projectStatus means handled: the row gets a green button labelled as the result
        // view. A false value gets a red button labelled for immediate handling.
        if (dataList[holder.adapterPosition].projectStatus) {
            holder.binding.tvStatus.text = "已处理"
            holder.binding.ivGoDealIssue.background =
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.shape_corner_bg_green
                )
            holder.binding.ivGoDealIssue.text = "处理结果"
        } else {
            holder.binding.tvStatus.text = "未处理"
            holder.binding.ivGoDealIssue.background =
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.shape_corner_bg_red
                )
            // 未处理时的按钮文字设置为立即处理
            holder.binding.ivGoDealIssue.text = "立即处理"
        }
        // issueRecordTime is formatted with the shared long date format from TrueTimeUtils.
        val date = TrueTimeUtils.longDateFormat.format(dataList[holder.adapterPosition].issueRecordTime)
        holder.binding.tvDate.text = date
        holder.itemView.setOnClickListener {
            // Between a removal and the next layout, the holder has NO_POSITION (-1), and indexing
            // dataList with it would throw.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            dealBySelfItemClickListener.onDealBySelfItemClick(
                holder.adapterPosition,
                dataList[holder.adapterPosition]
            )
        }
        // 处理按钮点击事件
        holder.binding.ivGoDealIssue.setOnClickListener {
            // The position is read when the click happens, so after inserts or removals the
            // callback gets the current index and record.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            dealBySelfItemClickListener?.onDealRightNowClick(
                holder.adapterPosition,
                dataList[holder.adapterPosition]
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealBySelfViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_deal_by_self_layout, parent, false)
        return DealBySelfViewHolder(view)
    }

    /**
     * Both callbacks get the same pair: the row's current adapter position and its record.
     */
    interface DealBySelfItemClickListener {
        fun onDealBySelfItemClick(position: Int, issueRecordDataWrapper: IssueRecordDataWrapper)

        /**
         * 处理按钮点击回调
         */
        fun onDealRightNowClick(position: Int, issueRecordDataWrapper: IssueRecordDataWrapper)
    }
}
