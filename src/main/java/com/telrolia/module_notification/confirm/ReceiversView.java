/*
 * Callbacks the presenter uses to give a fragment the total count, each new page of receivers, the
 * end of paging and an empty-list check.
 */
package com.telrolia.module_notification.confirm;

import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_notification.api.bean.Receivers;

import java.util.List;

public interface ReceiversView extends BaseView2 {

    void updateCount(int count);

    void addReceivers(List<Receivers.DataBean.ReceiversBean> addedReceivers);

    void setNoMoreData();

    void updateEmptyView();
}
