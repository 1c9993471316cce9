/*
 * Drives the login screen: phone plus password or SMS code, one-key carrier login through the
 * verify SDK, and WeChat authorization, with most paths gated on the policy checkbox. onCreate
 * builds the presenter and then calls initViews, which wires the inputs, the toggle, the policy
 * text and the one-key helper. Input events feed refreshLoginState, which locks or readies the
 * login button. The toggle's tag (1 for SMS, 2 for password) is the shared mode state read by
 * submitLogin, refreshLoginState and switchLoginType, and the agree image's Boolean tag holds
 * consent. Presenter callbacks restore the inputs or close the one-key page depending on
 * fromOneKey, then route onward.
 */
package com.telrolia.module_login.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.dialog.listener.OnItemClickListener;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.WechatShare;
import com.telrolia.ecloudbase.ui.dialog.UpdateDialog;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.helper.OneKeyLoginHelper;
import com.telrolia.module_login.dialog.LoginTypeDialog;
import com.telrolia.module_login.widget.layout.InputLayout;
import com.telrolia.module_login.widget.layout.LoginLayout;
import com.telrolia.module_login.widget.layout.VerificationInputLayout;
import com.telrolia.module_login.widget.view.PolicyTipsView;
import com.telrolia.util.AppUtil;
import com.telrolia.util.DensityUtil;
import com.telrolia.util.KeyboardUtil;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.util.ValidatorUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path so other modules can open login by path. It implements
 * the presenter's view callbacks and the input widgets' listeners, and it is the single click
 * handler for the login, toggle, agree, register and WeChat views.
 */
@Route(path = "/login/entry")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView,
        InputLayout.OnInputEventListener, VerificationInputLayout.OnGetVerificationListener, View.OnClickListener {

    /**
     * 同意协议选中标志
     */
    private int agreeIconRes = R.mipmap.login_agree;

    /**
     * Verify SDK singleton, created only in initOneKeyVerify, so it stays null when the one-key
     * feature flag is off.
     */
    private UMVerifyHelper verifyHelper;
    /**
     * Configures the one-key authorization UI and is released after each token success or failure.
     */
    private OneKeyLoginHelper oneKeyLoginHelper;
    
    /**
     * Receives the result of checkEnvAvailable; a failure clears oneKeyAvailable.
     */
    private UMTokenResultListener verifyListener;

    /**
     * Rebuilt on each startOneKeyAuth call and installed as the SDK's auth listener, so token
     * results go to the latest attempt.
     */
    private UMTokenResultListener oneKeyTokenListener;

    protected TextView loginMethod;
    /**
     * Shows validation errors; refreshLoginState clears it on every input or mode change.
     */
    protected TextView errorInfo;
    // tag 1: verification code login, tag 2: password login
    protected TextView loginToggle;

    protected InputLayout phoneInput;
    protected InputLayout passwordInput;
    protected VerificationInputLayout verificationInput;
    /**
     * Acts as the login button; showLoadingLocked, showReady and showLoading reflect whether the
     * form can be submitted or a request is running.
     */
    private LoginLayout loginLayout;
    private LinearLayout loginContainer;

    private LoginTypeDialog loginTypeDialog;
    /**
     * Bottom edge of loginContainer, measured after the first layout in initInputs;
     * adjustTranslation uses it to keep the form above the keyboard, and it is 0 until that post
     * runs.
     */
    private int contentBottom;

    private int themeColor = R.color.theme_color;

    /**
     * Starts true and is cleared only when the environment check fails; startOneKeyLogin then
     * shows a toast instead of opening the auth page.
     */
    private boolean oneKeyAvailable = true;//一键登录可用

    /**
     * Tells the result callbacks which UI to restore: true closes the SDK login page, false
     * re-enables the local inputs. The login-type dialog sets it, and the login button and WeChat
     * click reset it.
     */
    private boolean fromOneKey = false;

    /**
     * Items for the login-type dialog. Index 0 is the switch to the other local mode and
     * setLoginToggleText rewrites it; index 1 exists only when one-key login is enabled.
     */
    private List<String> loginTypes = new ArrayList<>();

    /**
     * Runs before setContentView in onCreate: a translucent status bar in light mode.
     */
    protected void setupWindow() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
    }

    protected void initViews() {
        loginMethod = findViewById(R.id.tvLoginMethod);
        errorInfo = findViewById(R.id.tvErrorInfo);
        loginToggle = findViewById(R.id.tvLoginToggle);
    	TextView appNameTv = findViewById(R.id.tvAppName);
    	appNameTv.setText(AppUtil.getAppName(LoginActivity.this));

        listenKeyboard();
        showContactCompany();

        // Starts the update check as soon as the presenter exists; the result arrives in
        // showUpdateDialog.
        attachPresenter();
        // Looks up the input views and sets the toggle's tag; later input callbacks cast that tag,
        // so it must be set here.
        initLoginLayout();
        // Announces the login screen with an action made of the package name plus ".login", so
        // only receivers registered for that action react.
        sendLoginBroadcast();

        initPolicy();
        initWeChat();

        // The register link appears only when a registration URL is configured.
        if (!TextUtils.isEmpty(AppConfig.registerUrl)) {
            TextView register = findViewById(R.id.tvRegister);
            register.setVisibility(View.VISIBLE);
            register.setOnClickListener(this);
        }
    }

    private void attachPresenter() {
        mPresenter.checkUpdate(this);
    }

    private void initLoginLayout() {
        loginLayout = findViewById(R.id.loginLayout);
        loginLayout.setOnClickListener(this);
        // The button starts locked because the fields are empty until the user types or the stored
        // account is filled in.
        loginLayout.showLoadingLocked();
        initInputs();
        initOneKey();
        initLoginToggle();
    }

    private void initLoginToggle() {
        loginToggle.setOnClickListener(this);
        // Sets tag 2, so the screen opens in password mode and the check below always takes the
        // else branch, hiding the SMS code input.
        setLoginToggleText(2, getString(R.string.login_with_smscode));
        if (1 == ((Integer) loginToggle.getTag())) {
            passwordInput.setVisibility(View.GONE);
        } else {
            verificationInput.setVisibility(View.GONE);
            passwordInput.setOnInputEventListener(this);
        }

        // Prefills the phone field with the account the presenter returns as last used.
        phoneInput.setInput(mPresenter.getLoginAccount());
    }

    private void initOneKey() {
        // Must run before initLoginToggle, whose setLoginToggleText calls set(0) on this list and
        // would throw on an empty list.
        loginTypes.add(getString(R.string.login_with_password));
        if (AppConfig.oneKeyLoginEnabled) {
            loginTypes.add(getString(R.string.login_btn_one_key_text));
            // The environment check and the helper are created only when the feature flag is on.
            initOneKeyVerify();
            oneKeyLoginHelper = new OneKeyLoginHelper(this, verifyHelper);
        }
    }

    private void initPolicy() {
        TextView tvPolicy = findViewById(R.id.tvPolicy);
        // The format placeholders receive the agreement and privacy URLs; HTML parsing then turns
        // the links into URLSpans, which makeLinksClickable rebinds.
        String tip = String.format(getString(R.string.login_policy_tips), AppConfig.userAgreementUrl,
                AppConfig.privacyPolicyUrl);
        tvPolicy.setText(makeLinksClickable(Html.fromHtml(tip)));
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView ivAgree = findViewById(R.id.imgAgree);
        ivAgree.setOnClickListener(this);
        // The image tag stores consent as a Boolean. checkAgreed and toggleAgree cast it back, so
        // it must be set before any click.
        if (mPresenter.isPolicyAgreed()) {
            ivAgree.setTag(true);
            ivAgree.setImageResource(agreeIconRes);
        } else {
            ivAgree.setTag(false);
            ivAgree.setImageResource(R.mipmap.login_disagree);
        }

        PolicyTipsView tipsView = findViewById(R.id.tipsView);
        // Posted so layout is done. x is the checkbox centre in the tips view's frame: checkbox
        // left, plus half its width, plus its parent's left, minus the tips view's left margin.
        // For example, 10 + 20/2 + 30 - 16 = 34.
        tipsView.post(() -> {
            int x = ivAgree.getLeft() + ivAgree.getWidth() / 2 + ((View) ivAgree.getParent()).getLeft()
                    - ((LinearLayout.LayoutParams) tipsView.getLayoutParams()).leftMargin;
            tipsView.setTriangleX(x);
        });
    }

    private void initWeChat() {
        View llWeChatLayout = findViewById(R.id.llWeChatLayout);
        // WeChat login shows only when it is enabled in config and the WeChat package is
        // installed.
        if (AppConfig.wechatLoginEnabled && AppUtil.isAppInstalled(LoginActivity.this, getString(R.string.login_wechat_pkg_name))) {
            llWeChatLayout.setVisibility(View.VISIBLE);
        } else {
            llWeChatLayout.setVisibility(View.GONE);
        }

        View ivWeixinLogin = findViewById(R.id.ivWeChat);
        ivWeixinLogin.setOnClickListener(this);
    }

    /**
     * Hides the keyboard and, when consent is missing, shows the tips bubble at the checkbox; the
     * login button, WeChat and get-code paths return early on false.
     */
    private boolean checkAgreed() {
        KeyboardUtil.hideKeyboard(this);
        ImageView agree = findViewById(R.id.imgAgree);
        boolean isAgree = (boolean) agree.getTag();
        if (!isAgree) {
            findViewById(R.id.tipsView).setVisibility(View.VISIBLE);
        }
        return isAgree;
    }

    /**
     * Shows loading and disables all three inputs until onLoginFailed, onOrgListReceived or
     * onNoOrganization re-enables them. The toggle tag picks SMS (1) or password (anything else).
     */
    private void submitLogin() {
        loginLayout.showLoading();
        phoneInput.setInputEnable(false);
        passwordInput.setInputEnable(false);
        verificationInput.setInputEnable(false);
        int loginType = (int) loginToggle.getTag();
        if (loginType == 1) {
            mPresenter.loginBySms(phoneInput.getInput(), verificationInput.getInput());
        } else {
            mPresenter.loginByPassword(phoneInput.getInput(), passwordInput.getInput());
        }
    }

    /**
     * One-key attempts close the SDK page; otherwise the button and inputs are restored for a
     * retry.
     */
    @Override
    public void onLoginFailed() {
        if (fromOneKey) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.showReady();
            phoneInput.setInputEnable(true);
            passwordInput.setInputEnable(true);
            verificationInput.setInputEnable(true);
        }
    }

    /**
     * Asks the SDK to prefetch the number so the auth page opens faster, passing the time value
     * through; both outcomes are only logged.
     */
    public void preloadOneKey(int time) {
        verifyHelper.accelerateLoginPage(time, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("LoginActivity", "预取号成功: " + s);
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                Log.e("LoginActivity", "预取号失败：, " + s1);
            }
        });
    }

    private void weChatLogin() {
        boolean isAgree = this.checkAgreed();
        if (!isAgree) {
            return;
        }
        WechatShare.requestAuth();
    }

    /**
     * When the environment check has failed, a toast replaces the auth page; 5000 is the time
     * handed to getLoginToken.
     */
    private void startOneKeyLogin() {
        if (oneKeyAvailable) {
            startOneKeyAuth(5000);
        } else {
            Toast.makeText(LoginActivity.this, "当前网络环境不支持一键登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The auth UI reflects stored consent. Token results arrive as JSON strings parsed into
     * UMTokenRet, and only code 600000 carries the token, which goes to loginByToken before the
     * helper is released. Parse errors are printed and otherwise ignored.
     */
    private void startOneKeyAuth(int time) {
        oneKeyLoginHelper.configureAuthUi(mPresenter.isPolicyAgreed());
        oneKeyTokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("LoginActivity", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("LoginActivity", "获取token成功");
                        String accessToken = tokenRet.getToken();
                        mPresenter.loginByToken(accessToken);
                        oneKeyLoginHelper.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("LoginActivity", "获取token失败：" + s);
                try {
                    UMTokenRet fromJson = UMTokenRet.fromJson(s);
                    // Every failure closes the SDK page and releases the helper; only the toast is
                    // skipped for code 700000.
                    if (!"700000".equals(fromJson.getCode())) {
                        Toast.makeText(LoginActivity.this, "一键登录失败，您可以使用其他登录方式", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                verifyHelper.quitLoginPage();
                oneKeyLoginHelper.release();
            }
        };
        // The listener is installed before getLoginToken so the results of this request reach it.
        verifyHelper.setAuthListener(oneKeyTokenListener);
        verifyHelper.getLoginToken(LoginActivity.this, time);
    }

    private void sendLoginBroadcast() {
        Intent intentLogin = new Intent();
        intentLogin.setAction(getApplicationContext().getPackageName() + ".login");
        sendBroadcast(intentLogin);
    }

    private void showError(String error) {
        errorInfo.setText(error);
    }

    private void clearError() {
        errorInfo.setText(null);
    }

    /**
     * Copies the parsed text into a mutable builder and rebinds each URLSpan; text without links
     * comes back with the same content.
     */
    private CharSequence makeLinksClickable(Spanned text) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urls) {
            bindUrlSpan(strBuilder, span);
        }
        return strBuilder;
    }

    /**
     * Adds a ClickableSpan over the same range and flags as the URLSpan. On click it opens the
     * policy web view only for http or https URLs, and it draws in the theme colour without an
     * underline.
     */
    private void bindUrlSpan(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String composeFilterUrl = span.getURL();
                if (URLUtil.isNetworkUrl(composeFilterUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", composeFilterUrl);
                    ARouter.getInstance().build("/base/policyWebView").with(bundle).greenChannel().navigation();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setColor(ContextCompat.getColor(getApplicationContext(), themeColor));
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
    }

    /**
     * Stores the text as entry 0 of loginTypes and the mode in the tag. With more than one type,
     * the toggle shows the generic more-types label and the text appears only in the dialog;
     * otherwise the toggle shows the text itself. For example, with one-key enabled the size is 2,
     * so the toggle shows the generic label.
     */
    private void setLoginToggleText(int type, String text) {
        loginTypes.set(0, text);
        if (loginTypes.size() > 1) {
            loginToggle.setText(R.string.login_more_login_type);
        } else {
            loginToggle.setText(loginTypes.get(0));
        }

        loginToggle.setTag(type);
    }

    /**
     * Saves login info and restores the UI as onLoginFailed does, then routes with the launch
     * extras. Exactly one organization opens main and finishes this screen; any other count opens
     * org choice and keeps this screen on the back stack.
     */
    @Override
    public void onOrgListReceived(List<Login.DataBean> list) {
        mPresenter.saveLoginInfo();
        if (fromOneKey) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.showReady();
            phoneInput.setInputEnable(true);
            passwordInput.setInputEnable(true);
            verificationInput.setInputEnable(true);
        }
        if (list.size() == 1) {
            ARouter.getInstance().build("/main/entry").greenChannel().with(getIntent().getExtras()).navigation();
            finish();
        } else {
            ARouter.getInstance().build("/login/orgchoice").greenChannel().with(getIntent().getExtras()).navigation();
        }
    }

    @Override
    public void onReLoginRequired() {
        final MessageDialog messageDialog = new MessageDialog();
        messageDialog.setMessage(getResources().getString(R.string.login_apiUrlIllegal))
                .showDialog(getSupportFragmentManager());
    }

    /**
     * The resend countdown starts only after the presenter reports the code was sent.
     */
    @Override
    public void onSendCodeSuccess() {
        verificationInput.startCountdown();
    }

    /**
     * The update is forced when the server's forced version exceeds the installed version code;
     * forced 12 against installed 10 makes the dialog mandatory.
     */
    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.setContent(updateInfo.getResult().getMsg())
                .setForceUpdate(updateInfo.getResult().getAndForceVersion() > AppUtil.getVersionCode(getApplicationContext()))
                .setVersionName(updateInfo.getResult().getVersionName())
                .setDownloadUrl(updateInfo.getResult().getUpdateUrl())
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Restores the form, then explains in a dialog whose single OK button dismisses it.
     */
    @Override
    public void onNoOrganization() {
        loginLayout.showReady();
        phoneInput.setInputEnable(true);
        passwordInput.setInputEnable(true);
        verificationInput.setInputEnable(true);

        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setMessage(getString(R.string.base_invalid_username))
                .setButtonTexts(getString(R.string.base_ok))
                .setButtonListeners(view -> messageDialog.dismiss())
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Clears the entered code and locks the button again.
     */
    @Override
    public void onClear() {
        verificationInput.clearInput();
        loginLayout.showLoadingLocked();
    }

    /**
     * Both text callbacks only re-evaluate the button state.
     */
    public void onTextChanged(String input) {
        refreshLoginState();
    }

    @Override
    public void onInputChanged(String input) {
        refreshLoginState();
    }

    /**
     * Requires consent and a valid mobile number, then asks for confirmation before any code is
     * requested.
     */
    @Override
    public void onGetVerificationClick() {
        boolean isAgree = checkAgreed();
        if (!isAgree) {
            return;
        }
        if (isPhoneValid()) {
            showSmsConfirm(phoneInput.getInput());
        } else {
            showError(getString(R.string.login_error_wrong_tel));
        }
    }

    /**
     * The button is ready when the phone is valid and the code or password has been entered. An
     * invalid phone locks it.
     */
    private void refreshLoginState() {
        // Runs on every input or mode change, so an earlier error disappears as soon as the user
        // edits.
        clearError();
        int tag = (int) loginToggle.getTag();
        if (1 == tag) {
            // SMS login
            if (isPhoneValid()) {
                if (!isVerificationFilled()) {
                    loginLayout.showLoadingLocked();
                } else {
                    loginLayout.showReady();
                }
            } else {
                loginLayout.showLoadingLocked();
            }
        } else {
            // password login
            if (isPhoneValid()) {
                // password must not be empty
                if (TextUtils.isEmpty(passwordInput.getInput())) {
                    loginLayout.showLoadingLocked();
                } else {
                    loginLayout.showReady();
                }
            } else {
                loginLayout.showLoadingLocked();
            }
        }
    }

    /**
     * An empty input returns false before the mobile-format check.
     */
    private boolean isPhoneValid() {
        String phone = phoneInput.getInput();
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return ValidatorUtils.isMobile(phone);
        }
    }

    private boolean isVerificationFilled() {
        return !TextUtils.isEmpty(verificationInput.getInput());
    }

    /**
     * Focuses whichever of the password or code field is visible, but only once the phone is
     * valid.
     */
    private void focusEmptyInput() {
        if (isPhoneValid()) {
            if (passwordInput.getVisibility() == View.VISIBLE) {
                passwordInput.requestFocus();
            } else {
                verificationInput.requestFocus();
            }
        }
    }

    /**
     * Tag 1 with the password label as the next switch; the code field replaces the password
     * field.
     */
    protected void switchToSmsLogin() {
        loginMethod.setText(R.string.login_login_by_verification_code);
        setLoginToggleText(1, getString(R.string.login_with_password));
        passwordInput.setVisibility(View.GONE);
        verificationInput.setVisibility(View.VISIBLE);
    }

    /**
     * Tag 2 with the SMS label as the next switch; the password field replaces the code field.
     */
    protected void switchToPasswordLogin() {
        loginMethod.setText(R.string.login_login_by_password);
        setLoginToggleText(2, getString(R.string.login_with_smscode));
        passwordInput.setVisibility(View.VISIBLE);
        verificationInput.setVisibility(View.GONE);
    }

    /**
     * The message shows the number. Both buttons dismiss, and only OK calls sendVerifyCode.
     */
    private void showSmsConfirm(final String phone) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setTitle(getString(R.string.login_sms_confirm_title))
                .setMessage(String.format(getString(R.string.login_sms_confirm), phone))
                .setButtonColors(-1, ContextCompat.getColor(AppHelper.getApplication(), themeColor))
                .setButtonTexts(getString(R.string.base_cancel), getString(R.string.base_ok))
                .setButtonListeners(view -> dialog.dismiss(),
                        v -> {
                            dialog.dismiss();
                            mPresenter.sendVerifyCode(phone);
                        })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * The dialog is created once and reused, with items refreshed from loginTypes on every show.
     * Position 0 switches the local mode; position 1 marks fromOneKey and starts one-key login.
     */
    private void showLoginTypeDialog() {
        if (loginTypeDialog == null) {
            loginTypeDialog = new LoginTypeDialog();
        }
        int size = loginTypes.size();
        loginTypeDialog.setItems(loginTypes.toArray(new String[size]))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            switchLoginType();
                        } else if (position == 1) {
                            fromOneKey = true;
                            if (!AppConfig.oneKeyLoginEnabled) {
                                return;
                            }
                            startOneKeyLogin();
                        }
                        loginTypeDialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Flips between tags 2 and 1, then refocuses and revalidates so the button matches the newly
     * visible field.
     */
    private void switchLoginType() {
        int tag = (int) loginToggle.getTag();
        if (2 == tag) {
            switchToSmsLogin();
        } else {
            switchToPasswordLogin();
        }
        focusEmptyInput();
        refreshLoginState();
    }

    /**
     * Overridable hooks for the layout and the phone input type, which is numeric by default.
     */
    protected int getLayoutId() {
        return R.layout.login_activity_new_login;
    }

    protected int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * Creates the SDK with verifyListener, sets the configured secret and runs the environment
     * check. Success with code 600024 triggers preloading, and failure disables one-key; both hide
     * the progress indicator.
     */
    public void initOneKeyVerify() {
        verifyListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideProgress();
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("600024".equals(tokenRet.getCode())) {
                        preloadOneKey(5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                hideProgress();
                oneKeyAvailable = false;
            }
        };
        verifyHelper = UMVerifyHelper.getInstance(this, verifyListener);
        verifyHelper.setAuthSDKInfo(AppConfig.umVerifySecret);
        verifyHelper.checkEnvAvailable(2);
    }

    /**
     * Flips the Boolean tag and the icon; agreeing also hides the tips bubble.
     */
    private void toggleAgree() {
        ImageView ivAgree = findViewById(R.id.imgAgree);
        boolean isAgree = (boolean) ivAgree.getTag();
        if (isAgree) {
            ivAgree.setImageResource(R.mipmap.login_disagree);
            ivAgree.setTag(false);
        } else {
            ivAgree.setImageResource(agreeIconRes);
            findViewById(R.id.tipsView).setVisibility(View.INVISIBLE);
            ivAgree.setTag(true);
        }
    }

    private void showContactCompany() {
        TextView tvContactCompany = findViewById(R.id.tvContactCompany);
        tvContactCompany.setText(String.format(this.getResources()
                        .getString(R.string.login_contact_company),
                AppUtil.getCompanyName(this)));
    }

    /**
     * Keyboard show and hide both pass the keyboard height to adjustTranslation.
     */
    private void listenKeyboard() {
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                //键盘弹起 height键盘高度
                adjustTranslation(height, true);
            }

            @Override
            public void onKeyboardHide(int height) {
                adjustTranslation(height, false);
            }
        });
    }

    /**
     * Measured in a post because getBottom reads 0 before layout.
     */
    private void initInputs() {
        loginContainer = findViewById(R.id.llLoginContainer);
        loginContainer.post(new Runnable() {
            @Override
            public void run() {
                contentBottom = loginContainer.getBottom();
            }
        });
        phoneInput = findViewById(R.id.ilPhone);
        passwordInput = findViewById(R.id.ilPassword);
        passwordInput.setOnInputEventListener(this);
        verificationInput = findViewById(R.id.verificationInputLayout);
        verificationInput.setVerificationColor(ContextCompat.getColor(AppHelper.getApplication(), themeColor));

        phoneInput.setOnInputEventListener(this);
        verificationInput.setOnGetVerificationClickListener(this);

        // The phone input type comes from the overridable getInputType.
        phoneInput.setInputType(getInputType());

        focusEmptyInput();
    }

    /**
     * trans is the gap between the container bottom and the keyboard top. If the keyboard shows
     * and the gap is positive, nothing moves; otherwise the container moves up by the overlap. For
     * example, 2000 - 800 - 1300 = -100, so it shifts up 100. Hiding resets it to 0.
     */
    private void adjustTranslation(int height, boolean visible) {
        int trans = DensityUtil.getScreenHeight(LoginActivity.this) - height - contentBottom;
        if (trans > 0 && visible) {
            return;
        }
        trans = Math.abs(trans);
        if (visible) {
            loginContainer.setTranslationY(-trans);
        } else {
            loginContainer.setTranslationY(0);
        }
    }

    /**
     * Dispatches by view id. Login requires consent and clears fromOneKey so results restore the
     * local inputs. The toggle opens the dialog when a second type exists and otherwise switches
     * directly. Register opens the configured URL in the base web view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginLayout) {
            // 登录
            boolean isAgree = checkAgreed();
            if (!isAgree) {
                return;
            }
            fromOneKey = false;
            submitLogin();
        } else if (v.getId() == R.id.tvLoginToggle) {
            if (loginTypes.size() > 1) {
                showLoginTypeDialog();
            } else {
                switchLoginType();
            }
        } else if (v.getId() == R.id.imgAgree) {
            toggleAgree();
        } else if (v.getId() == R.id.tvRegister) {
            // 注册账号
            Bundle bundle = new Bundle();
            bundle.putString("url", AppConfig.registerUrl);
            bundle.putString("title", getString(R.string.login_user_register));
            ARouter.getInstance().build("/base/web").with(bundle).greenChannel().navigation();
        } else if (v.getId() == R.id.ivWeChat) {
            fromOneKey = false;
            weChatLogin();
        }
    }

    /**
     * The presenter must be created and attached before initViews, which calls it for the update
     * check, the stored account and consent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(getLayoutId());
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
        initViews();
    }

}
