/*
 * A Robolectric test of logging out from the Me tab, against a local ECloudServer stub. It counts
 * the stub's login logs first, opens the LogoutDialog from "退出登录" and confirms with tvLogout. It
 * then checks that LoginActivity starts in a new, cleared task, that the account is no longer
 * logged in, and that MainAliveService is stopped. Last, it checks that a new log record with
 * state 0 and the user's sysId and userId reached the stub. It uses MeTabTest's meTab and
 * dialogTexts helpers.
 */
package com.telrolia.module_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.alive.service.MainAliveService;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.module_me.ui.dialog.LogoutDialog;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutUploadsTheLogClearsTheAccountStopsKeepAliveAndShowsLogin() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            s.setLatestVersion(1, "1.0");
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            Activity main = AppHost.launch(new Intent(app, MainActivity.class));
            AppHost.tap(AppHost.find(main, "我"));
            MeFragment me = MeTabTest.meTab(main);
            // The login itself already posted a log record; the count lets the logout's record be
            // told apart.
            int logsBefore = s.loginLogs().size();

            AppHost.tap(AppHost.find(main, "退出登录"));
            // The dialog is attached to the Me fragment's child fragment manager; waitFor polls
            // until it is there.
            LogoutDialog dialog = AppHost.waitFor(() -> (LogoutDialog) me.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof LogoutDialog).findFirst().orElse(null));
            assertTrue(MeTabTest.dialogTexts(me).contains("取消"));
            // Drops the services started during login and launch from Robolectric's record before
            // the logout.
            shadowOf(app).clearStartedServices();
            AppHost.tap(dialog.getDialog().findViewById(R.id.tvLogout));

            Intent login = AppHost.nextStarted(null);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Masking keeps only these two flags, so the check holds whatever other flags the
            // intent carries.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            IAccountProvider account = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
            assertFalse(account.isLogin());
            // The first stopped service Robolectric recorded must be the keep-alive service.
            assertEquals(MainAliveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // the logout (state 0) of this account reaches the log service
            JsonObject log = AppHost.waitFor(() -> s.loginLogs().size() > logsBefore
                    ? s.loginLogs().get(s.loginLogs().size() - 1).getAsJsonObject() : null);
            assertEquals(0, log.get("state").getAsInt());
            assertEquals("310001", log.get("sysId").getAsString());
            assertEquals("20001", log.get("userId").getAsString());
            // The login intent must also launch without error.
            AppHost.launch(login);
        } finally {
            s.stop();
        }
    }
}
