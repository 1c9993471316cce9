/*
 * Callbacks that MainPresenter uses to push tabs, org details, update offers and notice counts to
 * the main screen; its RxJava flows call them on the Android main thread.
 */
package com.telrolia.ecloud;

import android.os.Bundle;

import com.telrolia.ecloud.api.bean.MainPageTabs;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.mvp.view.BaseView2;

import org.json.JSONObject;

public interface MainView extends BaseView2 {

    void showOrgInfo(JSONObject jsonObject);

    void handleNotificationRoute(String route, Bundle bundle);

    void showSelectedOrg(String orgName, IAccountProvider accountProvider);

    void switchOrg(String sysId, Bundle bundle);

    void showUpdateDialog(UpdateInfo updateInfo);

    /**
     * count is the unread total; MainPresenter passes an empty text.
     */
    void updateNoticeEntry(String route, String text, int count);

    void showTab(MainPageTabs.MainPageTabsBean mainPageTabsBean);


}
