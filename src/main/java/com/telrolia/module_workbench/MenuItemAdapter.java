/*
 * Binds one group's menus into grid cells, each showing the menu name and a circle-cropped icon
 * loaded from iconUrl through GlideApp. A click on a cell passes that cell's menu to the
 * OnMenuClickListener, if one is set. setMenus replaces the whole list and redraws every cell.
 * MenuGroupAdapter creates one instance per inner list and reuses it when the row is recycled.
 */
package com.telrolia.module_workbench;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;

import java.util.List;

/**
 * 工作台内层（分组内的）菜单项列表适配器。
 */
public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder> {

    private List<WorkBenchMenu> menus;

    private OnMenuClickListener listener;


    public MenuItemAdapter(List<WorkBenchMenu> menus) {
        this.menus = menus;
    }


    @NonNull
    @Override
    public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workbench_item_menuitem, parent, false);
        return new MenuItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
        WorkBenchMenu menu = menus.get(position);
        holder.nameView.setText(menu.name);
        GlideApp.with(holder.itemView).load(menu.iconUrl).circleCrop().into(holder.iconView);
        // A new click listener is attached on every bind, so a recycled cell reports the menu at
        // its current position, not the one it showed before. The listener field is read at click
        // time, so a later setListener also takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(menu);
                }
            }
        });

    }

    /**
     * 列表当前条数。
     */
    @Override
    public int getItemCount() {
        // A null menu list gives an empty grid instead of failing.
        return menus == null ? 0 : menus.size();
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setMenus(List<WorkBenchMenu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imgMenuIcon);
            nameView = itemView.findViewById(R.id.tvMenuName);
        }
    }


    public interface OnMenuClickListener {
        void onMenuClick(WorkBenchMenu menu);
    }
}
