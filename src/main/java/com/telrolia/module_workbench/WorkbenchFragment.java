/*
 * Hosts the workbench screen: a pull-to-refresh layout wrapped around a vertical list of menu
 * groups. onCreate creates and attaches a WorkbenchPresenter. onCreateView then builds the list
 * with the column count from the arguments and starts an automatic refresh, whose onRefresh asks
 * the presenter to load menus. The presenter answers through the WorkbenchView methods, which fill
 * the adapter, end the refresh or swap the list for the error frame. Clicks on a menu are passed
 * back to the presenter.
 */
package com.telrolia.module_workbench;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_workbench.menu.WorkBenchFragment;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.widget.decoration.DividerDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

@Route(path = "/workbench/entry")
public class WorkbenchFragment extends WorkBenchFragment<WorkbenchPresenter>
        implements WorkbenchView, MenuItemAdapter.OnMenuClickListener, OnRefreshListener {

    private View rootView;
    private int column = 3;
    private SmartRefreshLayout refreshLayout;
    private MenuGroupAdapter groupAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached here, before onCreateView, so it already exists when the
        // automatic refresh started in setupRefresh calls onRefresh.
        mPresenter = new WorkbenchPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.workbench_fragment_workbench, null, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View root) {
        if (getArguments() != null) {
            // The column argument is a string that falls back to "3" when absent; a value that is
            // not an integer makes parseInt throw NumberFormatException. It must be read before
            // setupGroupList, which passes it to the adapter constructor.
            column = Integer.parseInt(getArguments().getString("column", "3"));
        }
        applyTopPadding(root);
        setupGroupList(root);
        setupRefresh(root);
    }

    /**
     * 根据状态栏高度给顶部容器增加内边距。
     */
    private void applyTopPadding(View root) {
        View topContainer = root.findViewById(R.id.topContainer);
        // Pads the top container by the status bar height so its content starts below the status
        // bar.
        topContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(root.getContext()), 0, 0);
    }

    /**
     * 初始化菜单分组列表（外层纵向，内层网格）。
     */
    private void setupGroupList(View root) {
        RecyclerView groupList = root.findViewById(R.id.recMenuGroupList);
        groupList.setHasFixedSize(true);
        groupList.setNestedScrollingEnabled(false);
        groupList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // 分组之间添加透明间隔。
        groupList.addItemDecoration(new DividerDecoration(root.getContext(), 1,
                R.drawable.workbench_divider_transparent_height_10, true));
        groupAdapter = new MenuGroupAdapter(column);
        groupAdapter.setClickListener(this);
        groupList.setAdapter(groupAdapter);
    }

    /**
     * 配置下拉刷新。
     */
    private void setupRefresh(View root) {
        refreshLayout = root.findViewById(R.id.rfLayout);
        refreshLayout.setEnableLoadMore(true);
        // This fragment is passed as the listener; its onRefresh method starts mPresenter.loadMenus().
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(true);
        // Starts a refresh after a 200 ms delay; this reaches onRefresh and so loads the menus as
        // soon as the screen opens.
        refreshLayout.autoRefresh(200);
    }

    /**
     * Used for empty data: hides the background and the group list and shows the error frame.
     * hideError is its exact reverse.
     */
    private void showError() {
        rootView.findViewById(R.id.vBackground).setVisibility(View.GONE);
        rootView.findViewById(R.id.recMenuGroupList).setVisibility(View.GONE);
        rootView.findViewById(R.id.flError).setVisibility(View.VISIBLE);
    }

    private void hideError() {
        rootView.findViewById(R.id.vBackground).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.recMenuGroupList).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.flError).setVisibility(View.GONE);
    }

    @Override
    public void onMenuClick(WorkBenchMenu menu) {
        mPresenter.checkMenuChildren(menu);
    }

    @Override
    public void showMenus(List<WorkBenchMenuQueries.MenuGroup> groups) {
        // Restores the list in case an earlier empty result had replaced it with the error frame.
        hideError();
        groupAdapter.setItems(groups);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadMenus();
    }

    @Override
    public void showLoading() {
        // The presenter calls this when a load succeeds, so it ends the refresh animation as
        // successful and keeps pull-to-refresh enabled.
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showEmpty() {
        // The presenter calls showLoading just before this, so the refresh has already finished
        // when the error frame appears.
        showError();
    }

    @Override
    public void showLoadFailed() {
        // Marks the refresh as failed but leaves whatever list or error frame was already showing,
        // so cached menus stay visible.
        refreshLayout.finishRefresh(false);
        refreshLayout.setEnableRefresh(true);
    }
}
