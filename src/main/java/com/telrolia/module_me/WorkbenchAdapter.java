/*
 * Shows workbench entries in a RecyclerView, each as a full-width HorizontalItemLayout with the
 * entry's icon and name. Taps go to the one ItemClickListener set on the adapter. setData swaps in
 * a new list and redraws every row.
 */
package com.telrolia.module_me;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_me.widget.item.HorizontalItemLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchAdapter extends RecyclerView.Adapter<WorkbenchAdapter.WorkbenchViewHolder> {

    /**
     * Never null: the constructor and setData both replace null with an empty list.
     */
    private List<MineWorkbench.DataBean> items;
    private ItemClickListener listener;

    public WorkbenchAdapter() {
        items = new ArrayList<>();
    }

    public void setData(List<MineWorkbench.DataBean> data) {
        // Keeps the caller's list itself, so any later change to that list is not shown until the
        // adapter is notified again.
        items = data == null ? new ArrayList<MineWorkbench.DataBean>() : data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final WorkbenchViewHolder holder, int position) {
        final MineWorkbench.DataBean item = items.get(position);
        holder.layout.setImage(item.getIconUrl());
        holder.layout.setItemName(item.getName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so a listener set after binding still
                // gets the click.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public WorkbenchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built in code rather than inflated; the view holder casts itemView, so this adapter's
        // holders only work with HorizontalItemLayout views.
        HorizontalItemLayout view = new HorizontalItemLayout(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new WorkbenchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WorkbenchViewHolder extends RecyclerView.ViewHolder {

        HorizontalItemLayout layout;

        public WorkbenchViewHolder(View itemView) {
            super(itemView);
            layout = (HorizontalItemLayout) itemView;
        }
    }

    interface ItemClickListener {

        /**
         * item的点击事件回调
         * @param item 被点击的item
         */
        void onItemClick(MineWorkbench.DataBean item);
    }
}
