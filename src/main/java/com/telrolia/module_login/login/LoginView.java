/*
 * Callbacks through which LoginPresenter reports login outcomes, SMS-code sending, org lists and
 * available updates back to the login screen.
 */
package com.telrolia.module_login.login;

import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_login.api.bean.Login;

import java.util.List;

public interface LoginView extends BaseView2 {
    void onLoginFailed();

    void onReLoginRequired();

    void onOrgListReceived(List<Login.DataBean> orgList);

    void onSendCodeSuccess();

    void onNoOrganization();

    void showUpdateDialog(UpdateInfo updateInfo);
}
