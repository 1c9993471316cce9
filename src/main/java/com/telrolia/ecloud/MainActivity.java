/*
 * Runs the main screen: a bottom bar of tabs, each tab view tagged with its tab bean and its
 * fragment, and a container where choosing a tab hides the old fragment and adds or shows the new
 * one. MainPresenter drives the data. onCreate attaches it, asks for the org theme (showOrgInfo
 * stores tab colors), then either rebuilds tabs from saved state or has the presenter send them
 * through showTab. It also checks for updates and org changes. Badge counts arrive from the
 * presenter and from EventBus events. Lifecycle steps are sent to the registered status listeners.
 */
package com.telrolia.ecloud;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.dwebview.fragment.WebViewFragment;
import com.telrolia.ecloud.api.bean.MainPageTabs.MainPageTabsBean;
import com.telrolia.ecloud.widget.BottomBar;
import com.telrolia.ecloud.widget.BottomTab;
import com.telrolia.ecloud.widget.OnCheckedChangeListener;
import com.telrolia.ecloudbase.alive.service.MainAliveService;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.KeyboardWatcher;
import com.telrolia.ecloudbase.event.EventData;
import com.telrolia.ecloudbase.ui.dialog.UpdateDialog;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.listener.status.StatusDispatcher;
import com.telrolia.ecloudbase.listener.status.StatusListenerLoader;
import com.telrolia.ecloudbase.listener.status.StatusType;
import com.telrolia.ecloudbase.web.WebContainerFragment;
import com.telrolia.keyguardmanagerdemo.sync.SyncAccountManager;
import com.telrolia.module_workbench.WorkbenchFragment;
import com.telrolia.util.AppUtil;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.zhfx.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/main/entry")
public class MainActivity extends BaseActivity<MainPresenter> implements MainView, OnCheckedChangeListener {

    /**
     * Its listener holds only a weak reference to this activity, so the watcher cannot keep a
     * destroyed activity alive.
     */
    private final KeyboardWatcher keyboardHelper = new KeyboardWatcher();
    /**
     * Null until the first switchFragment call. onBackPressed and the keyboard listener read it to
     * find the visible page.
     */
    private Fragment currentFragment;

    private BottomBar bottomBar;

    /**
     * Hex color strings from the org theme. createTab reads them only when a tab is built, so a
     * value set later does not recolor tabs that already exist.
     */
    protected String unselectedTabColor, selectedTabColor;
    /**
     * Sends this activity's lifecycle steps (onCreate, onPause, onResume, onDestroy) under the
     * MAIN_ACTIVITY_STATE code to listeners registered as "mainActivityStatus".
     */
    private final StatusDispatcher statusNotifier = new StatusDispatcher();

    @Override
    public void showTab(MainPageTabsBean bean) {
        // Stops adding once the bar already holds more than five tabs. The fragment for a tab is
        // created here, before the tab is added.
        if (bottomBar.getTabSize() > 5) {
            return;
        }
        BottomTab tab = createTab(bean, createFragment(bean));
        bottomBar.addTab(tab);
    }

    private void checkNotificationEnabled() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showNotifySettingDialog();
        }
    }

    @Override
    public void showOrgInfo(JSONObject object) {
        Log.d("TAG", "获取主题配置完成:" + object);
        // optString gives an empty string for a missing key, and createTab then falls back to the
        // resource colors.
        unselectedTabColor = object.optString("unSelectTab");
        String selectTab = object.optString("selectTab");
        if (!TextUtils.isEmpty(selectTab)) {
            selectedTabColor = selectTab;
        } else {
            // The selected color falls back to the theme's "global" color when "selectTab" is
            // empty.
            selectedTabColor = object.optString("global");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        EventData.registerIfNeeded(this);
        setContentView(R.layout.app_activity_main);
        MainAliveService.launcher.start();
        SyncAccountManager.INSTANCE.enableSync();
        StatusListenerLoader.registerListeners("mainActivityStatus", statusNotifier);

        // 创建 MainPresenter
        bottomBar = findViewById(R.id.botBar);
        // The listener is set before any tab exists, so a tab added already checked still reaches
        // onCheckedChanged and gets its fragment shown.
        bottomBar.setOnCheckedChangeListener(this);
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);
        // Theme colors are requested before tabs are built, because createTab reads them at
        // creation time.
        mPresenter.loadOrgInfo();
        // 添加主页Tabs
        restoreTabs(savedInstanceState);

        // 检查app更新
        mPresenter.checkUpdate();

        // 检查机构列表是否更新
        mPresenter.checkOrgChanged();

        // 检查通知是否可用
        checkNotificationEnabled();

        // The listener class is static and takes a WeakReference, so the watcher holds no strong
        // link back to the activity.
        keyboardHelper.setKeyboardListener(bottomBar,
                new KeyboardHeightListener(new WeakReference<>(this)));

        recordModuleLog("MainActivity", "主界面", "/main/entry", "");
        statusNotifier.dispatchStatus(StatusType.MAIN_ACTIVITY_STATE.code, "onCreate");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ArrayList<MainPageTabsBean> list = new ArrayList<>();
        // Walks the bar's child views and keeps only BottomTab children, in bar order, so
        // restoreTabs rebuilds the tabs in the same order.
        int count = bottomBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = bottomBar.getChildAt(i);
            if (child instanceof BottomTab) {
                // 保存选中状态
                BottomTab tab = (BottomTab) child;
                MainPageTabsBean bean = (MainPageTabsBean) tab.getTag(R.id.app_tag_tabbean);
                // The current checked state is written into the bean, so on restore createTab
                // re-checks the same tab.
                if (tab.isChecked()) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                list.add(bean);

                // 保存页面状态
                Fragment fragment = (Fragment) tab.getTag(R.id.app_tag_fragment);
                // Only fragments that have a view are saved. restoreTabs builds the others again
                // from their bean. The key is route plus name, the same key restoreTabs reads.
                if (fragment != null && fragment.getView() != null) {
                    getSupportFragmentManager().putFragment(outState, bean.getRoute() + bean.getName(), fragment);
                }
            }
        }
        outState.putParcelableArrayList("fragments_data", list);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the presenter handle a new launch intent for this already running activity.
        mPresenter.handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus, which ends delivery to OnHandleMessage.
        EventBus.getDefault().unregister(this);
        Log.d("TAG", "MainActivity-->onDestroy");
        statusNotifier.dispatchStatus(StatusType.MAIN_ACTIVITY_STATE.code, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusNotifier.dispatchStatus(StatusType.MAIN_ACTIVITY_STATE.code, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the badge count each time the screen comes back to the foreground.
        mPresenter.loadNoticeCount();
        statusNotifier.dispatchStatus(StatusType.MAIN_ACTIVITY_STATE.code, "onResume");
    }

    @Override
    public void handleNotificationRoute(String route, Bundle extras) {
        BottomTab tab = findTab("/notification/entry", "");
        if (tab != null) {
            tab.setChecked(true);
        }
        Intent intent = new Intent("notification_refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // A web page with history goes back one page. Otherwise the task moves to the background
        // and the activity is not finished.
        if (currentFragment instanceof WebContainerFragment) {
            WebViewFragment webContainerFragment = ((WebContainerFragment) currentFragment);
            if (webContainerFragment.canGoBack()) {
                webContainerFragment.goBack();
                return;
            }
        }
        moveTaskToBack(true);
    }

    @Override
    public void updateNoticeEntry(String route, String extra, int noticeNum) {
        if (TextUtils.isEmpty(route)) {
            return;
        }
        // The extra is used as a tab name only for web-container tabs, where several tabs share
        // one route. For any other route it is cleared, so findTab matches on the route alone.
        // Example: route "/contacts/entry" with extra "A" matches the first contacts tab, whatever
        // its name.
        if (!"/base/webcontainer".equals(route)) {
            extra = "";
        }
        BottomTab tab = findTab(route, extra);
        if (tab == null) {
            return;
        }
        tab.setBudgeNum(noticeNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnHandleMessage(EventData eventData) {
        // Events for the notification route make the presenter reload the count. Others carry
        // their own "tabName" and "num" (default 0), which are passed to updateNoticeEntry.
        if (eventData.getKey().equals("app_msg_op_budge_num_update")) {
            String route = (String) eventData.getOrDefault("route", "");
            if ("/notification/entry".equals(route)) {
                mPresenter.loadNoticeCount();
            } else {
                String tabName = (String) eventData.get("tabName");
                int num = (int) eventData.getOrDefault("num", 0);
                updateNoticeEntry(route, tabName, num);
            }
        }
    }

    @Override
    public void showSelectedOrg(String orgName, IAccountProvider accountProvider) {
        MessageDialog dialog = new MessageDialog();
        // The dialog cannot be cancelled, so the user must press OK, which logs out.
        dialog.setCancelable(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.setMessage(String.format(getString(R.string.app_user_removed), orgName))
                .setButtonTexts(getString(R.string.base_ok))
                .setButtonColors(ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        accountProvider.logout();

                        // 跳转到登陆界面
                        ARouter.getInstance().build("/login/entry").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                        finish();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void switchOrg(String sysId, Bundle extra) {
        MessageDialog dialog = new MessageDialog();
        // Two buttons: cancel only closes the dialog. OK gets the account provider through ARouter
        // and switches to org sysId, passing the extras on.
        dialog.setMessage(String.format(getString(R.string.app_push_notice_org_toggle), mPresenter.convertRoute(sysId)))
                .setButtonTexts(getString(R.string.base_cancel), getString(R.string.base_ok))
                .setButtonColors(Color.WHITE, ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // 切换机构
                        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
                        accountProvider.toggleLogin(sysId, extra);
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        String content = updateInfo.getResult().getMsg();
        // When the result has a whitelist, its whitelist message is shown in place of the normal
        // one.
        if (!TextUtils.isEmpty(updateInfo.getResult().getWhiteList())) {// 白名单特殊处理
            content = updateInfo.getResult().getWhiteMsg();
        }

        new UpdateDialog().setContent(content)
                .setForceUpdate(updateInfo.getResult().getAndForceVersion() > AppUtil.getVersionCode(this)) //判定是否需要强制升级
                .setVersionName(updateInfo.getResult().getVersionName())
                .setDownloadUrl(updateInfo.getResult().getUpdateUrl())
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void onCheckedChanged(BottomBar bottomBar, int checkedId) {
        BottomTab tab = bottomBar.findViewById(checkedId);
        // A tab restored without a saved fragment, or one whose fragment was cleared, gets a
        // fragment built from its bean. It is stored on the tab so later selections reuse it.
        final Fragment fragment = (Fragment) tab.getTag(R.id.app_tag_fragment);
        if (fragment == null) {
            MainPageTabsBean tabBean = (MainPageTabsBean) tab.getTag(R.id.app_tag_tabbean);
            Fragment tagFragment = createFragment(tabBean);
            tab.setTag(R.id.app_tag_fragment, tagFragment);
        }
        final Fragment target = (Fragment) tab.getTag(R.id.app_tag_fragment);
        // The switch is posted to the bar's queue and not run at once. currentFragment is read
        // when the runnable runs, so several quick selections chain from whichever page is current
        // at that moment.
        this.bottomBar.post(new Runnable() {
            @Override
            public void run() {
                switchFragment(currentFragment, target);
            }
        });
    }

    public Fragment createFragment(MainPageTabsBean bean) {
        // The route is resolved through ARouter. If nothing is registered for it, a plain empty
        // Fragment takes its place, so the tab still works.
        Fragment fragment = (Fragment) ARouter.getInstance().build(bean.getRoute())
                .navigation();
        if (fragment == null) {
            fragment = new Fragment();
        }
        Bundle args = new Bundle();
        args.putString("url", bean.getUrl());

        // Only a WorkbenchFragment receives the "column" argument. Every fragment gets "url".
        if (fragment instanceof WorkbenchFragment) {
            args.putString("column", bean.getColumn());
        }

        fragment.setArguments(args);
        return fragment;
    }

    public void switchFragment(Fragment oldFragment, Fragment newFragment) {
        // Selecting the tab that is already shown does nothing.
        if (currentFragment == newFragment) {
            return;
        }
        currentFragment = newFragment;
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // A fragment is added to the container the first time only. After that it is shown again,
        // so its state is kept rather than rebuilt. The old fragment is hidden in both branches.
        if (!newFragment.isAdded()) { // 第一次使用switchFragment()时currentFragment为null，所以要判断一下
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            transaction.add(R.id.flContainer, newFragment).commit();
        } else {
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
            transaction.show(newFragment).commit();
        }
    }

    private BottomTab createTab(MainPageTabsBean bean, Fragment fragment) {
        BottomTab tab = new BottomTab(this);
        tab.setTag(R.id.app_tag_tabbean, bean);
        tab.setTag(R.id.app_tag_fragment, fragment);
        tab.setUncheckedIcon(bean.getUncheckedIconUrl())
                .setCheckedIcon(bean.getCheckedIconUrl())
                .setName(bean.getName())
                .setUncheckedTextColor((unselectedTabColor != null && !unselectedTabColor.isEmpty()) ? Color.parseColor(unselectedTabColor) : ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_gray))
                .setCheckedTextColor((selectedTabColor != null && !selectedTabColor.isEmpty()) ? Color.parseColor(selectedTabColor) : ContextCompat.getColor(AppHelper.getApplication(), R.color.theme_color));

        // Only the first bean marked checked is checked, and only while the bar has no checked
        // tab. This keeps a single selection.
        if (bottomBar.getCheckedTab() == null && bean.isChecked()) {
            tab.setChecked(true);
        }
        return tab;
    }

    static class KeyboardHeightListener implements KeyboardWatcher.OnKeyboardChangeListener {
        private WeakReference<MainActivity> activityRef;

        public KeyboardHeightListener(WeakReference<MainActivity> activityWeakReference) {
            this.activityRef = activityWeakReference;
        }

        @Override
        public void onKeyboardChanged(boolean isVisible, int keyboardHeight, int navigationHeight) {
            // When the keyboard shows, the web page shrinks by the keyboard height. When it hides,
            // the page returns to full height.
            if (isVisible) {
                resizeContentView(keyboardHeight, false);
            } else {
                resizeContentView(keyboardHeight, true);
            }
        }

        /**
         * 调整内容区域的高度
         *
         * @param heightChanged 弹起的软件盘的高度
         * @param hidden        是否是软键盘隐藏操作
         */
        private void resizeContentView(int heightChanged, boolean hidden) {
            MainActivity activity = activityRef.get();
            // Only an added WebViewFragment that is currently shown is resized. Any other page, or
            // an activity already collected, is left alone.
            if (activity != null && activity.currentFragment instanceof WebViewFragment && activity.currentFragment.isAdded()) {
                int screenHeight = AppHelper.getApplication().getResources().getDisplayMetrics().heightPixels;
                ViewGroup contentView = (ViewGroup) activity.currentFragment.getView();
                if (contentView != null) {
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    if (!hidden) {
                        // Example: a 2340 px screen with a 900 px keyboard gives a page height of
                        // 1440 px. The navigation height is not subtracted.
                        layoutParams.height = screenHeight - heightChanged;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    contentView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 显示申请通知权限弹窗
     */
    private void showNotifySettingDialog() {
        MessageDialog dialog = new MessageDialog();
        // The message is built from a resource template filled with the app name. The second
        // button opens the system settings.
        dialog.setMessage(String.format(getString(R.string.app_notifysetting_tips), AppUtil.getAppName(this)))
                .setButtonTexts(getString(R.string.base_cancel), getString(R.string.app_btn_notify_go_setting))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // 跳转到系统设置界面
                        openNotificationSettings();
                    }
                }).showDialog(getSupportFragmentManager());
    }

    /**
     * 跳转到系统设置界面
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            // Opens the app's notification settings page. Both the standard package extra and the
            // "app_package"/"app_uid" extras are put on the intent.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            // If starting that page throws, the general app details page for this package opens
            // instead.
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    private void restoreTabs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<MainPageTabsBean> fragmentsData = savedInstanceState.getParcelableArrayList("fragments_data");
            // With no saved list, no tabs are added here.
            if (fragmentsData == null) {
                return;
            }
            // The bar's children are cleared before the saved tabs are added again, in their saved
            // order. Restoring stops once the bar holds more than five tabs.
            bottomBar.removeAllViewsInLayout();
            for (MainPageTabsBean bean : fragmentsData) {
                if (bottomBar.getTabSize() > 5) {
                    return;
                }
                // Reuses a saved fragment when present. Otherwise a new one is built from the
                // bean, with its arguments.
                Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, bean.getRoute() + bean.getName());
                if (fragment == null) {
                    fragment = createFragment(bean);
                }
                BottomTab createTab = createTab(bean, fragment);
                bottomBar.addTab(createTab);
            }
            // After a restore the presenter is only given the launch intent. On a fresh start it
            // loads the tabs itself from that intent.
            mPresenter.handleIntent(getIntent());
        } else {
            mPresenter.loadMainTabs(getIntent());
        }
    }

    private BottomTab findTab(String tabRoute, String tabName) {
        int count = bottomBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = bottomBar.getChildAt(i);
            if (!(child instanceof BottomTab)) {
                continue;
            }
            BottomTab tab = (BottomTab) child;
            MainPageTabsBean tabBean = (MainPageTabsBean) tab.getTag(R.id.app_tag_tabbean);

            // With an empty name, the first tab whose route matches is returned. Otherwise route
            // and name must both match. Null means no tab matched.
            if (TextUtils.isEmpty(tabName)) {
                if (tabBean.getRoute().equals(tabRoute)) {
                    return tab;
                }
            } else {
                if (tabBean.getRoute().equals(tabRoute) && tabBean.getName().equals(tabName)) {
                    return tab;
                }
            }
        }
        return null;
    }
}
