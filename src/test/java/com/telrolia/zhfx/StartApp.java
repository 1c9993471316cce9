package com.telrolia.zhfx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.telrolia.inspecthomepage.Patrol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

/**
 * Starts the app as a user does (README: {@code mvn -B -q test -Dtest=StartApp}; plain test runs
 * leave it out): the server replacement on 127.0.0.1, the manifest's LAUNCHER activity with the
 * real Application, then each screen it reaches, printed with its texts (dialogs included), while
 * it acts as a seed user where a screen waits for one, up to the patrol home from the workbench.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ActivityInfo launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
            Activity screen = AppHost.launch(launch.setClassName(launcher.packageName, launcher.name));

            AppHost.tap(show(screen, "同意"));                      // the privacy consent
            screen = AppHost.launch(AppHost.nextStarted(null));
            show(screen, "发现新版本 1.1.0");                       // the update check: the server's 1.1.0
            AppHost.tap(screen.findViewById(R.id.imgAgree));
            AppHost.type(screen.findViewById(R.id.ilPhone), "13800000001");
            AppHost.type(screen.findViewById(R.id.ilPassword), "Zhang@123");
            AppHost.tap(AppHost.find(screen, "登录"));

            screen = AppHost.launch(AppHost.nextStarted(null));     // two organisations: choose one
            AppHost.tap(show(screen, "市水务局"));
            AppHost.tap(show(screen, "确定"));
            screen = AppHost.launch(AppHost.nextStarted(null));
            show(screen, "巡查上报");                                // the main tabs, on the workbench
            AppHost.tap(AppHost.find(screen, "通讯录"));
            show(screen, "防汛办公室");                              // the contacts tab: the organisation's top level
            AppHost.tap(AppHost.find(screen, "我"));
            show(screen, "我的巡查");                                // the Me tab: card, my workbench
            AppHost.tap(AppHost.find(screen, "通知"));
            show(screen, "设备检修通知");                            // the notices tab, synced from the server
            AppHost.tap(AppHost.find(screen, "工作台"));
            Patrol.device(app);                                     // the patrol pages' permissions granted, location on
            AppHost.tap(AppHost.find(screen, "河湖巡查"));           // the workbench's patrol menu
            screen = AppHost.launch(AppHost.nextStarted(screen));
            show(screen, "选择区域");                                // the patrol home, on its map tab
        } finally {
            Patrol.end();
            s.stop();
        }
    }

    /** Prints the screen once text is on it; gives text's view. */
    private static View show(Activity screen, String text) {
        View view = AppHost.find(screen, text);
        System.out.println("== " + screen.getClass().getName() + "\n   " + String.join(" | ", AppHost.texts(screen)).replace("\n", " "));
        return view;
    }
}
