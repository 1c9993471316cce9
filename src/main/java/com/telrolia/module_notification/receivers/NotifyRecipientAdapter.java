/*
 * Turns a JSON payload of departments and users into a flat list of typed rows for a RecyclerView,
 * and tracks which department and person rows the user has ticked. setData builds the rows,
 * getItemViewType reads each row's "type" key, and onCreateViewHolder and onBindViewHolder
 * dispatch on that key to one holder class and one bind method per type. Selection is kept in
 * selectedList and checked with List.contains on the row maps, which compares maps by content.
 * Every selection change ends in updateSelectionState, which tells the Callback whether anything
 * is selected and whether every department and person row is.
 */
package com.telrolia.module_notification.receivers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_notification.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row types are 0 for a section title with a String under "data", 1 for a divider with no data, 2
 * for a group row, and 3 and 4 for department and person rows with a JSONObject under "data".
 */
public class NotifyRecipientAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData gets a non-null payload, and getItemCount treats null as empty. Each row
     * is a map with an Integer under "type".
     */
    private List<Map<String, Object>> dataList;

    /**
     * Final and returned as is by getSelectedList, so callers see later changes to the same list.
     */
    private final List<Map<String, Object>> selectedList = new ArrayList<>();

    /**
     * Only controls whether the select icon is made visible in the group, department and person
     * holders. Department and person icons get click handlers either way.
     */
    private boolean showSelect = false;

    /**
     * Optional: every use checks for null, so when it is unset, clicks and selection updates are
     * simply not reported.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onSelectionChanged and setSelectAllEnabled are always fired together, from
     * updateSelectionState.
     */
    public interface Callback {

        void onDepartmentClick(JSONObject object);

        void onPersonClick(JSONObject object);

        void onGroupClick();

        void onSelectionChanged(boolean hasSelection);

        void setSelectAllEnabled(boolean enabled);
    }

    /**
     * Rebuilds every row from scratch, and a null payload leaves the current rows untouched. For
     * example, two departments and one user give: title, dep, divider, dep, title, person.
     * Dividers go only between items of the same section.
     */
    public void setData(JSONObject data) {
        if (data == null) {
            return;
        }
        dataList = new ArrayList<>();
        // optJSONArray returns null for a missing key, so the count becomes zero and that section
        // is skipped, title included.
        JSONArray depArray = data.optJSONArray("departmentList");
        JSONArray userArray = data.optJSONArray("userList");
        int depCount = depArray == null ? 0 : depArray.length();
        if (depCount > 0) {
            HashMap<String, Object> title = new HashMap<>();
            title.put("type", 0);
            title.put("data", "已选部门");
            dataList.add(title);
            for (int i = 0; i < depCount; i++) {
                // No divider before the first item, so each section starts directly under its
                // title.
                if (i != 0) {
                    HashMap<String, Object> division = new HashMap<>();
                    division.put("type", 1);
                    dataList.add(division);
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("type", 3);
                hashMap.put("data", depArray.optJSONObject(i));
                dataList.add(hashMap);
            }
        }
        int userCount = userArray == null ? 0 : userArray.length();
        if (userCount > 0) {
            HashMap<String, Object> title = new HashMap<>();
            title.put("type", 0);
            title.put("data", "已选人员");
            dataList.add(title);
            for (int i = 0; i < userCount; i++) {
                if (i != 0) {
                    HashMap<String, Object> division = new HashMap<>();
                    division.put("type", 1);
                    dataList.add(division);
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("type", 4);
                hashMap.put("data", userArray.optJSONObject(i));
                dataList.add(hashMap);
            }
        }
        // A full refresh is used because the number and order of rows can change completely.
        notifyDataSetChanged();
    }

    public NotifyRecipientAdapter() {
    }

    public NotifyRecipientAdapter(boolean showSelect) {
        this.showSelect = showSelect;
    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the Integer stored under "type"; every row built by setData has one.
        return (int) dataList.get(position).get("type");
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 needs no layout file: a bare View with a divider drawable as background is the
        // whole row. Any type other than 0 to 3 gets the person layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_group_line, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 1) {
            View view = new View(parent.getContext());
            view.setBackgroundResource(R.drawable.base_divider_line_padding_common);
            return new DividerViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_group, parent, false);
            return new GroupViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_dep, parent, false);
            return new DepartmentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_person, parent, false);
            return new PersonViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 1 dividers carry nothing to bind, so no branch handles them.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindTitle((TitleViewHolder) holder, position);
        } else if (viewType == 2) {
            bindGroup((GroupViewHolder) holder, position);
        } else if (viewType == 3) {
            bindDepartment((DepartmentViewHolder) holder, position);
        } else if (viewType == 4) {
            bindPerson((PersonViewHolder) holder, position);
        }
    }

    private void bindTitle(TitleViewHolder holder, int position) {
        holder.groupNameText.setText((String) dataList.get(position).get("data"));
    }

    /**
     * A group row only forwards its click to the callback; its select icon gets no handler here.
     */
    private void bindGroup(GroupViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGroupClick();
                }
            }
        });
    }

    private void bindDepartment(DepartmentViewHolder holder, int position) {
        JSONObject object = (JSONObject) dataList.get(position).get("data");
        holder.depNameText.setText(object.optString("depName"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDepartmentClick(object);
                }
            }
        });
        // The icon is set again on every bind because holders are recycled between rows with
        // different selection states.
        holder.selectImage.setImageResource(selectedList.contains(dataList.get(position))? R.mipmap.notification_selected : R.mipmap.notification_unselected);
        // Toggles this row's map in selectedList and swaps the icon directly, without notifying
        // the adapter, then reports the new state. The position used is the one captured when the
        // row was bound.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.contains(dataList.get(position))) {
                    holder.selectImage.setImageResource(R.mipmap.notification_unselected);
                    selectedList.remove(dataList.get(position));
                } else {
                    holder.selectImage.setImageResource(R.mipmap.notification_selected);
                    selectedList.add(dataList.get(position));
                }
                updateSelectionState();
            }
        });
    }

    private void bindPerson(PersonViewHolder holder, int position) {
        JSONObject object = (JSONObject) dataList.get(position).get("data");
        String name = object.optString("realName");
        holder.circleName.setOriText(name);
        holder.circleName.setSexText(object.optString("sex"));
        holder.nameText.setText(name);
        // An empty result hides the job line, so the person row shows no blank second line.
        String jobs = joinPosts(object);
        if (TextUtils.isEmpty(jobs)) {
            holder.jobText.setVisibility(View.GONE);
        } else {
            holder.jobText.setVisibility(View.VISIBLE);
            holder.jobText.setText(jobs);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPersonClick(object);
                }
            }
        });
        holder.selectImage.setImageResource(selectedList.contains(dataList.get(position))? R.mipmap.notification_selected : R.mipmap.notification_unselected);
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.contains(dataList.get(position))) {
                    holder.selectImage.setImageResource(R.mipmap.notification_unselected);
                    selectedList.remove(dataList.get(position));
                } else {
                    holder.selectImage.setImageResource(R.mipmap.notification_selected);
                    selectedList.add(dataList.get(position));
                }
                updateSelectionState();
            }
        });
    }

    /**
     * Only department (3) and person (4) rows count, so the titles and dividers that selectAll
     * also adds make no difference. A null dataList counts as all selected. Example: with rows
     * title, dep A, dep B and only A ticked, the loop returns false at B.
     */
    public boolean isAllSelected() {
        List<Map<String, Object>> allList = dataList;
        if (allList == null) {
            return true;
        }
        // This local shadows the field but refers to the same list.
        List<Map<String, Object>> selectedList = this.selectedList;
        for (Map<String, Object> map : allList) {
            Object object = map.get("type");
            // Checking for null before the int casts keeps a row without "type" from throwing on
            // unboxing.
            if (null != object) {
                if (!selectedList.contains(map) && (((int) object) == 4 || ((int) object) == 3)) {
                    return false;
                }
            }
        }
        return true;
    }

    public List<Map<String, Object>> getSelectedList() {
        return selectedList;
    }

    public void selectAll() {
        // Copies every row, titles and dividers included. That is harmless because isAllSelected
        // looks only at types 3 and 4.
        selectedList.clear();
        if (dataList != null) {
            selectedList.addAll(dataList);
        }
        // Rebinds all rows so every visible icon shows the new state, then tells the callback.
        notifyDataSetChanged();
        updateSelectionState();
    }

    public void clearSelection() {
        selectedList.clear();
        notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * With an empty selection, select-all is reported as false without calling isAllSelected.
     * Otherwise it is true only when every department and person row is selected. Example: one of
     * two persons ticked gives onSelectionChanged(true) and setSelectAllEnabled(false).
     */
    private void updateSelectionState() {
        if (callback != null) {
            callback.onSelectionChanged(selectedList != null && selectedList.size() > 0);
            if (selectedList == null || selectedList.size() == 0) {
                callback.setSelectAllEnabled(false);
            } else {
                callback.setSelectAllEnabled(isAllSelected());
            }
        }
    }

    /**
     * Joins the non-empty "upost" values from the "departments" array with the 、 separator.
     * Example: posts "A", "" and "B" give "A、B". A null object, no departments, or only empty
     * posts give "".
     */
    private String joinPosts(JSONObject object) {
        String posts = "";
        if (object == null) {
            return posts;
        }
        JSONArray depArray = object.optJSONArray("departments");
        int count = depArray == null ? 0 : depArray.length();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String upost = depArray.optJSONObject(i).optString("upost");
                if (!TextUtils.isEmpty(upost)) {
                    posts += upost + "、";
                }
            }
            if (posts.length() > 0) {
                // Removes the single separator character left after the last post.
                posts = posts.substring(0, posts.length() - 1);
            }
        }
        return posts;
    }

    /**
     * Holder for type 0 section titles; its text view shows the row's "data" string.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView groupNameText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            groupNameText = itemView.findViewById(R.id.tvGroupName);
        }
    }

    static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner, non-static class so the constructor can read showSelect. The icon is only ever
     * made visible here, so when showSelect is false the layout's own visibility applies.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView selectImage;
        TextView groupNameText;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.imgSelectStatus);
            if (showSelect) {
                selectImage.setVisibility(View.VISIBLE);
            }
            groupNameText = itemView.findViewById(R.id.tvGroupName);
        }
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        ImageView selectImage;
        TextView depNameText;

        public DepartmentViewHolder(@NonNull View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.imgSelectStatus);
            if (showSelect) {
                selectImage.setVisibility(View.VISIBLE);
            }
            depNameText = itemView.findViewById(R.id.tvDepName);
        }
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {
        ImageView selectImage;
        CircleNameTextView circleName;
        TextView nameText;
        TextView jobText;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            circleName = itemView.findViewById(R.id.ctvName);
            selectImage = itemView.findViewById(R.id.imgSelectStatus);
            if (showSelect) {
                selectImage.setVisibility(View.VISIBLE);
            }
            nameText = itemView.findViewById(R.id.tvName);
            jobText = itemView.findViewById(R.id.tvJob);
        }
    }

}
