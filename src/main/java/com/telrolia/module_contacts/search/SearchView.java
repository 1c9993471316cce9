/*
 * Callbacks the presenter uses to show results or errors, toggle loading, and switch between live
 * and submit search.
 */
package com.telrolia.module_contacts.search;

import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_contacts.api.bean.Contacts;

public interface SearchView extends BaseView2 {
    void showResult(Contacts contacts);

    void showError();

    void hideError();

    void setSubmitMode();

    void setTextChangeMode();

    void showLoading();

    void hideLoading();
}
