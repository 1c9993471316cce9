/*
 * Shows paged contact-search rows, where each row is a Map holding a "type" value and a "data"
 * bean. A type of 2 binds a person row, a type of 4 binds a department row, and any other type
 * gets a divider layout with nothing bound. Each bind re-attaches a click handler that passes the
 * row's bean to the ContactClickListener set through setItemListener. ContactDiffCallback lets the
 * paging library match rows across pages by user id or department id.
 */
package com.telrolia.module_contacts.search.singletype;

import androidx.paging.PagingDataAdapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.Map;

/**
 * The adapter reads only the "type" and "data" keys of each map, so any producer of rows must fill
 * both keys consistently.
 */
public class ContactSearchAdapter extends PagingDataAdapter<Map<String, Object>, RecyclerView.ViewHolder> {

    /**
     * May be null. The click handlers read this field when a click happens, not at bind time, so a
     * listener set after binding still receives clicks.
     */
    private ContactSearchAdapter.ContactClickListener itemListener;

    public ContactSearchAdapter() {
        super(new ContactDiffCallback());
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for a placeholder row. The type then stays 2, the person layout.
        Map<String, Object> map = getItem(position);
        int type = 2;
        if (map != null) {
            try {
                // The value is parsed from its string form. An Integer 4 gives "4" and then 4. A
                // Double 4.0 gives "4.0", and a missing key gives "null"; both throw and fall back
                // to 2.
                type = Integer.parseInt(String.valueOf(map.get("type")));
            } catch (Exception e) {
                e.printStackTrace();
                type = 2;
            }
        }
        return type;
    }

    public void setItemListener(ContactSearchAdapter.ContactClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * The holder casts below only hold because onCreateViewHolder built the holder class for the
     * same type. "data" must also be a UserBean for type 2 and a DepartmentBean for type 4, or the
     * cast throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map<String, Object> map = getItem(position);
        if (map != null) {
            if (getItemViewType(position) == 2) {
                bindUser((ContactSearchAdapter.UserViewHolder) holder,
                        (Contacts.DataBean.UserBean) map.get("data"));
            } else if (getItemViewType(position) == 4) {
                bindDepartment((ContactSearchAdapter.DepartmentViewHolder) holder,
                        (Contacts.DataBean.DepartmentBean) map.get("data"));
            }
        }
    }

    private void bindDepartment(DepartmentViewHolder holder,
                                Contacts.DataBean.DepartmentBean departmentBean) {
        // A null bean leaves the recycled holder untouched, including its earlier click handler.
        if (departmentBean != null) {
            holder.nameText.setText(departmentBean.getDepName());
            // The full department path line is collapsed when it is empty, so the row shrinks to
            // the name alone.
            if (TextUtils.isEmpty(departmentBean.getFullDepName())) {
                holder.depsText.setVisibility(View.GONE);
            } else {
                holder.depsText.setVisibility(View.VISIBLE);
                holder.depsText.setText(departmentBean.getFullDepName());
            }
            // A new handler is set on every bind, so a recycled view always reports the bean it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onDepartmentClick(departmentBean);
                    }
                }
            });
        }
    }

    private void bindUser(final UserViewHolder holder, final Contacts.DataBean.UserBean userBean) {
        if (userBean != null) {
            // The avatar is drawn from the real name and the sex value. The same name also fills
            // the name line below.
            holder.avatarText.setOriText(userBean.getRealName());
            holder.avatarText.setSexText(userBean.getSex());
            // The department line is hidden when the user has no departments, which
            // joinDepartmentNames reports as an empty string.
            String deps = joinDepartmentNames(userBean);
            if (TextUtils.isEmpty(deps)) {
                holder.departmentText.setVisibility(View.GONE);
            } else {
                holder.departmentText.setVisibility(View.VISIBLE);
                holder.departmentText.setText(deps);
            }
            holder.nameText.setText(userBean.getRealName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onUserClick(userBean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 and type 4 get their own layouts. Every other type, including values that
        // getItemViewType fell back from, gets the divider line.
        if (viewType == 2) {
            return new ContactSearchAdapter.UserViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.contacts_item_search_person,
                                    parent, false));
        } else if (viewType == 4) {
            return new ContactSearchAdapter.DepartmentViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.contacts_item_search_dep,
                                    parent, false));
        }
        return new ContactSearchAdapter.DividerViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contacts_item_dep_line,
                                parent, false));
    }

    /**
     * Joins each department's full name with "、". For example, ["A/B", "C"] builds "A/B、C、", and
     * dropping the last character gives "A/B、C". A null user, a null list or an empty list gives
     * "".
     */
    private String joinDepartmentNames(Contacts.DataBean.UserBean item) {
        String names = "";
        if (item != null && item.getDepartments() != null &&
                item.getDepartments().size() != 0) {
            for (Contacts.DataBean.UserBean.DepartmentsBean depart :
                    item.getDepartments()) {
                names += depart.getFullDepName() + "、";
            }
            // After at least one pass the string holds at least one separator, so this check is
            // true whenever the loop ran.
            if (names.length() > 0) {
                names = names.substring(0, names.length() - 1);
            }
        }
        return names;
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CircleNameTextView avatarText;
        TextView departmentText;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarText = itemView.findViewById(R.id.ctvName);
            nameText = itemView.findViewById(R.id.tvName);
            departmentText = itemView.findViewById(R.id.tvDep);
        }
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView depsText;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvDepName);
            depsText = itemView.findViewById(R.id.tvDeps);
        }
    }


    class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Both checks treat a user and a department as different rows. Two users compare by getUserId,
     * and two departments compare by getDepId.
     */
    static class ContactDiffCallback extends DiffUtil.ItemCallback<Map<String, Object>> {

        @Override
        public boolean areContentsTheSame(Map<String, Object> oldItem, Map<String, Object> newItem) {
            Object oldData = oldItem.get("data");
            Object newData = newItem.get("data");
            if (oldData instanceof Contacts.DataBean.UserBean) {
                if (newData instanceof Contacts.DataBean.DepartmentBean) {
                    return false;
                } else if (newData instanceof Contacts.DataBean.UserBean) {
                    return ((Contacts.DataBean.UserBean) oldData).getUserId()
                            .equals(((Contacts.DataBean.UserBean) newData).getUserId());
                }
            } else if (oldData instanceof Contacts.DataBean.DepartmentBean) {
                if (newData instanceof Contacts.DataBean.UserBean) {
                    return false;
                } else if (newData instanceof Contacts.DataBean.DepartmentBean) {
                    return ((Contacts.DataBean.DepartmentBean) oldData).getDepId()
                            .equals(((Contacts.DataBean.DepartmentBean) newData).getDepId());
                }
            }
            return false;
        }

        @Override
        public boolean areItemsTheSame(Map<String, Object> oldItem, Map<String, Object> newItem) {
            Object oldData = oldItem.get("data");
            Object newData = newItem.get("data");
            if (oldData instanceof Contacts.DataBean.UserBean) {
                if (newData instanceof Contacts.DataBean.DepartmentBean) {
                    return false;
                } else if (newData instanceof Contacts.DataBean.UserBean) {
                    return ((Contacts.DataBean.UserBean) oldData).getUserId()
                            .equals(((Contacts.DataBean.UserBean) newData).getUserId());
                }
            } else if (oldData instanceof Contacts.DataBean.DepartmentBean) {
                if (newData instanceof Contacts.DataBean.UserBean) {
                    return false;
                } else if (newData instanceof Contacts.DataBean.DepartmentBean) {
                    return ((Contacts.DataBean.DepartmentBean) oldData).getDepId()
                            .equals(((Contacts.DataBean.DepartmentBean) newData).getDepId());
                }
            } else {
                if (oldData != null) {
                    return oldData.equals(newData);
                }
            }
            return false;
        }
    }


    /**
     * Both callbacks run on a click, receiving the bean that was bound to the tapped row.
     */
    public interface ContactClickListener {

        void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean);

        void onUserClick(Contacts.DataBean.UserBean userBean);
    }
}
