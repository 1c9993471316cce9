/*
 * Loads the contacts through the repository, flattens them into typed row maps for ContactsAdapter
 * and hands them to the view, switching to the main thread before any view call. Only one load
 * runs at a time, and each subscription is also added to the base class's disposables.
 */
package com.telrolia.module_contacts;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.module_contacts.api.bean.Contacts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsPresenter extends BasePresenter2<ContactsView, ContactsRepository> {

	private Disposable disposable;

	@Override
	protected ContactsRepository createModel() {
		return new ContactsRepository();
	}

	public void loadData() {
		// A call while an earlier load is still running is ignored, so repeated refreshes do not
		// start parallel requests.
		if (disposable != null && !disposable.isDisposed()) {
			return;
		}
		view.showLoading();
		disposable = model.getContacts()
			.subscribeOn(Schedulers.io())
			.compose(SchedulerUtils.transformer(AppHelper.getApplication()))
			.onTerminateDetach()
			.map(new Function<Contacts, List<Map<String, Object>>>() {
				@Override
				public List<Map<String, Object>> apply(Contacts contacts) throws Exception {
					return buildItems(contacts);
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Consumer<List<Map<String, Object>>>() {
				@Override
				public void accept(List<Map<String, Object>> items) throws Exception {
					view.hideLoading();
					view.showContacts(items);
					// A non-empty result always holds the title row, the count row and at least
					// one user or department, so fewer than 3 items means nothing to show; even
					// then showContacts runs first to end the refresh and clear the list.
					if (items.size() < 3) {
						view.showEmpty();
					} else {
						view.showContent();
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					// On failure the list is left as it was and only the empty panel is shown,
					// which also ends the refresh.
					throwable.printStackTrace();
					view.hideLoading();
					view.showEmpty();
				}
			});

		disposables.add(disposable);
	}

	/**
	 * Builds rows in a fixed order: title, users, spacer, departments, count. For example, 2 users
	 * and 1 department give title(1), person(2), line(6), person(2), transparent(3),
	 * department(4), count(5), which is seven rows.
	 */
	private List<Map<String, Object>> buildItems(Contacts contacts) {
		List<Map<String, Object>> items = new ArrayList<>();
		// Missing data, or no users and no departments, gives an empty list, which loadData then
		// shows as the empty panel.
		if (contacts.getData() == null || ((contacts.getData().getUsers() == null || contacts.getData().getUsers().size() == 0)
			&& (contacts.getData().getDepartments() == null || contacts.getData().getDepartments().size() == 0))) {
			return items;
		}

		Map<String, Object> itemTitle = new HashMap<>();
		itemTitle.put("type", 1);
		items.add(itemTitle);

		if (contacts.getData().getUsers() != null) {
			for (int i = 0, n = contacts.getData().getUsers().size(); i < n; i++) {
				Contacts.DataBean.UserBean user = contacts.getData().getUsers().get(i);
				// A line row goes before every user except the first, so lines sit only between
				// neighbouring users.
				if (i == 0) {
					Map<String, Object> itemPerson = new HashMap<>();
					itemPerson.put("type", 2);
					itemPerson.put("data", user);
					items.add(itemPerson);
				} else {
					Map<String, Object> itemDepLine = new HashMap<>();
					itemDepLine.put("type", 6);
					items.add(itemDepLine);
					Map<String, Object> itemPerson = new HashMap<>();
					itemPerson.put("type", 2);
					itemPerson.put("data", user);
					items.add(itemPerson);
				}
			}
		}

		if (contacts.getData().getDepartments() != null && contacts.getData().getDepartments().size() > 0) {
			// The transparent row separates the two sections and is added only when at least one
			// user row came before.
			if (contacts.getData().getUsers() != null && !contacts.getData().getUsers().isEmpty()) {
				Map<String, Object> itemTransparent = new HashMap<>();
				itemTransparent.put("type", 3);
				items.add(itemTransparent);
			}
			for (int i = 0, n = contacts.getData().getDepartments().size(); i < n; i++) {
				Contacts.DataBean.DepartmentBean dep = contacts.getData().getDepartments().get(i);
				if (i == 0) {
					Map<String, Object> itemDep = new HashMap<>();
					itemDep.put("type", 4);
					itemDep.put("data", dep);
					items.add(itemDep);
				} else {
					Map<String, Object> itemDepLine = new HashMap<>();
					itemDepLine.put("type", 6);
					items.add(itemDepLine);
					Map<String, Object> itemDep = new HashMap<>();
					itemDep.put("type", 4);
					itemDep.put("data", dep);
					items.add(itemDep);
				}
			}
		}

		Map<String, Object> itemCount = new HashMap<>();
		itemCount.put("type", 5);
		// The adapter casts this value to int when binding, so it must be an Integer.
		itemCount.put("data", contacts.getData().getUserNum());
		items.add(itemCount);
		return items;
	}
}
