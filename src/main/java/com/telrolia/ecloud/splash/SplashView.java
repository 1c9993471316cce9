/*
 * Navigation callbacks that SplashPresenter invokes on the splash screen.
 */
package com.telrolia.ecloud.splash;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

public interface SplashView extends BaseView2 {
    void logoutAndGoLogin();

    void gotoMain();

    void navigateNext(boolean isLogin);
}
