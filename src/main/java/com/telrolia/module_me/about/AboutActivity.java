/*
 * Shows the About screen: the version, a toolbar with share and back, and rows for the privacy
 * policy, user agreement, permission list, account deletion and, in web cache mode 1, web cache
 * clearing. Deletion goes from the confirmation dialog to showProgress and the logout request; on
 * success this activity registers itself as a push provider callback. A later onLogout or
 * onTokenUpdate calls logoutOnMain, which signs the user out and opens the login entry as a fresh
 * task. The pending request is held in a CompositeDisposable that onDestroy disposes.
 */
package com.telrolia.module_me.about;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.LoginLogUploader;
import com.telrolia.ecloudbase.common.SystemShare;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.telrolia.ecloudbase.iprovider.callback.ProviderCallback;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.module_me.R;
import com.telrolia.module_me.service.MineApi;
import com.telrolia.module_me.permission.PermissionListActivity;
import com.telrolia.module_me.util.AccountUtils;
import com.telrolia.module_me.widget.item.HorizontalItemLayout;
import com.telrolia.util.AppUtil;
import com.telrolia.util.CacheUtils;
import com.telrolia.util.FileUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 关于页面
 */
@Route(path = "/me/about")
public class AboutActivity extends BaseActivity implements View.OnClickListener, ProviderCallback {

    /**
     * Needed because onLogout calls logoutOnMain from a thread-pool thread, while the view and
     * navigation work must run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the logout request so onDestroy can dispose it; the cache-clearing subscription is not
     * added here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Both dialogs are created on first use and reused on every later show.
     */
    private MessageDialog logoutDialog;
    private MessageDialog clearCacheDialog;

    /**
     * 注销请求
     */
    private void logout() {
        // Sends MineApi.getContacts with the user id and sysId and handles the result on the main
        // thread.
        Disposable disposable =
                ApiClient.getInstance().createService(MineApi.class)
                        .getContacts(AccountUtils.getUserId(), AccountUtils.getSysId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                        .subscribe(new Consumer<BaseHttpBean>() {
                            @Override
                            public void accept(BaseHttpBean mineFindPwdBaseHttpBean) throws Exception {
                                Log.d("TAG", "注销账户:" + mineFindPwdBaseHttpBean.isSuccess());
                                // A failed result hides the progress and toasts the server's error
                                // text, and the flow stops.
                                if (!mineFindPwdBaseHttpBean.isSuccess()) {
                                    hideProgress();
                                    showToast(mineFindPwdBaseHttpBean.getError().getErrorText());
                                    return;
                                }
                                // On success the progress stays visible; logoutOnMain hides it
                                // once a push callback arrives.
                                registerPush();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A request error only hides the progress; the user sees no
                                // message.
                                throwable.printStackTrace();
                                hideProgress();
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * 打开网页
     * @param url 链接地址。
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // greenChannel() skips ARouter interceptors for this navigation to the policy web page.
        ARouter.getInstance()
                .build("/base/policyWebView")
                .with(bundle)
                .greenChannel()
                .navigation();
    }

    /**
     * 显示版本信息
     */
    private void showVersion() {
        TextView tvAppInfo = findViewById(R.id.tvAppInfo);
        // Prefixes the version name with "V", e.g. "1.2.0" becomes "V1.2.0".
        tvAppInfo.setText("V" + AppUtil.getVersionName(this));
    }

    /**
     * 初始化各个选项信息
     */
    private void initSettingItems() {
        HorizontalItemLayout hilPrivacyPolicy = findViewById(R.id.hilPrivacyPolicy);
        hilPrivacyPolicy.getImageView().setVisibility(View.GONE);
        hilPrivacyPolicy.setOnClickListener(this);

        HorizontalItemLayout hilServiceContract = findViewById(R.id.hilServiceContract);
        hilServiceContract.getImageView().setVisibility(View.GONE);
        hilServiceContract.setOnClickListener(this);

        HorizontalItemLayout hilServiceDelete = findViewById(R.id.hiServiceDelete);
        hilServiceDelete.getImageView().setVisibility(View.GONE);
        hilServiceDelete.setOnClickListener(this);

        HorizontalItemLayout hiServicePermission = findViewById(R.id.hiServicePermission);
        hiServicePermission.getImageView().setVisibility(View.GONE);
        hiServicePermission.setOnClickListener(this);

        // The cache row is made visible and clickable only when the web cache mode is 1.
        if (AccountInfo.getWebCacheMode() == 1) {
            HorizontalItemLayout hiClearCache = findViewById(R.id.hiClearCache);
            hiClearCache.setVisibility(View.VISIBLE);
            hiClearCache.getImageView().setVisibility(View.GONE);
            hiClearCache.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks by view id, including the share icon from the toolbar; ids that match no
        // branch do nothing.
        int id = v.getId();
        if (id == R.id.hilPrivacyPolicy) {
            openWebPage(AppConfig.privacyPolicyUrl);
        } else if (id == R.id.hilServiceContract) {
            openWebPage(AppConfig.userAgreementUrl);
        } else if (id == R.id.imgShare) {
            SystemShare.shareText(this, AppConfig.shareUrl);
        } else if (id == R.id.hiServiceDelete) {
            showLogoutDialog();
        } else if (id == R.id.hiServicePermission) {
            openPermissionList();
        } else if (id == R.id.hiClearCache) {
            showClearCacheDialog();
        }
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        Toolbar toolBar = findViewById(R.id.topBar);
        TextView title = toolBar.findViewById(R.id.tvTitle);

        toolBar.findViewById(R.id.imgShare).setOnClickListener(this);
        // The title comes from the me_about format string filled with the app's name.
        title.setText(String.format(getResources().getString(R.string.me_about), AppUtil.getAppName(this)));
        toolBar.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        setSupportActionBar(toolBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because the init methods that follow look up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_about);
        initToolbar();
        showVersion();
        initSettingItems();
    }

    @Override
    public void onLogout() {
        // Records a logout entry on a pool thread; a failure is only printed, so logoutOnMain
        // still runs.
        ThreadPoolHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginLogUploader.getInstance().recordLogin(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logoutOnMain();
            }
        });
    }

    @Override
    public void onTokenUpdate(String token) {
        // A token update also leads to sign-out.
        logoutOnMain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposes the pending logout request so its callbacks no longer reach this destroyed
            // activity.
            disposables.dispose();
        }
    }

    /**
     * 注册推送服务
     */
    private void registerPush() {
        // Registering this activity as a ProviderCallback is what later delivers onLogout or
        // onTokenUpdate.
        IPushProvider pushProvider = (IPushProvider) ARouter.getInstance().build("/main/pushservice").navigation();
        pushProvider.addCallback(this);
    }

    /**
     * 显示清除缓存弹框
     */
    private void showClearCacheDialog() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new MessageDialog();
            clearCacheDialog.setTitle(getString(R.string.base_dialog_tips))
                    .setMessage(getString(R.string.me_clear_web_cache_tips))
                    .setButtonTexts(getString(R.string.base_cancel), getString(R.string.base_ok))
                    .setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCacheDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCacheDialog.dismiss();
                            // The dialog is dismissed before clearing starts.
                            clearWebCache();
                        }
                    });
        }
        clearCacheDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 显示注销弹框
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new MessageDialog();
            logoutDialog.setTitle("提示")
                    .setMessage("请注意，注销账号是不可恢复操作，账号注销后所有与账号关联的数据都会被删除，请仔细考虑后操作!")
                    .setButtonTexts("取消", "确定注销")
                    .setButtonColors(Color.parseColor("#000000"), Color.parseColor("#ff0000"))
                    .setMessageColor(Color.parseColor("#ff0000"))
                    .setTitle("提示")
                    .setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutDialog.dismissAllowingStateLoss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutDialog.dismissAllowingStateLoss();
                            // Progress is shown before the request; it is hidden on failure, on
                            // error, or in logoutOnMain.
                            showProgress();
                            logout();
                        }
                    });
        }
        logoutDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 打开权限列表。
     */
    private void openPermissionList() {
        startActivity(new Intent(this, PermissionListActivity.class));
    }

    /**
     * 清理web缓存
     */
    public void clearWebCache() {
        // Deletes the cache directory on the io scheduler and toasts on the main thread.
        Flowable
                .create(new FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                        emitter.onNext(FileUtil.deleteFile(CacheUtils.getCacheDir(AppHelper.getApplication().getApplicationContext(), false)));
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Any result other than TRUE, including null, ends without a toast.
                        if (!Boolean.TRUE.equals(aBoolean)) {
                            return;
                        }
                        showToast(AppHelper.getApplication().getString(R.string.me_clear_web_cache_success));
                    }
                });
    }

    /**
     * On the main thread: hides the progress, signs out and opens the login page as a new task.
     */
    private void logoutOnMain() {
        // Posting to the main-thread handler lets callers on worker threads, such as onLogout's
        // pool task, use this method.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
                // If no account provider is found, the sign-out call is skipped but navigation to
                // login still happens.
                if (provider != null) {
                    provider.logout();
                }
                // NEW_TASK together with CLEAR_TASK removes the current task, so Back cannot
                // return to this screen after sign-out.
                ARouter.getInstance().build("/login/entry").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            }
        });
    }
}
