/*
 * Robolectric tests of the Me tab's rules, against a local ECloudServer stub. The first test logs
 * in a one-organisation seed user in org 310002. It checks that the Me tab has no "切换机构" row and
 * that "值班考勤" only shows "暂未开放". It also checks that About has no "清除网页缓存" row and that a refused
 * deletion shows the server's message, leaves no loading dialog showing, starts nothing and keeps
 * the user logged in. The second test loads "my workbench" once while the stub runs, stops the
 * stub, and checks that a fresh main screen still lists the same items.
 */
package com.telrolia.module_me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.LoadingDialog;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    /** One organisation, web cache mode 0, an item not open yet, and an account that the server refuses to delete. */
    @Test
    public void closedItemSaysSoAndRefusedDeletionShowsTheServersMessageHidesProgressAndKeepsTheAccount() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            s.setLatestVersion(1, "1.0");
            AppHost.logIn("13800000003", "Wangwu#88", "310002");
            Activity main = AppHost.launch(new Intent(app, MainActivity.class));
            AppHost.tap(AppHost.find(main, "我"));
            AppHost.find(main, "我的值班");
            // With a single organisation there is nothing to switch to, so the row is absent.
            assertFalse(AppHost.texts(main).contains("切换机构"));
            AppHost.tap(AppHost.find(main, "值班考勤"));
            assertTrue(ShadowToast.showedToast("暂未开放"));
            // The closed item starts no screen; it only shows the toast.
            assertNull(shadowOf(app).getNextStartedActivity());

            AppHost.tap(AppHost.find(main, "关于ECloud"));
            Activity about = AppHost.launch(AppHost.nextStarted(null));
            // Web cache mode 0 of org 310002 hides the cache row.
            assertFalse(AppHost.texts(about).contains("清除网页缓存"));
            AppHost.tap(AppHost.find(about, "注销账号"));
            AppHost.tap(AppHost.find(about, "确定注销"));
            assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("该账号为机构管理员，请先移交管理员后再注销")));
            // No LoadingDialog of the About screen is still showing once the refusal arrives.
            assertFalse(((FragmentActivity) about).getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof LoadingDialog && ((LoadingDialog) f).isDialogShowing()));
            // No login screen is opened after the refusal.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(((IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation()).isLogin());
        } finally {
            s.stop();
        }
    }

    /** The list of "my workbench" is kept per phone and shown when the server can't be reached. */
    @Test
    public void myWorkbenchShowsTheCachedListWhenTheServerIsUnreachable() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            s.setLatestVersion(1, "1.0");
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            Activity main = AppHost.launch(new Intent(app, MainActivity.class));
            AppHost.tap(AppHost.find(main, "我"));
            AppHost.find(main, "水利通");
        } finally {
            // The stub is stopped here, before the second launch, so that launch cannot reach the
            // server.
            s.stop();
        }
        // A new main screen whose workbench request now fails; the items found next come from the
        // list kept for this phone.
        Activity again = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(again, "我"));
        AppHost.find(again, "我的巡查");
        AppHost.find(again, "水利通");
    }
}
