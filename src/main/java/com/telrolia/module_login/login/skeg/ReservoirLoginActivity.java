/*
 * A LoginActivity variant on the /login/reservoir route with its own layout and a light status
 * bar. Switching between password and SMS-code login sets fixed Chinese labels, swaps the phone
 * field's icon and keeps what was typed for the mode being left. Like the logo variant, it
 * re-initialises WebPreferences after an org list arrives or login fails.
 */
package com.telrolia.module_login.login.skeg;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.WebPreferences;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.util.StatusBarUtil;

import java.util.List;

@Route(path = "/login/reservoir")
public class ReservoirLoginActivity extends LoginActivity {

    //记录使用密码登录时用户输入的手机号
    protected String savedPwdInput = "";
    //记录使用手机验证码登录时用户输入的手机号
    protected String savedSmsInput = "";

    @Override
    protected void switchToPasswordLogin() {
        // loginMethod names the current mode and loginToggle offers the other one. Tag 2 means
        // password mode, and the SMS-mode phone input is saved before the switch.
        loginMethod.setText("使用密码登录");
        loginToggle.setTag(2);
        loginToggle.setText("使用验证码登录");
        savedSmsInput = phoneInput.getInput();
        // In password mode the field shows a user icon; in SMS mode it shows a phone icon.
        phoneInput.setIcon(R.mipmap.reservoir_icon_user);
        passwordInput.setVisibility(View.VISIBLE);
        verificationInput.setVisibility(View.GONE);
    }

    @Override
    protected void switchToSmsLogin() {
        loginMethod.setText("使用验证码登录");
        loginToggle.setTag(1);
        loginToggle.setText("使用密码登录");
        savedPwdInput = phoneInput.getInput();
        phoneInput.setIcon(R.mipmap.reservoir_icon_phone);
        passwordInput.setVisibility(View.GONE);
        verificationInput.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reservoir_login;
    }

    @Override
    protected void setupWindow() {
        // Replaces the base window setup with light-mode status bar styling.
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onOrgListReceived(List<Login.DataBean> orgList) {
        super.onOrgListReceived(orgList);
        new WebPreferences().init(AppHelper.getApplication());
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
        new WebPreferences().init(AppHelper.getApplication());
    }
}
