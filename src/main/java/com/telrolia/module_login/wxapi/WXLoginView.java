/*
 * Screen actions the WeChat login presenter triggers: error reporting and three navigation
 * targets.
 */
package com.telrolia.module_login.wxapi;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

public interface WXLoginView extends BaseView2 {
    void showError(String msg);

    void navigateToOrgChoice();

    void navigateToMain();

    void navigateToBind(String openId, String wxCode);
}
