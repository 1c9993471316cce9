/*
 * Lists the members and sub-departments of the department whose id arrives in the fragment
 * arguments, acting as the DepView for a DepPresenter. onCreateView builds the view and requests
 * the data at once; pull-to-refresh and the retry link in the empty view request it again. Results
 * go to ContactsAdapter. Tapping a department opens a new DepActivity one level down, tapping a
 * person routes to the ContactsRoute page with that person's id, and the search bar opens
 * SearchActivity with a shared-element transition.
 */
package com.telrolia.module_contacts.dep;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseFragment2;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.module_contacts.ContactsAdapter;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.search.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

/**
 * 下级成员与子部门列表 Fragment
 */
public class SubDepFragment extends BaseFragment2<DepPresenter> implements DepView,
        View.OnClickListener, ContactsAdapter.ContactItemListener, OnRefreshListener {

    /**
     * 下拉刷新控件
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 无数据时展示的提示控件
     */
    private View emptyView;

    /**
     * 列表适配器
     */
    private ContactsAdapter adapter;

    /**
     * Set in onCreate and never null, but it may lack a "depId", in which case getString yields
     * null and that null is what gets requested.
     */
    private Bundle args;

    private void initRecycler(View view) {

        RecyclerView recContacts = view.findViewById(R.id.recContacts);
        recContacts.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recContacts.setHasFixedSize(true);
        adapter = new ContactsAdapter();
        adapter.setItemListener(this);
        recContacts.setAdapter(adapter);
    }

    private void initRefresh(View view) {

        refreshLayout = view.findViewById(R.id.srlSubDep);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initSearch(View view) {

        View llSearch = view.findViewById(R.id.llSearch);
        llSearch.setOnClickListener(this);
    }

    /**
     * 初始化布局
     */
    private void initViews(View view) {

        initRefresh(view);
        initSearch(view);
        initRecycler(view);
        initEmptyView(view);
    }

    /**
     * The flag decides whether the presenter shows its progress indicator: false for the first
     * load and for retry, true for pull-to-refresh.
     */
    private void requestData(String depId, boolean isRefresh) {

        mPresenter.loadContacts(depId, isRefresh);
    }

    /**
     * 初始化无数据时展示的控件
     */
    private void initEmptyView(View view) {

        emptyView = view.findViewById(R.id.llNodata);
        emptyView.findViewById(R.id.tvRefresh).setOnClickListener(this);
    }

    @Override
    public void showContent() {

        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {

        // This is also called after a failed request, so it must stop a running pull-to-refresh
        // and keep refresh enabled for another attempt.
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContacts(List<Map<String, Object>> itemList) {

        // Ends the pull-to-refresh state on every successful response; the presenter then calls
        // showEmpty or showContent according to the row count.
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableRefresh(true);
        adapter.setData(itemList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.llSearch) {
            // 点击搜索
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            // "share_search" names the shared element; the animation plays only when the started
            // screen has a view with the same transition name.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "share_search");
            startActivity(intent, options.toBundle());
        } else if (id == R.id.tvRefresh) {
            // 点击重新刷新
            requestData(args.getString("depId"), false);
        }
    }

    @Override
    public void onGroupClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback to an empty bundle lets the later args.getString calls run without a null
        // check.
        args = getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fresh presenter is created each time the view is built. It is attached before the
        // first request because loadContacts calls back into the view.
        mPresenter = new DepPresenter();
        mPresenter.attachView(this);

        View view = inflater.inflate(R.layout.contacts_fragment_subdep, null, false);

        initViews(view);

        // The initial load passes false, so the presenter shows its progress indicator.
        requestData(args.getString("depId"), false);

        return view;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 刷新列表
        requestData(args.getString("depId"), true);
    }

    @Override
    public void onPersonClick(Contacts.DataBean.UserBean userBean, View view) {
        // 点击联系人，携带 personId 跳转
        ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute()).withString("personId", userBean.getUserId()).navigation();
    }

    @Override
    public void onDepClick(Contacts.DataBean.DepartmentBean departmentBean, View view) {
        // 点击部门进入下一个组织列表界面
        Intent intent = new Intent(getActivity(), DepActivity.class);
        // The sub-department's name becomes the next screen's toolbar title, and its id becomes
        // the department that screen loads.
        Bundle bundle = new Bundle();
        bundle.putString("title", departmentBean.getDepName());
        bundle.putString("depId", departmentBean.getDepId());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
