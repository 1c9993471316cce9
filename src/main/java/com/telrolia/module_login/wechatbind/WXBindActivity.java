/*
 * Screen for binding a phone number to a WeChat sign-in, driven by WeChatBindPresenter through the
 * WeChatBindView callbacks. Edits reported by the phone field re-run submit, which unlocks the
 * bind button only for a valid phone plus a code. Asking for a code first shows a confirmation
 * dialog; only its OK button calls the presenter, whose success starts the code countdown.
 * Pressing bind sends the phone, the code, and the openid and wxCode extras from the launching
 * intent. The presenter answers through onBindFailed or onBindSuccess, and the latter routes on by
 * org count and closes the screen.
 */
package com.telrolia.module_login.wechatbind;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.WeChatLogin;
import com.telrolia.module_login.widget.layout.InputLayout;
import com.telrolia.module_login.widget.layout.LoginLayout;
import com.telrolia.module_login.widget.layout.VerificationInputLayout;
import com.telrolia.util.ValidatorUtils;

import java.util.List;

public class WXBindActivity extends BaseActivity<WeChatBindPresenter> implements WeChatBindView, View.OnClickListener,
        InputLayout.OnInputEventListener, VerificationInputLayout.OnGetVerificationListener {

    private InputLayout phoneInput;
    private LoginLayout loginLayout;
    private VerificationInputLayout verificationInput;
    /**
     * A color resource id, not a color value; initViews resolves it with ContextCompat.getColor
     * for the get-code control.
     */
    private int themeColor = R.color.theme_color;


    /**
     * Runs on every text change. The button becomes ready only when the phone is valid and a code
     * has been entered. An invalid phone locks the button.
     */
    private void submit() {
        if (isPhoneValid()) {
            if (hasVerificationCode()) {
                loginLayout.showReady();
            } else {
                loginLayout.showLoadingLocked();
            }
        } else {
            loginLayout.showLoadingLocked();
        }
    }

    /**
     * Empty input is rejected before ValidatorUtils.isMobile is called.
     */
    private boolean isPhoneValid() {
        String phone = phoneInput.getInput();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        return ValidatorUtils.isMobile(phone);
    }

    private boolean hasVerificationCode() {
        return !TextUtils.isEmpty(verificationInput.getInput());
    }

    private void initToolbar() {
        // The back image is wired to this activity's onClick, which handles it by view id.
        Toolbar toolbar = findViewById(R.id.topBar);
        TextView title = toolbar.findViewById(R.id.tvTitle);
        title.setText(getString(R.string.login_bind_wx_title));
        findViewById(R.id.imgBack).setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        phoneInput = findViewById(R.id.lilPhone);
        phoneInput.setOnInputEventListener(this);

        loginLayout = findViewById(R.id.llBinding);
        loginLayout.setOnClickListener(this);
        // Starts locked; only submit or a bind result makes it ready.
        loginLayout.showLoadingLocked();

        verificationInput = findViewById(R.id.lilVerification);
        verificationInput.setVerificationColor(ContextCompat.getColor(AppHelper.getApplication(), themeColor));
        verificationInput.setOnGetVerificationClickListener(this);
    }

    /**
     * Cancel just dismisses. OK dismisses and passes the account to submitUnbind, whose success
     * calls onUnbindSuccess to start the countdown.
     */
    private void showConfirmDialog(final String account) {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(getString(R.string.login_sms_confirm_title))
                .setMessage(String.format(getString(R.string.login_sms_confirm), account))
                .setButtonColors(Color.WHITE, ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color))
                .setButtonTexts(getString(R.string.base_cancel), getString(R.string.base_ok))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mPresenter.submitUnbind(account);
                    }
                }).showDialog(getSupportFragmentManager());
    }

    @Override
    public void onInputChanged(String text) {
        submit();
    }

    @Override
    public void onGetVerificationClick() {
        // An empty or invalid phone shows a toast and sends no request.
        if (isPhoneValid()) {
            showConfirmDialog(phoneInput.getInput());
        } else {
            showToast(getString(R.string.login_error_wrong_tel));
        }
    }

    @Override
    public void onClear() {
        // Clearing the phone also wipes the entered code and relocks the button.
        verificationInput.clearInput();
        loginLayout.showLoadingLocked();
    }

    public void onInputChanged2(String text) {
        submit();
    }


    /**
     * Undoes the loading state set in onClick so the user can edit and retry.
     */
    @Override
    public void onBindFailed() {
        loginLayout.showReady();
        phoneInput.setInputEnable(true);
        verificationInput.setInputEnable(true);
    }

    @Override
    public void onUnbindSuccess() {
        verificationInput.startCountdown();
    }

    /**
     * Records policy agreement and restores the inputs, then routes with the launching intent's
     * extras. Exactly one org goes to /main/entry and any other count to /login/orgchoice. finish
     * then removes this screen from the back stack.
     */
    @Override
    public void onBindSuccess(List<WeChatLogin.DataBean.OrgBean> orgBeans, String account) {
        mPresenter.agreePolicy();
        loginLayout.showReady();
        phoneInput.setInputEnable(true);
        verificationInput.setInputEnable(true);
        if (orgBeans.size() == 1) {
            ARouter.getInstance().build("/main/entry")
                    .greenChannel().with(getIntent().getExtras())
                    .navigation();
        } else {
            ARouter.getInstance().build("/login/orgchoice")
                    .greenChannel().with(getIntent().getExtras())
                    .navigation();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        }
        if (id == R.id.llBinding) {
            // Empty fields show a toast and stop before any request is made.
            if (TextUtils.isEmpty(phoneInput.getInput())) {
                showToast("请输入手机号！");
                return;
            }
            if (TextUtils.isEmpty(verificationInput.getInput())) {
                showToast("请输入验证码！");
                return;
            }
            // Locks the phone field during the request; onBindFailed and onBindSuccess re-enable
            // it.
            loginLayout.showLoading();
            phoneInput.setInputEnable(false);
            // getExtras must be non-null here; a missing openid or wxCode extra is passed on as
            // null.
            mPresenter.submitBind(phoneInput.getInput(), verificationInput.getInput(),
                    getIntent().getExtras().getString("openid"),
                    getIntent().getExtras().getString("wxCode"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede initToolbar and initViews, whose findViewById calls need the
        // layout. The presenter is attached before any listener can reach it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_wxbind);
        mPresenter = new WeChatBindPresenter();
        mPresenter.attachView(this);
        initToolbar();
        initViews();
    }
}
