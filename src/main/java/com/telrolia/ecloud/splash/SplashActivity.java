/*
 * Shows the splash screen, gates the app on privacy-policy agreement, and routes to the login or
 * the main screen. SplashPresenter drives the timing and calls back through SplashView.
 * navigateNext shows the policy dialog until agreement is stored, then either asks the presenter
 * to check the login state or opens login. The login and main routes pass navCallback, which
 * finishes the splash once the target arrives or the route is intercepted.
 */
package com.telrolia.ecloud.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloud.BooleanConstants;
import com.telrolia.ecloud.push.PushHelper;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.util.AppUtil;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.zhfx.R;

import java.lang.ref.WeakReference;

@Route(path = "/main/splash")
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView, MessageDialog.OnLinkClickListener {
    /**
     * Holds the activity weakly so that a pending navigation callback does not keep a finished
     * splash alive.
     */
    private final NavigationHandler navCallback = new NavigationHandler(new WeakReference<>(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SplashPresenter();
        mPresenter.attachView(this);

        // When the app already has a task and the launcher starts it again, this extra splash
        // finishes at once so the existing task shows instead.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.login_activity_splash);
        initContentView();
        initData();
    }

    private void initData() {
        if (BooleanConstants.OPEN_CONFIG) {
            hideOrgInfo();
        }
        mPresenter.startSplash();
    }

    private void gotoLogin() {
        // Forwards the incoming extras to the login screen. Without greenChannel, ARouter
        // interceptors still run on this route.
        ARouter.getInstance()
                .build("/login/entry")
                .with(getIntent().getExtras())
                .navigation(this, navCallback);
    }

    /**
     * Used only by NavigationHandler, to post the deferred finish onto the UI thread.
     */
    private ViewGroup contentView = null;

    private void initContentView() {
        contentView = findViewById(R.id.content);
    }

    private void hideOrgInfo() {
        findViewById(R.id.tvOrgName).setVisibility(View.GONE);
        findViewById(R.id.imgAppIcon).setVisibility(View.GONE);
    }

    private void showPolicyDialog() {
        final MessageDialog dialog = new MessageDialog();
        dialog.setCancelable(false);
        dialog.setCancelOnTouchOutside(false);

        // The tips string receives three arguments in this order: app name, privacy policy URL,
        // user agreement URL.
        String privacy = String.format(getString(R.string.login_app_policy_tips), AppUtil.getAppName(this), AppConfig.privacyPolicyUrl, AppConfig.userAgreementUrl);
        dialog.setOnLinkClickListener(this)
                .setLinkColor(ContextCompat.getColor(this, R.color.theme_color))
                .setTitle(getString(R.string.login_title_tips))
                .setMessage(privacy)
                .setButtonTexts(getString(R.string.login_disagree), getString(R.string.login_agree))
                .setButtonColors(getResources().getColor(R.color.dialoglib_gray), getResources().getColor(R.color.theme_color))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining closes the splash without storing anything, so the dialog
                        // shows again on the next launch.
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is stored before navigateNext checks it; otherwise the dialog
                        // would reopen. Umeng push starts on a new thread only after consent, and
                        // the flow then goes to login whatever the login state.
                        mPresenter.setPolicyAgreed(true);
                        dialog.dismissAllowingStateLoss();
                        //init友盟推送
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PushHelper.initUmeng(getApplicationContext());
                            }
                        }).start();
                        navigateNext(false);
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void gotoMain() {
        // greenChannel skips ARouter interceptors for the main route, unlike gotoLogin.
        ARouter.getInstance()
                .build("/main/entry")
                .greenChannel()
                .with(getIntent().getExtras())
                .navigation(this, navCallback);
    }

    @Override
    public void logoutAndGoLogin() {
        IAccountProvider iAccountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        // Clears the account before opening login, so an expired or failed session is not carried
        // into the login screen.
        iAccountProvider.logout();
        gotoLogin();
    }

    @Override
    public void navigateNext(boolean isLogin) {
        // Policy agreement is checked first on every call, and isLogin only matters once agreement
        // is stored.
        if (!mPresenter.isPolicyAgreed()) {
            showPolicyDialog();
            return;
        }

        if (isLogin) {
            mPresenter.checkLoginState();
        } else {
            gotoLogin();
        }
    }

    @Override
    public void onLinkClick(String clickableText, URLSpan urlSpan) {
        String url = urlSpan.getURL();
        // Only http and https links open, in the routed web screen; other spans are ignored.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ARouter.getInstance().build("/base/web")
                .with(bundle)
                .greenChannel()
                .navigation();
    }

    static class NavigationHandler implements NavigationCallback {
        private final WeakReference<SplashActivity> activityRef;

        public NavigationHandler(WeakReference<SplashActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onFound(Postcard postcard) {
        }

        @Override
        public void onLost(Postcard postcard) {

        }

        @Override
        public void onArrival(Postcard postcard) {
            // Finishes the splash once the target screen is reached, so pressing back does not
            // return to it.
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            final SplashActivity activity = activityRef.get();
            if (activity != null) {
                // The finish is posted through contentView so that it runs on the UI thread. The
                // reference is read again inside because the activity may be gone by then.
                activity.contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity activity = activityRef.get();
                        if (activity != null) {
                            //如果跳转被拦截，则总是将当前的闪屏结束，避免退出到这里
                            activity.finish();
                        }
                    }
                });
            }
        }
    }
}
