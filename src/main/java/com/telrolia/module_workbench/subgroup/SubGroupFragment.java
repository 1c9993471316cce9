/*
 * Shows the child menus of the parent menu it gets as an argument, laid out in a three-column
 * grid. The presenter is created in onCreate. onCreateView then builds the grid and asks the
 * presenter for menus, and the presenter later passes them back through showMenus. Tapping an item
 * hands that menu to the presenter's checkMenuChildren.
 */
package com.telrolia.module_workbench.subgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_workbench.MenuItemAdapter;
import com.telrolia.module_workbench.R;
import com.telrolia.module_workbench.menu.WorkBenchFragment;
import com.telrolia.widget.decoration.GridSpacingDecoration;

import java.util.List;

public class SubGroupFragment extends WorkBenchFragment<SubGroupPresenter> implements MenuItemAdapter.OnMenuClickListener, SubGroupView {

    private MenuItemAdapter adapter;

    @Override
    public void onMenuClick(WorkBenchMenu menu) {
        // The presenter decides what to do with the tapped menu.
        mPresenter.checkMenuChildren(menu);
    }

    @Override
    public void showMenus(List<WorkBenchMenu> menuList) {
        // This is called on the main thread by SubGroupPresenter.loadMenus. The adapter already
        // exists because initRecycler runs before requestMenus.
        adapter.setMenus(menuList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set up here because onCreate runs before onCreateView, which uses
        // mPresenter through requestMenus.
        mPresenter = new SubGroupPresenter();
        mPresenter.attachView(this);
    }

    private void requestMenus() {
        // This throws if the fragment was created without arguments; SubGroupActivity always
        // supplies them.
        WorkBenchMenu menu = getArguments().getParcelable("parent_workbenchmenu");
        mPresenter.loadMenus(menu);
    }

    private void initRecycler(View view) {
        RecyclerView recMenuItemList = view.findViewById(R.id.recMenuItemList);
        recMenuItemList.setHasFixedSize(true);
        recMenuItemList.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        recMenuItemList.addItemDecoration(new GridSpacingDecoration(view.getContext(), R.drawable.base_divider_grid_line));
        // The adapter starts with no list and is filled once showMenus delivers the query result.
        adapter = new MenuItemAdapter(null);
        adapter.setListener(this);
        recMenuItemList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View root = inflater.inflate(R.layout.workbench_fragment_subgroup, null, false);
        initRecycler(root);
        requestMenus();
        return root;
    }
}
