/*
 * Callbacks the presenter uses to drive the contacts screen: loading state, list rows, content or
 * empty panel.
 */
package com.telrolia.module_contacts;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

import java.util.List;
import java.util.Map;

public interface ContactsView extends BaseView2 {

	void showLoading();

	void hideLoading();

	void showContent();

	void showEmpty();

	void showContacts(List<Map<String, Object>> items);
}
