/*
 * Shows a contacts list of user rows, department rows and decorative rows with check icons, and
 * keeps the choice in two caller-supplied lists of selected users and departments that it changes
 * in place. Each row is a map with an integer "type" key and an optional "data" value. setData
 * loads the rows and spreads an existing department selection to member users and child
 * departments. Tapping a check icon adds to or removes from the lists, and deselecting a
 * department also clears its selected descendants, its selected ancestors and their members. After
 * a change, updateConfirmState tells the SelectListener whether confirming is allowed and whether
 * every row is selected, and it may add or remove the current department from the selection.
 */
package com.telrolia.module_contacts.choice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通讯录适配器，复选状态
 */
public class ContactsChoiceAdapter extends RecyclerView.Adapter {

    /**
     * Row maps as given to setData. "type" picks the view type (0 group, 2 user, 3 transparent, 4
     * department, 5 count, 6 divider), and "data" holds the bean or the count for types 2, 4 and
     * 5.
     */
    private List<Map<String, Object>> items = new ArrayList<>();
    /**
     * Id of the signed-in user. The matching user row is drawn as not selectable, and it is
     * skipped when selecting all rows and when checking whether all rows are selected.
     */
    private String currentUserId;

    private SelectListener listener;
    /**
     * Both lists are owned by the caller and set in setData; the adapter adds to and removes from
     * them directly, so the caller sees every change. Both stay null until setData runs.
     */
    private List<Contacts.DataBean.UserBean> selectedUsers;
    private List<Contacts.DataBean.DepartmentBean> selectedDepartments;

    /**
     * Department whose contents are listed. syncRootDepartment adds it to the selection when every
     * row is selected and removes it otherwise.
     */
    private Contacts.DataBean.DepartmentBean currentDepartment;

    public ContactsChoiceAdapter(String userId) {
        this.currentUserId = userId;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);

        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        CircleNameTextView avatarView;
        TextView jobView;
        TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.imgSelectStatus);
            avatarView = itemView.findViewById(R.id.ctvName);
            nameView = itemView.findViewById(R.id.tvName);
            jobView = itemView.findViewById(R.id.tvJob);
        }
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        TextView nameView;

        public DepartmentViewHolder(View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.imgSelectStatus);
            nameView = itemView.findViewById(R.id.tvDepName);
        }
    }

    class TransparentViewHolder extends RecyclerView.ViewHolder {

        public TransparentViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CountViewHolder extends RecyclerView.ViewHolder {

        public CountViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DepLineViewHolder extends RecyclerView.ViewHolder {

        public DepLineViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type without its own holder, including 5, falls through to the count row layout.
        if (viewType == 0) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_group, parent, false));
        } else if (viewType == 2) {
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_choice_person, parent, false));
        } else if (viewType == 3) {
            return new TransparentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_transparent, parent, false));
        } else if (viewType == 4) {
            return new DepartmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_choice_dep, parent, false));
        } else if (viewType == 6) {
            return new DepLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_dep_line, parent, false));
        } else {
            return new CountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_count, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types 3 and 6 get no binding because their layouts show no data.
        if (getItemViewType(position) == 0) {
            bindGroupItem(((GroupViewHolder) holder));
        } else if (getItemViewType(position) == 2) {
            bindUserItem(((UserViewHolder) holder), (Contacts.DataBean.UserBean) items.get(position).get("data"));
        } else if (getItemViewType(position) == 4) {
            bindDepartmentItem(((DepartmentViewHolder) holder), (Contacts.DataBean.DepartmentBean) items.get(position).get("data"));
        } else if (getItemViewType(position) == 5) {
            bindCountItem(((CountViewHolder) holder), (Integer) items.get(position).get("data"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // toString lets "type" be stored as an Integer or a String. A row without "type" throws
        // here.
        return Integer.parseInt(items.get(position).get("type").toString());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the rows and adopts the caller's selection lists, then widens the selection. A
     * listed user who belongs to any selected department is added to selectedUsers, and a listed
     * department whose parent is selected is added to selectedDepartments. For example, if D1 is
     * selected, a user row whose departments include D1 and a department row with parentId D1 both
     * become selected. The signed-in user is never added here.
     */
    public void setData(List<Map<String, Object>> data, List<Contacts.DataBean.UserBean> objSelectedUsers, List<Contacts.DataBean.DepartmentBean> objSelectedDeps, Contacts.DataBean.DepartmentBean currentDepartment) {
        // The removal is announced with the old size before the list is cleared; the insertion is
        // announced afterwards with the new size.
        notifyItemRangeRemoved(0, items.size());

        items.clear();
        items.addAll(data);

        selectedUsers = objSelectedUsers;
        selectedDepartments = objSelectedDeps;

        this.currentDepartment = currentDepartment;
        for (Map<String, Object> item : items) {
            if (Integer.parseInt(item.get("type").toString()) == 2) {
                Contacts.DataBean.UserBean userBean = (Contacts.DataBean.UserBean) item.get("data");

                if (!containsUser(userBean)) {
                    if (!currentUserId.equals(userBean.getUserId())) {
                        for (Contacts.DataBean.DepartmentBean department : selectedDepartments) {
                            for (Contacts.DataBean.UserBean.DepartmentsBean departmentsBean : userBean.getDepartments()) {
                                // The contains check stops the same user from being added again
                                // when several of their departments are selected.
                                if (departmentsBean.getDepId().equals(department.getDepId()) && !selectedUsers.contains(userBean)) {
                                    selectedUsers.add(userBean);
                                }
                            }
                        }
                    }
                }
            } else if (Integer.parseInt(item.get("type").toString()) == 4) {
                Contacts.DataBean.DepartmentBean departmentBean = (Contacts.DataBean.DepartmentBean) item.get("data");

                if (!containsDepartment(departmentBean)) {
                    // New entries are gathered separately and added after the loop, rather than
                    // during the loop that iterates over the same list.
                    CopyOnWriteArrayList<Contacts.DataBean.DepartmentBean> deps = new CopyOnWriteArrayList<>();

                    for (Contacts.DataBean.DepartmentBean department : selectedDepartments) {
                        if (departmentBean.getParentId().equals(department.getDepId())) {
                            deps.add(departmentBean);
                        }
                    }
                    selectedDepartments.addAll(deps);
                }
            }
        }
        notifyItemRangeInserted(0, items.size());

        // Reports the widened selection to the listener; this may also add or remove
        // currentDepartment.
        updateConfirmState();
    }

    /**
     * 选中当前列表中的全部人员和部门
     */
    public void restoreSelection() {
        if (items == null) {
            return;
        }
        // Selects every user and department row in items, skipping the signed-in user and anything
        // already selected by id. Dividers, spacers and the count row carry no bean, so the
        // instanceof checks pass over them. The selection lists must already have been supplied by
        // setData.
        for (Map<String, Object> item : items) {
            Object data = item.get("data");

            if (data instanceof Contacts.DataBean.UserBean) {
                Contacts.DataBean.UserBean userBean = (Contacts.DataBean.UserBean) data;

                if (!containsUser(userBean) && !currentUserId.equals(userBean.getUserId())) {
                    selectedUsers.add(userBean);
                }
            } else if (data instanceof Contacts.DataBean.DepartmentBean) {
                Contacts.DataBean.DepartmentBean departmentBean = (Contacts.DataBean.DepartmentBean) data;

                if (!containsDepartment(departmentBean)) {
                    selectedDepartments.add(departmentBean);
                }
            }
        }

        // A full refresh is used because any number of check icons may have changed.
        notifyDataSetChanged();

        updateConfirmState();
    }

    /**
     * 取消选择状态
     */
    public void clearSelection() {
        if (items == null) {
            return;
        }
        // Deselects only the rows listed here. Each selected user row is removed by id, and each
        // selected department row is removed together with its selected subtree, its selected
        // ancestors and their member users. Selections elsewhere in the tree can therefore drop as
        // well.
        for (Map<String, Object> item : items) {
            Object data = item.get("data");

            if (data instanceof Contacts.DataBean.UserBean) {
                Contacts.DataBean.UserBean userBean = (Contacts.DataBean.UserBean) data;

                boolean isSelected = containsUser(userBean);
                if (isSelected) {
                    removeUser(userBean);
                }
            } else if (data instanceof Contacts.DataBean.DepartmentBean) {
                Contacts.DataBean.DepartmentBean departmentBean = (Contacts.DataBean.DepartmentBean) data;

                boolean isSelected = containsDepartment(departmentBean);
                if (isSelected) {
                    removeDepartmentTree(departmentBean);
                }
            }
        }
        notifyDataSetChanged();

        updateConfirmState();
    }

    /**
     * Matches by depId rather than by object. Selected entries with an empty or null id are
     * skipped, so a row with an empty id never counts as selected here.
     */
    private boolean containsDepartment(Contacts.DataBean.DepartmentBean departmentBean) {
        for (Contacts.DataBean.DepartmentBean department : selectedDepartments) {
            if (TextUtils.isEmpty(department.getDepId())) {
                continue;
            }
            if (department.getDepId().equals(departmentBean.getDepId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same id-based match as containsDepartment, applied to users by userId.
     */
    private boolean containsUser(Contacts.DataBean.UserBean userBean) {
        for (Contacts.DataBean.UserBean user : selectedUsers) {
            if (TextUtils.isEmpty(user.getUserId())) {
                continue;
            }
            if (user.getUserId().equals(userBean.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Group rows only forward taps to the listener.
     */
    private void bindGroupItem(GroupViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupClick();
                }
            }
        });
    }

    /**
     * A tap on the row passes the department to onDepartmentClick; a tap on the check icon toggles
     * its selection.
     */
    private void bindDepartmentItem(DepartmentViewHolder holder, Contacts.DataBean.DepartmentBean department) {
        if (isDepartmentSelected(department)) {
            holder.checkIcon.setImageResource(R.mipmap.contacts_selected);
        } else {
            holder.checkIcon.setImageResource(R.mipmap.contacts_unselected);
        }
        holder.nameView.setText(department.getDepName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDepartmentClick(department);
                }
            }
        });

        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting removes the department's whole selected tree and its member users,
                // so every row is redrawn. Selecting adds only this department and updates only
                // its own icon.
                if (isDepartmentSelected(department)) {
                    holder.checkIcon.setImageResource(R.mipmap.contacts_unselected);
                    removeDepartmentTree(department);
                    notifyDataSetChanged();
                } else {
                    holder.checkIcon.setImageResource(R.mipmap.contacts_selected);
                    selectedDepartments.add(department);
                }
                updateConfirmState();
            }
        });

    }

    /**
     * Returns false before setData has supplied the list; otherwise it matches by depId.
     */
    private boolean isDepartmentSelected(Contacts.DataBean.DepartmentBean department) {
        if (selectedDepartments == null) {
            return false;
        }
        for (Contacts.DataBean.DepartmentBean departmentBean : selectedDepartments) {
            if (departmentBean.getDepId().equals(department.getDepId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The count is turned into a string and filled into the contacts_num_count format resource.
     */
    private void bindCountItem(CountViewHolder holder, int count) {
        ((TextView) holder.itemView).setText(String.format(holder.itemView.getContext().getResources().getString(R.string.contacts_num_count), "" + count));
    }

    /**
     * Draws the check state, the avatar from the name and sex, the name and the joined positions,
     * then wires the toggle.
     */
    private void bindUserItem(UserViewHolder holder, Contacts.DataBean.UserBean user) {
        if (isUserSelected(user)) {
            holder.checkIcon.setImageResource(R.mipmap.contacts_selected);
        } else {
            holder.checkIcon.setImageResource(R.mipmap.contacts_unselected);
        }
        holder.avatarView.setOriText(user.getRealName());
        holder.avatarView.setSexText(user.getSex());

        String posts = getPositionNames(user);
        // With no posts, the job line is removed from the layout instead of being left blank.
        if (TextUtils.isEmpty(posts)) {
            holder.jobView.setVisibility(View.GONE);
        } else {
            holder.jobView.setVisibility(View.VISIBLE);
            holder.jobView.setText(posts);
        }
        holder.nameView.setText(user.getRealName());

        //如果是本account，则不可选择
        if (currentUserId.equals(user.getUserId())) {
            // Listeners are cleared because a recycled holder may still carry those of another
            // user row.
            holder.checkIcon.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);

            holder.checkIcon.setImageResource(R.mipmap.contacts_can_not_select);
        } else {
            // A tap anywhere on the row toggles the user by id and updates only this row's icon.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUserSelected(user)) {
                        holder.checkIcon.setImageResource(R.mipmap.contacts_unselected);
                        removeUser(user);
                    } else {
                        holder.checkIcon.setImageResource(R.mipmap.contacts_selected);
                        selectedUsers.add(user);
                    }
                    updateConfirmState();
                }
            });

        }
    }

    /**
     * Returns false while either list is still null, so nothing shows as selected before setData.
     */
    private boolean isUserSelected(Contacts.DataBean.UserBean user) {
        if (selectedUsers == null || selectedDepartments == null) {
            return false;
        }
        for (Contacts.DataBean.UserBean userBean : selectedUsers) {
            if (userBean.getUserId().equals(user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored entry whose depId matches (the last one if several match), or null if
     * none does. The caller then removes that stored entry.
     */
    private Contacts.DataBean.DepartmentBean findSelectedDepartment(Contacts.DataBean.DepartmentBean current) {
        Contacts.DataBean.DepartmentBean userSelected = null;
        for (Contacts.DataBean.DepartmentBean selectedDepartment : selectedDepartments) {
            if (TextUtils.isEmpty(selectedDepartment.getDepId())) {
                continue;
            }
            if (selectedDepartment.getDepId().equals(current.getDepId())) {
                userSelected = selectedDepartment;
            }
        }
        return userSelected;
    }

    /**
     * Nothing runs, including the syncRootDepartment bookkeeping, until a listener is set. With
     * both lists empty or null, confirm is disabled and select-all is cleared; otherwise confirm
     * is enabled and select-all follows syncRootDepartment.
     */
    private void updateConfirmState() {
        if (listener == null) return;

        boolean isEnable = true;
        if ((selectedUsers == null || selectedUsers.size() == 0) && (selectedDepartments == null || selectedDepartments.size() == 0)) {
            isEnable = false;
        }
        if (!isEnable) {
            listener.setConfirmEnabled(false);
            listener.setSelectAllChecked(false);
        } else {
            listener.setConfirmEnabled(true);
            //同步根节点的check状态
            listener.setSelectAllChecked(syncRootDepartment());
        }
    }

    /**
     * True only when every user row other than the signed-in user, and every department row, is
     * selected. As a side effect, it adds currentDepartment to selectedDepartments when true and
     * removes it when false, so checking every row also selects the department itself. An empty
     * list returns false and changes nothing. A list holding only the count row returns true,
     * because there is nothing left unselected.
     */
    public boolean syncRootDepartment() {
        boolean isAll = false;
        if (items != null && items.size() != 0) {
            isAll = true;
            for (Map<String, Object> map : items) {
                if (Integer.parseInt(map.get("type").toString()) == 2) {
                    Contacts.DataBean.UserBean userBean = (Contacts.DataBean.UserBean) map.get("data");

                    if (!containsUser(userBean) && !currentUserId.equals(userBean.getUserId())) {
                        isAll = false;
                        break;
                    }
                } else if (Integer.parseInt(map.get("type").toString()) == 4) {
                    Contacts.DataBean.DepartmentBean departmentBean = (Contacts.DataBean.DepartmentBean) map.get("data");

                    if (!containsDepartment(departmentBean)) {
                        isAll = false;
                        break;
                    }
                }
            }
            if (isAll) {
                if (!containsDepartment(currentDepartment)) {
                    selectedDepartments.add(currentDepartment);
                }
            } else {
                if (containsDepartment(currentDepartment)) {
                    Contacts.DataBean.DepartmentBean userSelected = findSelectedDepartment(currentDepartment);
                    // Looks up the stored entry by id, so the object actually held in the list is
                    // the one removed.
                    selectedDepartments.remove(userSelected);
                }
            }
        }
        return isAll;
    }

    /**
     * Collects every entry with the same userId first and removes them afterwards. Repeated
     * entries go too, and the list is not changed while it is being iterated.
     */
    private synchronized void removeUser(Contacts.DataBean.UserBean userBean) {
        CopyOnWriteArrayList<Contacts.DataBean.UserBean> userArray = new CopyOnWriteArrayList<>();
        for (Contacts.DataBean.UserBean user : selectedUsers) {
            if (user.getUserId().equals(userBean.getUserId())) {
                userArray.add(user);
            }
        }

        selectedUsers.removeAll(userArray);
    }

    // 移除该部门及其下级部门、上级部门和所属人员的选中状态
    private synchronized void removeDepartmentTree(Contacts.DataBean.DepartmentBean departmentBean) {
        // Holds both departments and users, so one list can be applied to both selection lists.
        // Example: with A selected, B (parent A) selected and C (parent B) selected, deselecting B
        // collects B, C and A, plus any selected users in B or C.
        List<Object> depArray = new ArrayList<>();
        for (Contacts.DataBean.DepartmentBean dep : selectedDepartments) {
            if (dep.getDepId().equals(departmentBean.getDepId())) {
                depArray.add(dep);
                collectDescendantDepartments(dep, depArray);
                collectAncestorDepartments(dep, depArray);
            }
        }
        selectedDepartments.removeAll(depArray);
        // The same mixed list is applied to both selection lists: the collected departments leave
        // one and the collected users leave the other.
        selectedUsers.removeAll(depArray);
    }

    /**
     * Walks up through parentId, but only through selected departments. The walk stops at the
     * first ancestor that is not selected.
     */
    private synchronized void collectAncestorDepartments(Contacts.DataBean.DepartmentBean departmentBean, List<Object> departmentBeanList) {
        for (Contacts.DataBean.DepartmentBean dep : selectedDepartments) {
            if (TextUtils.isEmpty(dep.getDepId())) {
                continue;
            }
            if (dep.getDepId().equals(departmentBean.getParentId())) {
                departmentBeanList.add(dep);
                collectAncestorDepartments(dep, departmentBeanList);
            }
        }
    }

    /**
     * Walks down through selected children by parentId and adds the visited department's selected
     * member users. Users are gathered on every loop pass, so the list can hold repeats, which
     * removeAll tolerates.
     */
    private synchronized void collectDescendantDepartments(Contacts.DataBean.DepartmentBean departmentBean, List<Object> departmentBeanList) {
        for (Contacts.DataBean.DepartmentBean dep : selectedDepartments) {
            collectUsersInDepartment(departmentBean, departmentBeanList);

            if (dep.getParentId().equals(departmentBean.getDepId())) {
                departmentBeanList.add(dep);
                collectDescendantDepartments(dep, departmentBeanList);
            }
        }
    }

    /**
     * Adds each selected user who lists the department among their departments; the break keeps it
     * to one add per user in each call.
     */
    private synchronized void collectUsersInDepartment(Contacts.DataBean.DepartmentBean departmentBean, List<Object> departmentBeanList) {
        for (Contacts.DataBean.UserBean user : selectedUsers) {
            for (Contacts.DataBean.UserBean.DepartmentsBean depBean : user.getDepartments()) {
                if (depBean.getDepId().equals(departmentBean.getDepId())) {
                    departmentBeanList.add(user);
                    break;
                }
            }
        }
    }

    /**
     * Joins the non-empty post names of all the user's departments with "、". For example, "Dev",
     * "" and "Lead" give "Dev、Lead". No departments, or no posts, gives an empty string.
     */
    private String getPositionNames(Contacts.DataBean.UserBean user) {
        StringBuilder posts = new StringBuilder();
        List<Contacts.DataBean.UserBean.DepartmentsBean> departmentsBeans = user.getDepartments();
        if (departmentsBeans == null || departmentsBeans.size() == 0) {
            return posts.toString();
        }
        for (Contacts.DataBean.UserBean.DepartmentsBean dep : departmentsBeans) {
            if (TextUtils.isEmpty(dep.getUpost())) {
                continue;
            }
            posts.append(dep.getUpost()).append("、");
        }
        // Drops the trailing separator, which is a single character.
        if (posts.length() > 0) {
            posts = new StringBuilder(posts.substring(0, posts.length() - 1));
        }
        return posts.toString();
    }

    /**
     * Callbacks from the adapter: taps on group and department rows, and the confirm and
     * select-all states after each selection change.
     */
    public interface SelectListener {

        void onGroupClick();

        void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean);

        void setConfirmEnabled(boolean isEnable);

        void setSelectAllChecked(boolean isChecked);
    }
}
