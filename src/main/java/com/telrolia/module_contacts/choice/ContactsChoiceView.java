/*
 * Picker screen callbacks for the content or empty state and for the row maps built by the
 * presenter.
 */
package com.telrolia.module_contacts.choice;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

import java.util.List;
import java.util.Map;

public interface ContactsChoiceView extends BaseView2 {

    void showContent();

    void showEmpty();

    void showItems(List<Map<String, Object>> items);
}
