/*
 * Calls a presenter makes on the notice list screen: deliver items, end a refresh or load-more,
 * and switch between loading, error, empty and content states.
 */
package com.telrolia.module_notification;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

import java.util.List;

/**
 * 接口，消息列表界面
 */
public interface NoticeListView extends BaseView2 {

    void showNotices(List<?> notices);

    void finishRefresh();

    void finishLoadMore();

    void showNetworkError();

    void showError();

    void showContent();

    void hideContent();

    void showLoading();

    void hideLoading();

    void showEmpty();
}
