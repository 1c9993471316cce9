/*
 * Shows menu groups as a vertical list in which each row has a group title and its own grid of
 * menu items. setItems supplies the groups, and onBindViewHolder sets each title and passes the
 * group's menus to bindInnerList. On a row's first bind, bindInnerList gives its inner
 * RecyclerView a grid layout and a MenuItemAdapter; on later binds it only swaps the menus. All
 * inner lists share one RecycledViewPool, so item views that leave one group can be reused by
 * another. The click listener must be set before rows are first bound, because it is handed to an
 * inner adapter only when that adapter is created.
 */
package com.telrolia.module_workbench;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;

import java.util.List;

/**
 * 工作台菜单分组列表适配器。
 * <p>
 * 外层负责展示分组名标题，内层使用网格布局展示该分组下的菜单项。
 * 内层 RecyclerView 共用同一个 RecycledViewPool。
 * </p>
 */
public class MenuGroupAdapter extends RecyclerView.Adapter<MenuGroupAdapter.GroupViewHolder> {

    private List<WorkBenchMenuQueries.MenuGroup> items;
    private MenuItemAdapter.OnMenuClickListener clickListener;
    /**
     * 所有内层列表共用的复用池。
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Columns per inner grid; the constructor always overwrites this default of 3.
     */
    private int spanCount = 3;

    public MenuGroupAdapter(int spanCount) {
        viewPool = new RecyclerView.RecycledViewPool();
        // MenuItemAdapter does not override getItemViewType, so all its views use type 0, and the
        // shared pool keeps up to 15 of them instead of RecyclerView's default of 5.
        viewPool.setMaxRecycledViews(0, 15);
        this.spanCount = spanCount;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workbench_item_menugroup, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        WorkBenchMenuQueries.MenuGroup group = items.get(position);
        holder.groupNameView.setText(group.groupName);
        bindInnerList(holder.itemList, group.menus);
    }

    /**
     * 配置内层菜单列表。
     *
     * @param list  内层 RecyclerView
     * @param menus 分组下的菜单列表
     */
    private void bindInnerList(RecyclerView list, List<WorkBenchMenu> menus) {
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setRecycledViewPool(viewPool);
        // A recycled row keeps its layout manager, so one is created only on the row's first bind;
        // recycleChildrenOnDetach returns its item views to the shared pool when the row is
        // detached.
        if (list.getLayoutManager() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(list.getContext(), spanCount);
            layoutManager.setRecycleChildrenOnDetach(true);
            list.setLayoutManager(layoutManager);
        }


        // A reused row already has an adapter, so only its menus are replaced; the cast relies on
        // that adapter having been set by the first branch.
        if (list.getAdapter() == null) {
            MenuItemAdapter adapter = new MenuItemAdapter(menus);
            adapter.setListener(clickListener);
            list.setAdapter(adapter);
        } else {
            ((MenuItemAdapter) list.getAdapter()).setMenus(menus);
        }

    }

    /**
     * 整体列表当前条数。
     */
    @Override
    public int getItemCount() {
        // A null list, as before setItems is first called, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<WorkBenchMenuQueries.MenuGroup> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setClickListener(MenuItemAdapter.OnMenuClickListener listener) {
        this.clickListener = listener;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView groupNameView;
        RecyclerView itemList;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.tvGroupName);
            itemList = itemView.findViewById(R.id.recMenuItemList);
        }
    }
}
