/*
 * Renders a flat list of maps as a mixed RecyclerView: each map's "type" entry picks a row layout,
 * and for some types its "data" entry holds the object bound into that row. Type 0 uses the group
 * layout, 1 the name layout, 2 person, 3 transparent, 4 department, 6 the line layout, and 5 or
 * any other value the count layout. Clicks on group, person and department rows go to one
 * ContactItemListener, which may be unset, in which case they do nothing.
 */
package com.telrolia.module_contacts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.List;
import java.util.Map;

public class ContactsAdapter extends RecyclerView.Adapter {

	/**
	 * Row descriptors; null until setData is called, which getItemCount treats as zero rows.
	 */
	private List<Map<String, Object>> items;
	private ContactItemListener listener;

	/**
	 * Keeps the caller's list reference as given and redraws every row, so later edits to that
	 * list show only after another setData or notify call.
	 */
	public void setData(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The value is read through toString and then parsed, so it may be stored as an Integer or
		// as a numeric String; a map without a "type" key throws NullPointerException.
		return Integer.parseInt(items.get(position).get("type").toString());
	}

	public void setItemListener(ContactItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Types 1, 3 and 6 have nothing to bind. The "data" cast must match the type: 2 needs a
		// UserBean, 4 a DepartmentBean and 5 an Integer, otherwise binding throws
		// ClassCastException.
		if (getItemViewType(position) == 0) {
			bindGroup((GroupViewHolder) holder);
		} else if (getItemViewType(position) == 2) {
			Contacts.DataBean.UserBean user = (Contacts.DataBean.UserBean) items.get(position).get("data");
			bindPerson((PersonViewHolder) holder, user);
		} else if (getItemViewType(position) == 4) {
			Contacts.DataBean.DepartmentBean dep = (Contacts.DataBean.DepartmentBean) items.get(position).get("data");
			bindDep((DepViewHolder) holder, dep);
		} else if (getItemViewType(position) == 5) {
			int count = (int) items.get(position).get("data");
			bindCount((CountViewHolder) holder, count);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Values other than 0 to 4 and 6, including 5, fall through to the count layout, but
		// onBindViewHolder fills that layout only for type 5.
		if (viewType == 0) {
			return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_group, parent, false));
		} else if (viewType == 1) {
			return new NameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_contacts_name, parent, false));
		} else if (viewType == 2) {
			return new PersonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_person, parent, false));
		} else if (viewType == 3) {
			return new TransparentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_transparent, parent, false));
		} else if (viewType == 4) {
			return new DepViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_dep, parent, false));
		} else if (viewType == 6) {
			return new DepLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_dep_line, parent, false));
		} else {
			return new CountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_count, parent, false));
		}
	}

	private void bindGroup(GroupViewHolder holder) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onGroupClick();
				}
			}
		});
	}

	private void bindPerson(PersonViewHolder holder, final Contacts.DataBean.UserBean user) {
		// The avatar is built from the real name and sex, and the same name fills the name line
		// below.
		holder.avatar.setOriText(user.getRealName());
		holder.avatar.setSexText(user.getSex());

		String text = getPostText(user);

		if (TextUtils.isEmpty(text)) {
			holder.job.setVisibility(View.GONE);
		} else {
			holder.job.setVisibility(View.VISIBLE);
			holder.job.setText(text);
		}

		holder.name.setText(user.getRealName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPersonClick(user, holder.avatar);
				}
			}
		});
	}

	/**
	 * Joins each department's non-empty post with the "、" separator, then cuts the trailing
	 * separator; for posts "A", empty, "B" the result is "A、B". Null or empty departments give an
	 * empty string, which bindPerson turns into a hidden job line.
	 */
	private String getPostText(Contacts.DataBean.UserBean user) {
		String text = "";
		List<Contacts.DataBean.UserBean.DepartmentsBean> departments = user.getDepartments();
		if (departments == null || departments.size() == 0) {
			return text;
		}
		for (Contacts.DataBean.UserBean.DepartmentsBean depart : departments) {
			if (TextUtils.isEmpty(depart.getUpost())) {
				continue;
			}
			text += depart.getUpost() + "、";
		}

		if (text.length() > 0) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	private void bindDep(final DepViewHolder holder, final Contacts.DataBean.DepartmentBean dep) {
		holder.depName.setText(dep.getDepName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDepClick(dep, holder.depName);
				}
			}
		});
	}

	/**
	 * The count is passed as a String, so the contacts_num_count resource must use a string
	 * placeholder such as %s; a %d there would throw IllegalFormatConversionException.
	 */
	private void bindCount(CountViewHolder holder, int count) {
		((TextView) holder.itemView).setText(String.format(holder.itemView.getContext().getResources().getString(R.string.contacts_num_count), count + ""));
	}

	class GroupViewHolder extends RecyclerView.ViewHolder {
		public GroupViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	class NameViewHolder extends RecyclerView.ViewHolder {
		public NameViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	/**
	 * Looks up the three views once per holder so rebinding a recycled row does not search the
	 * tree again.
	 */
	class PersonViewHolder extends RecyclerView.ViewHolder {
		CircleNameTextView avatar;
		TextView name;
		TextView job;

		public PersonViewHolder(@NonNull View itemView) {
			super(itemView);
			avatar = itemView.findViewById(R.id.ctvName);
			name = itemView.findViewById(R.id.tvName);
			job = itemView.findViewById(R.id.tvJob);
		}
	}

	class DepViewHolder extends RecyclerView.ViewHolder {
		TextView depName;

		public DepViewHolder(@NonNull View itemView) {
			super(itemView);
			depName = itemView.findViewById(R.id.tvDepName);
		}
	}

	class TransparentViewHolder extends RecyclerView.ViewHolder {
		public TransparentViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	class CountViewHolder extends RecyclerView.ViewHolder {
		public CountViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	class DepLineViewHolder extends RecyclerView.ViewHolder {
		public DepLineViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	/**
	 * Callbacks for row taps; person and department taps also pass the view that was tapped.
	 */
	public interface ContactItemListener {
		void onGroupClick();

		void onPersonClick(Contacts.DataBean.UserBean user, View target);

		void onDepClick(Contacts.DataBean.DepartmentBean dep, View target);
	}
}
