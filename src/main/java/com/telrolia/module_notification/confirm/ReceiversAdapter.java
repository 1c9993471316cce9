/*
 * Holds the receivers shown in one tab and renders them as rows followed by a single footer row.
 * Rows are only ever appended, in batches from addReceivers. The footer sits at index
 * receivers.size() and shows a loading indicator until setNoMoreData switches it to an all-loaded
 * text. Row taps are forwarded to a ReceiverClickListener, which the fragments set to themselves.
 */
package com.telrolia.module_notification.confirm;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.api.bean.Receivers;

import java.util.ArrayList;
import java.util.List;

public class ReceiversAdapter extends RecyclerView.Adapter {

    /**
     * Only 0 and 1 are used; it starts at 0 and only setNoMoreData changes it, and never back.
     */
    private int loadState = 0; // 0 正在加载更多; 1 已全部加载完毕
    private List<Receivers.DataBean.ReceiversBean> receivers = new ArrayList<>();
    private ReceiverClickListener listener;

    public void addReceivers(List<Receivers.DataBean.ReceiversBean> addedReceivers) {
        if (addedReceivers == null) {
            return;
        }

        // Appending keeps existing positions. With 50 rows and 20 added, positions 50 to 69 are
        // inserted and the footer moves from 50 to 70.
        int positionStart = receivers.size();
        receivers.addAll(addedReceivers);
        notifyItemRangeInserted(positionStart, addedReceivers.size());
    }

    public void setListener(ReceiverClickListener listener) {
        this.listener = listener;
    }

    public void setNoMoreData() {
        loadState = 1;
        // Rebinds the footer, which always sits at index receivers.size(), so its spinner is
        // swapped for the all-loaded text.
        notifyItemChanged(receivers.size());
    }

    @Override
    public int getItemCount() {
        // An empty list reports no rows at all, footer included, which lets the fragments treat a
        // count of 0 as no data.
        if (receivers == null || receivers.size() == 0) {
            return 0;
        }
        return receivers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the one position just past the last receiver; every other position is a
        // receiver row.
        if (position == receivers.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            final ReceiverViewHolder viewHolder = (ReceiverViewHolder) holder;
            // Type 0 positions are all below receivers.size(), so get(position) stays in range.
            final Receivers.DataBean.ReceiversBean bean = receivers.get(position);

            viewHolder.nameView.setSexText(bean.getSex());
            viewHolder.nameView.setOriText(bean.getUserName());

            viewHolder.nameText.setText(bean.getUserName());

            // TextUtils.isEmpty covers both null and "", so the department line is hidden in
            // either case.
            if (!TextUtils.isEmpty(bean.getUserDepPath())) {
                viewHolder.depsText.setVisibility(View.VISIBLE);
                viewHolder.depsText.setText(bean.getUserDepPath());
            } else {
                viewHolder.depsText.setVisibility(View.GONE);
            }

            // The listener is set on every bind so that a recycled row reports the bean now bound
            // to it, not the one it showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReceiverClick(bean);
                    }
                }
            });
        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // While loadState is 0 the spinner is visible; once it is 1 the all-loaded text
            // replaces it.
            if (loadState == 0) {
                loadingViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                loadingViewHolder.allTextView.setVisibility(View.GONE);
            } else if (loadState == 1) {
                loadingViewHolder.loadingLayout.setVisibility(View.GONE);
                loadingViewHolder.allTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 matches the footer type from getItemViewType; any other type gets a receiver
        // row layout.
        if (viewType == 1) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_loading, parent, false));
        } else {
            return new ReceiverViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_receiver, parent, false));
        }
    }

    /**
     * Caches the avatar, name and department views of a receiver row so that binding avoids
     * repeated lookups.
     */
    class ReceiverViewHolder extends RecyclerView.ViewHolder {
        CircleNameTextView nameView;
        TextView nameText, depsText;

        public ReceiverViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ctvName);
            nameText = itemView.findViewById(R.id.tvName);
            depsText = itemView.findViewById(R.id.tvDeps);
        }
    }

    /**
     * Caches the footer's loading layout and all-loaded text.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loadingLayout;
        TextView allTextView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingLayout = itemView.findViewById(R.id.llLoading);
            allTextView = itemView.findViewById(R.id.tvAll);
        }
    }

    /**
     * Both fragments implement this to open the contacts detail for a tapped receiver.
     */
    interface ReceiverClickListener {
        void onReceiverClick(Receivers.DataBean.ReceiversBean receiver);
    }
}
