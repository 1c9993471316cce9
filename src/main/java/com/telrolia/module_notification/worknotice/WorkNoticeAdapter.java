/*
 * Adapter that fills notification_item_worknotice rows from WorkNotice entries. Each row shows a
 * relative time, a round avatar loaded through Glide with a fallback icon, the sender, title and
 * content, an optional block of extra fields, and a detail link shown only when the notice has a
 * URL. setItems replaces the whole list and redraws every row, and a null list shows no rows. A
 * tap on a row passes that row's notice to the detail listener, which decides what to do.
 */
package com.telrolia.module_notification.worknotice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.telrolia.ecloudbase.common.TimeFormatter;
import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkNoticeAdapter extends RecyclerView.Adapter<WorkNoticeAdapter.WorkNoticeViewHolder> {
    /**
     * Null until setItems is first called. getItemCount treats null as an empty list.
     */
    private List<WorkNotice> items;

    private OnDetailClickListener detailListener;

    /**
     * The extra text is expected to be a JSON array of objects with "key" and "value" fields.
     * Empty text, text that does not parse, or an empty array hides the view.
     */
    private void bindExtra(String extra, TextView extraView) {
        if (TextUtils.isEmpty(extra)) {
            extraView.setVisibility(View.GONE);
        } else {
            JSONArray array;
            try {
                array = new JSONArray(extra);
                if (array.length() == 0) {
                    // Throwing here sends an empty array through the same catch path as bad JSON,
                    // so both end up hidden.
                    throw new Exception("长度为0，不显示扩展字段");
                }
            } catch (Exception e) {
                extraView.setVisibility(View.GONE);
                return;
            }
            extraView.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                String key = object.optString("key");
                // Entries with an empty key are skipped. Each kept entry becomes "key", a
                // full-width space, then "value". For example, [{"key":"Place","value":"Room
                // 3"},{"key":"","value":"x"}] gives the single line Place Room 3.
                if (!TextUtils.isEmpty(key)) {
                    String value = object.optString("value");
                    // A newline is added only between entries, so there is no blank line at the
                    // start or end.
                    if (buffer.length() > 0) {
                        buffer.append("\n");
                    }
                    buffer.append(key);
                    buffer.append("　");
                    buffer.append(value);
                }
            }
            extraView.setText(buffer);
        }
    }

    @Override
    public void onBindViewHolder(WorkNoticeViewHolder holder, int position) {
        final WorkNotice notice = items.get(position);
        holder.time.setText(TimeFormatter.formatRelativeTime(notice.createdTime));
        GlideApp.with(holder.itemView)
                .load(notice.avatorUrl)
                .error(R.mipmap.notification_worknotice)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.avatar);
        holder.name.setText(notice.senderName);
        holder.title.setText(notice.title);
        holder.content.setText(notice.content);
        bindExtra(notice.extraContent, holder.extra);
        // A new listener is made on each bind and holds this row's notice, so a recycled view
        // always reports the notice it currently shows. detailListener is read at tap time, so
        // setting it after binding still works.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailListener != null) {
                    detailListener.onDetailClick(notice);
                }
            }
        });
        // Both branches set both visibilities because recycled views can keep the state left by a
        // different notice.
        if (TextUtils.isEmpty(notice.noticeUrl)) {
            holder.separator.setVisibility(View.GONE);
            holder.showDetail.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
            holder.showDetail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public WorkNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkNoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_worknotice, parent, false));
    }

    public void setDetailListener(OnDetailClickListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setItems(List<WorkNotice> items) {
        // Keeps the given list reference and refreshes every row without comparing old and new
        // items.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class WorkNoticeViewHolder extends RecyclerView.ViewHolder {
        TextView time;

        ImageView avatar;

        TextView name;

        TextView title;

        TextView content;

        TextView extra;

        View separator;

        TextView showDetail;

        LinearLayout container;

        /**
         * Views are looked up once here, so each bind reuses them without searching again.
         */
        public WorkNoticeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llContainer);
            time = itemView.findViewById(R.id.tvTime);
            avatar = itemView.findViewById(R.id.imgAvator);
            name = itemView.findViewById(R.id.tvName);
            title = itemView.findViewById(R.id.tvTitle);
            content = itemView.findViewById(R.id.tvContent);
            extra = itemView.findViewById(R.id.tvExtra);
            separator = itemView.findViewById(R.id.vSep);
            showDetail = itemView.findViewById(R.id.tvShowDetail);
        }
    }

    /**
     * Package-private, so only classes in this package, such as WorkNoticeActivity, can implement
     * it.
     */
    interface OnDetailClickListener {
        void onDetailClick(WorkNotice notice);
    }
}
