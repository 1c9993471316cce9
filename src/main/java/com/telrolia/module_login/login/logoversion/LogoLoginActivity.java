/*
 * A LoginActivity variant on the /login/LogoEntry route with its own layout. It toggles between
 * the password and SMS-code fields, keeping whatever was typed in the phone field for the mode
 * being left. After the base class handles an org list or a login failure, it re-initialises
 * WebPreferences.
 */
package com.telrolia.module_login.login.logoversion;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.WebPreferences;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.login.LoginActivity;

import java.util.List;

@Route(path = "/login/LogoEntry")
public class LogoLoginActivity extends LoginActivity {

    //记录使用密码登录时用户输入的手机号
    protected String savedPwdInput = "";
    //记录使用手机验证码登录时用户输入的手机号
    protected String savedSmsInput = "";

    @Override
    protected void switchToPasswordLogin() {
        // Tag 2 marks password mode and tag 1 marks SMS mode. The phone field's current text is
        // saved as the SMS-mode input before that mode is left.
        loginToggle.setTag(2);
        savedSmsInput = phoneInput.getInput();
        loginToggle.setText(getString(R.string.login_user_by_sms_login_text));
        passwordInput.setVisibility(View.VISIBLE);
        verificationInput.setVisibility(View.GONE);
    }

    @Override
    protected void switchToSmsLogin() {
        loginToggle.setTag(1);
        savedPwdInput = phoneInput.getInput();
        loginToggle.setText(getString(R.string.login_user_by_password_login_text));
        passwordInput.setVisibility(View.GONE);
        verificationInput.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logo_login;
    }

    @Override
    public void onOrgListReceived(List<Login.DataBean> orgList) {
        super.onOrgListReceived(orgList);
        // Runs after the base handling, so WebPreferences is initialised again each time an org
        // list arrives.
        new WebPreferences().init(AppHelper.getApplication());
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
        new WebPreferences().init(AppHelper.getApplication());
    }
}
