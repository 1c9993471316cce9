/*
 * Sets up app-wide services at startup and tracks activities. onCreate initialises AppHelper, Hawk
 * and logging in every process. Only when getProcessName matches the package name does it
 * initialise the router, start the keep-alive service for a logged-in account and set the
 * analytics page mode. In that process it also wires Glide into the image selector, installs the
 * RxJava error handler and registers the activity tracker. The tracker keeps a static stack of
 * created activities and a count of started ones, read through currentActivity and
 * getActivityStack. WorkManager takes its configuration from this class through
 * Configuration.Provider.
 */
package com.telrolia.ecloudbase.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.work.Configuration;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import com.telrolia.ecloudbase.alive.service.MainAliveService;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.ThemeHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.imgsel.ImageSelector;
import com.telrolia.imgsel.loader.ImageLoader;
import com.telrolia.log.AppContextHolder;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.Stack;

public class BaseApplication extends Application implements Configuration.Provider {
    /**
     * 已创建且未销毁的 Activity 栈
     */
    private static Stack<Activity> activityStack;
    /**
     * 已启动且未停止的 Activity 数量
     */
    private static int startedActivityCount = 0;

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Only the minimum logging level differs from the builder's defaults.
        return new Configuration.Builder().setMinimumLoggingLevel(4).build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext has to run first, because getPackageName on the next lines reads
        // from the base context it sets.
        super.attachBaseContext(base);

        String processName = getProcessName(base);
        if (getPackageName().equals(processName)) {
            //仅在主进程中处理
            ThemeHelper.getInstance().overrideResources(base);
        }
    }

    /**
     * Activities are pushed on create and removed on destroy, so the top is the most recently
     * created live activity, not necessarily the one in front. startedActivityCount rises on start
     * and falls on stop, so it is zero when every tracked activity is stopped.
     */
    private void registerActivityTracker() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        registerActivityLifecycleCallbacks(
                new ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        activityStack.add(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        startedActivityCount++;
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        startedActivityCount--;
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Stack.remove(Object) drops this entry and keeps the order of the others.
                        activityStack.remove(activity);
                    }
                });
    }

    /**
     * @return 当前跟踪的activity实列
     */
    public static Activity currentActivity() {
        Activity activity = null;
        // Gives the most recently created activity still alive, or null when the stack is empty.
        if (activityStack.size() > 0) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    public static Stack<Activity> getActivityStack() {
        // Hands out the live stack itself, which stays null in processes where
        // registerActivityTracker is not called.
        return activityStack;
    }

    private void initLog() {
        com.orhanobut.hawk.Hawk.init(this).build();
        //日志格式化的配置
        PrettyFormatStrategy formatCfg = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .tag("ECloudLog")
                .build();
        com.orhanobut.logger.CsvFormatStrategy androidCfg = com.orhanobut.logger.CsvFormatStrategy.newBuilder()
                .tag("ECloudLog")
                .build();
        // Any failure while adding adapters is printed and swallowed, so startup goes on without
        // logging.
        try {
            // Clearing first keeps a repeated initLog from adding a second copy of each adapter.
            // The console adapter logs only in debuggable builds; the disk adapter writes every
            // priority in CSV form.
            Logger.clearLogAdapters();
            Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(formatCfg) {

                @Override
                public boolean isLoggable(int priority, String tag) {
                    return AppHelper.isDebuggable();
                }
            });

            Logger.addLogAdapter(new DiskLogAdapter(androidCfg) {

                @Override
                public boolean isLoggable(int priority, String tag) {
                    //强制不做限制
                    return true;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void startAliveServiceIfLogin() {
        IAccountProvider accountProvider = (IAccountProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/login/accountservice")
                .navigation();
        // A missing provider skips the service. This check runs only in the main process, after the
        // router is initialised.
        if (accountProvider != null) {
            boolean isLogin = accountProvider.isLogin();

            if (isLogin) {
                MainAliveService.launcher.start();
            }
        }
    }

    private void initRxErrorHandler() {
        // Errors RxJava cannot deliver to a subscriber come here and are only printed, instead of
        // reaching the thread's uncaught-exception handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    protected String getProcessName(Context context) {
        // Returns null for a null context, a null process list or when no running process matches
        // this pid.
        if (context == null) return null;
        // Finds this process's entry by pid; for the main process the name equals the package
        // name, which is how the callers tell it apart.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // AppHelper and logging run in every process. The steps below, including the login check,
        // run only in the main process.
        AppHelper.init(this);
        initLog();
        String processName = getProcessName(this);
        if (getPackageName().equals(processName)) {
            // The router is initialised before startAliveServiceIfLogin, which looks up the
            // account provider by path; router work then runs on ThreadPoolHelper's executor.
            com.alibaba.android.arouter.launcher.ARouter.init(this);
            AppContextHolder.setContext(this);
            com.alibaba.android.arouter.launcher.ARouter.setExecutor(ThreadPoolHelper.getExecutor());
            // 已登录时启动保活service
            startAliveServiceIfLogin();
            //页面采集模式设置为自动
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            ImageSelector.getInstance().setLoader(new ImageLoader() {
                @Override
                public void load(Context context, String url, ImageView imageView) {
                    com.bumptech.glide.Glide.with(imageView).load(url).into(imageView);
                }
            });
            initRxErrorHandler();
            // Registered last in onCreate; no activity is created before Application.onCreate
            // returns, so the first activity is still tracked.
            registerActivityTracker();
        }
    }
}
