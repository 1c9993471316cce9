/*
 * Callbacks the detail presenter uses to drive the screen: the notice content, the read-count
 * label, and the confirm button's visibility and result toast.
 */
package com.telrolia.module_notification.detail;

import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_database.db.entity.Notice;

public interface DetailView extends BaseView2 {

    void hideConfirmButton();

    void showConfirmedToast();

    void showNotice(Notice notice);

    void showReadCount(int hasReadCount, int allCount);

    void showConfirmButton();
}
