/*
 * Shows the contacts screen and acts as the view for a ContactsPresenter: it creates and attaches
 * the presenter, sets up the top bar, pull-to-refresh layout, search entry, list and empty panel,
 * then starts an automatic refresh. Each refresh calls the presenter, which answers through
 * showContacts followed by showContent or showEmpty. Taps on search, the empty panel's refresh and
 * back are handled in onClick, while row taps arrive through the adapter listener and open either
 * a person page by route or a department page.
 */
package com.telrolia.module_contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseFragment2;
import com.telrolia.ecloudbase.common.ContactsRoute;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.dep.DepActivity;
import com.telrolia.module_contacts.search.SearchActivity;
import com.telrolia.util.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

@Route(path = "/contacts/entry")
public class ContactsFragment extends BaseFragment2<ContactsPresenter> implements ContactsView, View.OnClickListener, ContactsAdapter.ContactItemListener, OnRefreshListener {

	private RecyclerView recyclerView;
	private ContactsAdapter adapter;
	private LinearLayout emptyLayout;
	private SmartRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The presenter is created and attached before the views are set up, so the refresh
		// started below already has a presenter to call.
		mPresenter = new ContactsPresenter();
		mPresenter.attachView(this);
		// Inflated without a parent, so this root is not attached here and its own layout params
		// from the XML are not applied.
		View view = inflater.inflate(R.layout.contacts_fragment_contacts, null, false);
		view.findViewById(R.id.btnBack).setOnClickListener(this);

		initViews(view);

		// This must follow initViews, which registers this fragment as the refresh listener; the
		// refresh then reaches loadData through onRefresh.
		refreshLayout.autoRefresh();

		return view;
	}

	private void initViews(View view) {
		initTopBar(view);
		initRefreshLayout(view);
		initSearch(view);
		initRecyclerView(view);
		initEmptyView(view);
	}

	private void initTopBar(View view) {
		View topBar = view.findViewById(R.id.topBar);
		// Grows the bar by the status bar height and pads its top by the same amount, so its
		// content sits below the translucent status bar that ContactActivity sets.
		topBar.getLayoutParams().height = view.getContext().getResources().getDimensionPixelSize(R.dimen.base_titlebar_height) + StatusBarUtil.getStatusBarHeight(view.getContext());
		topBar.setPadding(0, StatusBarUtil.getStatusBarHeight(view.getContext()), 0, 0);
	}

	private void initEmptyView(View view) {
		emptyLayout = view.findViewById(R.id.llNodata);

		View refresh = emptyLayout.findViewById(R.id.tvRefresh);

		refresh.setOnClickListener(this);
	}

	private void initRecyclerView(View view) {
		recyclerView = view.findViewById(R.id.recContacts);
		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		adapter = new ContactsAdapter();
		adapter.setItemListener(this);
		recyclerView.setAdapter(adapter);
	}

	private void initRefreshLayout(View view) {
		refreshLayout = view.findViewById(R.id.srlContact);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setEnableRefresh(true);
	}

	private void initSearch(View view) {
		View search = view.findViewById(R.id.llSearch);
		search.setOnClickListener(this);
	}

	private void loadData() {
		mPresenter.loadData();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		loadData();
	}

	@Override
	public void showContent() {
		emptyLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showEmpty() {
		// The refresh is finished both here and in showContacts, because a failed load reaches
		// only this method.
		refreshLayout.finishRefresh(true);
		refreshLayout.setEnableRefresh(true);
		recyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	/**
	 * Ends the pull-to-refresh state and hands the rows to the adapter; the presenter then decides
	 * between content and empty panel.
	 */
	@Override
	public void showContacts(List<Map<String, Object>> items) {
		refreshLayout.finishRefresh(true);
		refreshLayout.setEnableRefresh(true);
		adapter.setData(items);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llSearch) {
			// Opens search with a scene transition from the tapped search bar, using share_search
			// as the shared element name.
			startActivity(new Intent(v.getContext(), SearchActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "share_search").toBundle());
		} else if (id == R.id.tvRefresh) {
			// Re-runs the refresh, which calls loadData through onRefresh.
			refreshLayout.autoRefresh();
		} else if (id == R.id.btnBack) {
			Activity activity = requireActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	public void onGroupClick() {

	}

	@Override
	public void onPersonClick(Contacts.DataBean.UserBean user, View target) {
		Bundle bundle = new Bundle();
		// The person page gets only the user id, under the key personId; its route comes from
		// ContactsRoute.
		bundle.putString("personId", user.getUserId());
		ARouter.getInstance().build(ContactsRoute.instance.getContactsRoute())
			.with(bundle)
			.navigation();
	}

	@Override
	public void onDepClick(Contacts.DataBean.DepartmentBean dep, View target) {
		// The department page gets the department's name as its title and its id under depId.
		Intent intent = new Intent(getActivity(), DepActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", dep.getDepName());
		bundle.putString("depId", dep.getDepId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
