/*
 * Feeds a RecyclerView from a mixed list in which row 0 is a zero-height spacer and each later row
 * p shows element p-1 of notices. getItemViewType picks the row kind: a Notice is shown as sent
 * when its senderId equals the stored userId and as received otherwise, and any other element is
 * treated as a WorkNotice. onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * works out the same kind again, casts the list element and fills that holder. Clicks go to an
 * optional NoticeActionListener that is looked up when the click happens, so a listener set after
 * binding still receives clicks.
 */
package com.telrolia.module_notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.TimeFormatter;
import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.widget.textview.RadiusTextView;

import java.util.List;

/**
 * 消息列表的适配器
 */
public class NoticeAdapter extends RecyclerView.Adapter {

    /**
     * Row kinds are only compared inside this adapter; TYPE_SPACE is used for position 0 and
     * nothing else.
     */
    private static final int TYPE_SENT = 0;
    private static final int TYPE_RECEIVED = 1;
    private static final int TYPE_SPACE = 2;
    private static final int TYPE_WORKNOTICE = 3;
    /**
     * Never null after construction, so the equals call in getItemViewType cannot throw.
     */
    private String userId;
    /**
     * Elements must be Notice or WorkNotice, because any non-Notice element is cast to WorkNotice
     * when bound. Null means no rows at all.
     */
    public List<?> notices;
    /**
     * May be null; each click handler checks it before calling.
     */
    private NoticeActionListener actionListener;

    public NoticeAdapter(String userId) {
        // A null id is stored as an empty string so that later comparisons never dereference null.
        if (userId == null) {
            this.userId = "";
        } else {
            this.userId = userId;
        }
    }

    /**
     * 设置消息列表数据
     */
    public void setNotices(List<?> notices) {
        // Stores the caller's list itself, not a copy, so later outside edits only show after
        // another notify.
        this.notices = notices;
        // Rebinds every row, including the spacer.
        notifyDataSetChanged();
    }

    /**
     * 设置列表点击事件监听
     */
    public void setActionListener(NoticeActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * 第一项为空白项，为了使第一项展示完整的。
     */
    @Override
    public int getItemCount() {
        // With a null list not even the spacer row is shown. Otherwise there is one extra row,
        // e.g. 3 notices give 4 rows, and positions 1..3 map to indexes 0..2.
        if (notices == null) return 0;
        return notices.size() + 1;
    }

    /**
     * 我发出的信息，用TYPE_SENT
     * 我收到的信息，用TYPE_RECEIVED
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SPACE;
        }
        // Subtract one to skip the spacer: position 1 reads index 0.
        Object notice = notices.get(position - 1);
        if (notice instanceof Notice) {
            Notice n = (Notice) notice;
            // A null senderId never equals userId, so such a notice is shown as received.
            if (userId.equals(n.senderId)) {
                return TYPE_SENT;
            } else {
                return TYPE_RECEIVED;
            }
        } else {
            return TYPE_WORKNOTICE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The kind is worked out again from the list, so it matches the holder that
        // onCreateViewHolder made for this position; spacer rows match no branch and bind nothing.
        if (getItemViewType(position) == TYPE_SENT) {
            bindSentViewHolder((SentViewHolder) holder, (Notice) notices.get(position - 1));
        } else if (getItemViewType(position) == TYPE_RECEIVED) {
            bindReceivedViewHolder((ReceivedViewHolder) holder, (Notice) notices.get(position - 1));
        } else if (getItemViewType(position) == TYPE_WORKNOTICE) {
            bindWorkNoticeViewHolder((WorkNoticeViewHolder) holder, (WorkNotice) notices.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SPACE) {
            View space = new View(parent.getContext());
            // Height 0 keeps the spacer from taking any vertical room while it still occupies
            // position 0.
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new SpacerViewHolder(space);
        }
        if (viewType == TYPE_SENT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_mysend, parent, false);
            return new SentViewHolder(itemView);
        }
        if (viewType == TYPE_RECEIVED) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_myreceive, parent, false);
            return new ReceivedViewHolder(itemView);
        }
        // Reached for TYPE_WORKNOTICE and for any view type not handled above.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_entry_worknotice, parent, false);
        return new WorkNoticeViewHolder(itemView);
    }

    /**
     * 绑定我发出的消息
     */
    private void bindSentViewHolder(SentViewHolder holder, final Notice notice) {
        holder.nameView.setOriText(notice.senderName);
        holder.nameView.setSexText(notice.senderSex);
        holder.senderView.setText(notice.senderName);
        holder.timeView.setText(TimeFormatter.formatShortTime(notice.createdTime));
        holder.titleView.setText(notice.title);

        // Holders are recycled, so each bind replaces the previous listener with one that captures
        // this notice; the title view is passed along with it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSentNoticeClick(notice, holder.titleView);
                }
            }
        });
    }

    /**
     * 绑定我收到的消息
     */
    private void bindReceivedViewHolder(ReceivedViewHolder holder, final Notice notice) {
        holder.nameView.setOriText(notice.senderName);
        holder.nameView.setSexText(notice.senderSex);
        holder.senderView.setText(notice.senderName);
        holder.timeView.setText(TimeFormatter.formatShortTime(notice.createdTime));
        holder.titleView.setText(notice.title);

        // 消息已读/未读状态
        String state = "";
        // 如果回执了
        if (notice.needReceipt) {
            // 已确认了
            if (notice.isConfirm) {
                state = holder.itemView.getResources().getString(R.string.notification_confirmed);
            } else {
                state = holder.itemView.getResources().getString(R.string.notification_unconfirm);
            }
        } else {
            // 如果已经阅读了
            if (notice.isRead) {
                state = holder.itemView.getResources().getString(R.string.notification_read);
            } else {
                state = holder.itemView.getResources().getString(R.string.notification_unread);
            }
        }
        holder.readStatusView.setText(state);

        // Colours follow the same two-level choice: confirmed or read gives gray text on a
        // transparent background, an unconfirmed receipt gives white on the warn colour, and
        // unread gives white on the theme colour.
        if (notice.needReceipt) {
            if (notice.isConfirm) {
                holder.readStatusView.setTextColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_gray));
                holder.readStatusView.setBgColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_transparent));
            } else {
                holder.readStatusView.setTextColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_white));
                holder.readStatusView.setBgColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_warn));
            }
        } else {
            if (notice.isRead) {
                holder.readStatusView.setTextColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_gray));
                holder.readStatusView.setBgColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_transparent));
            } else {
                holder.readStatusView.setTextColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_white));
                holder.readStatusView.setBgColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onReceivedNoticeClick(notice, holder.titleView);
                }
            }
        });
    }

    /**
     * Fills a work-notice row with its title, short time and unread dot, and sends clicks to
     * onWorkNoticeClick.
     */
    private void bindWorkNoticeViewHolder(WorkNoticeViewHolder holder, final WorkNotice workNotice) {
        // 已读时隐藏红点
        if (workNotice.isRead) {
            // Both branches set visibility, because a recycled holder would otherwise keep the dot
            // state of the row it showed before.
            holder.redCircleView.setVisibility(View.GONE);
        } else {
            holder.redCircleView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(workNotice.title);
        holder.timeView.setText(TimeFormatter.formatShortTime(workNotice.createdTime));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onWorkNoticeClick(workNotice);
                }
            }
        });
    }

    /**
     * 我发出的消息
     */
    class SentViewHolder extends RecyclerView.ViewHolder {

        CircleNameTextView nameView;
        TextView senderView;
        TextView timeView;
        TextView titleView;

        /**
         * Views are looked up once per holder, so later binds reuse these references instead of
         * searching the layout again.
         */
        public SentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ctvName);
            senderView = itemView.findViewById(R.id.tvName);
            timeView = itemView.findViewById(R.id.tvTime);
            titleView = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * 我收到的消息
     */
    class ReceivedViewHolder extends RecyclerView.ViewHolder {

        CircleNameTextView nameView;
        TextView senderView;
        TextView timeView;
        TextView titleView;
        /**
         * A RadiusTextView rather than a plain TextView, because binding sets its background
         * colour through setBgColor.
         */
        RadiusTextView readStatusView;

        public ReceivedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ctvName);
            senderView = itemView.findViewById(R.id.tvName);
            timeView = itemView.findViewById(R.id.tvTime);
            titleView = itemView.findViewById(R.id.tvTitle);
            readStatusView = itemView.findViewById(R.id.tvReadStatus);
        }
    }

    /**
     * Holds the zero-height spacer view; onBindViewHolder never writes to it.
     */
    class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    class WorkNoticeViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        View redCircleView;
        TextView titleView;
        TextView timeView;

        public WorkNoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.imgAvator);
            redCircleView = itemView.findViewById(R.id.vRedCircle);
            titleView = itemView.findViewById(R.id.tvWorkNoticeTitle);
            timeView = itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * The sent and received callbacks receive the row's title view as well as the notice; the
     * work-notice callback receives only the item.
     */
    public interface NoticeActionListener {

        void onSentNoticeClick(Notice notice, View titleView);

        void onReceivedNoticeClick(Notice notice, View titleView);

        void onWorkNoticeClick(WorkNotice workNotice);
    }
}
