/*
 * Callbacks that the presenter uses to send work notice lists to the screen and to end a refresh
 * as succeeded or failed.
 */
package com.telrolia.module_notification.worknotice;

import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_database.db.entity.WorkNotice;

import java.util.List;

public interface WorkNoticeView extends BaseView2 {
    void showNotices(List<WorkNotice> notices);

    void showRefreshSuccess();

    void showRefreshError();
}
