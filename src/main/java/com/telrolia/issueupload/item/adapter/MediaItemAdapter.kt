/*
 * Shows the media of an issue form as Glide thumbnails, followed by an add cell while editing is
 * allowed. The listener is told of taps on the add cell, taps on a media cell, and deletions. The
 * constructor and update keep the list reference they are given, so a deletion here also removes
 * the item from the caller's list. setForWatch switches between editing and watch-only display.
 */
package com.telrolia.issueupload.item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.data.wrapper.MediaItemDataWrapper

/**
 * 多媒体列表：图片/视频缩略图，可删除；可编辑且未满 9 个时末尾有一个"添加"格。
 * 删除时先从列表中移除，再回调 onMediaDelete。
 */
class MediaItemAdapter(
    private var mediaList: MutableList<MediaItemDataWrapper>,
    private val listener: OnMediaItemClickListener
) : RecyclerView.Adapter<MediaItemAdapter.MediaViewHolder>() {

    interface OnMediaItemClickListener {
        fun onAddClick()
        fun onMediaClick(position: Int, media: MediaItemDataWrapper)
        fun onMediaDelete(position: Int, media: MediaItemDataWrapper)
    }

    /**
     * When true, delete buttons and the add cell are hidden.
     */
    private var forWatch = false

    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMedia: ImageView = itemView.findViewById(R.id.ivMedia)
        val tvMediaType: TextView = itemView.findViewById(R.id.tvMediaType)
        val tvMediaDelete: TextView = itemView.findViewById(R.id.tvMediaDelete)
    }

    /**
     * Stores the given list itself, not a copy, and redraws every cell.
     */
    fun update(list: MutableList<MediaItemDataWrapper>) {
        mediaList = list
        notifyDataSetChanged()
    }

    fun setForWatch(forWatch: Boolean) {
        this.forWatch = forWatch
        notifyDataSetChanged()
    }

    /**
     * There is no add cell in watch mode or once the list holds 9 or more items.
     */
    private fun showAdd() = !forWatch && mediaList.size < 9

    /**
     * For example, 8 media give 9 cells (8 plus add), 9 media give 9, and watch mode with 8 media
     * gives 8.
     */
    override fun getItemCount(): Int = mediaList.size + if (showAdd()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder =
        MediaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.issue_item_media_child, parent, false))

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // Positions past the media are the add cell. Glide's load is cleared so a recycled holder
        // does not keep showing an old thumbnail.
        if (position >= mediaList.size) {
            Glide.with(holder.itemView.context).clear(holder.ivMedia)
            holder.ivMedia.setImageDrawable(null)
            holder.tvMediaType.text = "添加"
            holder.tvMediaDelete.visibility = View.GONE
            holder.itemView.setOnClickListener { listener.onAddClick() }
            return
        }
        val media = mediaList[position]
        Glide.with(holder.itemView.context).load(media.path).into(holder.ivMedia)
        // Only type 1 gets the "视频" label; any other type shows no label.
        holder.tvMediaType.text = if (media.type == 1) "视频" else ""
        holder.tvMediaDelete.visibility = if (forWatch) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than when bound, so after an earlier
            // deletion the current index is used. NO_POSITION means the holder has no valid
            // position, and the click is ignored.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onMediaClick(holder.adapterPosition, mediaList[holder.adapterPosition])
        }
        holder.tvMediaDelete.setOnClickListener {
            val index = holder.adapterPosition
            // Besides NO_POSITION, this skips any index at or past the end of the list, which can
            // no longer be removed.
            if (index == RecyclerView.NO_POSITION || index >= mediaList.size) return@setOnClickListener
            // The item is removed and the list redrawn before the callback, so the listener gets
            // the old index while the list no longer holds the item.
            val removed = mediaList.removeAt(index)
            notifyDataSetChanged()
            listener.onMediaDelete(index, removed)
        }
    }
}
