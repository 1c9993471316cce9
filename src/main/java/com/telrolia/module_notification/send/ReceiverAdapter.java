/*
 * Shows a short preview of the chosen notice receivers, departments first and then users, at most
 * five entries. loadReceivers flattens the departmentList and userList arrays of a selection JSON
 * into one array that getItemCount, getItemViewType and onBindViewHolder all read by position. An
 * entry with a non-empty userId is drawn as a person with a name avatar; any other entry is drawn
 * as a department name.
 */
package com.telrolia.module_notification.send;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_notification.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiverAdapter extends RecyclerView.Adapter {

    /**
     * Flattened receiver objects, null until loadReceivers gets a non-null selection; getReceivers
     * returns this same array so callers can check whether anything is selected.
     */
    private JSONArray receivers;

    public JSONArray getReceivers() {
        return receivers;
    }

    public void loadReceivers(JSONObject data) {
        // A null selection leaves the previous receivers and the display unchanged.
        if (data == null) {
            return;
        }

        // A fresh array is built on each call, so a reload replaces the old selection rather than
        // adding to it.
        receivers = new JSONArray();

        JSONArray departmentList = data.optJSONArray("departmentList");
        JSONArray userList = data.optJSONArray("userList");

        int departmentLength = departmentList == null ? 0 : departmentList.length();
        for (int i = 0; i < departmentLength; i++) {
            JSONObject depObject = departmentList.optJSONObject(i);
            receivers.put(depObject);
        }

        int userLength = userList == null ? 0 : userList.length();
        for (int i = 0; i < userLength; i++) {
            JSONObject userObject = userList.optJSONObject(i);
            receivers.put(userObject);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (receivers == null) {
            return 0;
        }
        // Only the first five entries are shown: two departments and four users give six entries
        // and show both departments and the first three users.
        if (receivers.length() > 5) {
            return 5;
        } else {
            return receivers.length();
        }
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject targetObject = receivers.optJSONObject(position);
        String userId = targetObject.optString("userId");
        // Entries without a userId, which are the department objects, get type 1; people get type
        // 2.
        if (TextUtils.isEmpty(userId)) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        JSONObject item = receivers.optJSONObject(position);
        if (type == 1) {
            ((DepViewHolder) holder).depNameView.setText(item.optString("depName"));
        } else if (type == 2) {
            ((PersonViewHolder) holder).avatarView.setOriText(item.optString("realName"));
            ((PersonViewHolder) holder).avatarView.setSexText(item.optString("sex"));
            ((PersonViewHolder) holder).nameView.setText(item.optString("realName"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_choiced_group, parent, false));
        } else if (viewType == 1) {
            return new DepViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_choiced_dep, parent, false));
        } else {
            return new PersonViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_choiced_person, parent, false));
        }
    }

    class DepViewHolder extends RecyclerView.ViewHolder {
        TextView depNameView;

        public DepViewHolder(View itemView) {
            super(itemView);

            depNameView = itemView.findViewById(R.id.tvDepName);
        }
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {
        CircleNameTextView avatarView;
        TextView nameView;

        public PersonViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.ctvName);
            nameView = itemView.findViewById(R.id.tvName);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
