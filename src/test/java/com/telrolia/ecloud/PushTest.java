/*
 * Two push flows run against the ECloudServer. The first logs in, opens MainActivity and runs the
 * PushAliesService it starts, then waits until the server holds an alias binding for this device's
 * push registration id. The second taps a push carrying another organisation's sysId. The app
 * starts at the splash, and MainActivity asks whether to switch. Confirming stores the new
 * organisation, keeps the token and restarts, after which that organisation's workbench is fetched
 * and shown.
 */
package com.telrolia.ecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.telrolia.ecloud.push2.PushReceiveActivity;
import com.telrolia.ecloud.service.PushAliesService;
import com.telrolia.ecloud.splash.SplashActivity;
import com.telrolia.module_database.AppDatabase;
import com.telrolia.util.SpUtils;
import com.telrolia.zhfx.AppHost;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void mainScreenBindsThisDeviceAsTheUsersAliasOnTheServer() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            AppHost.logIn("13800000002", "Lisi@2024", "310001");
            AppHost.launch(new Intent(app, MainActivity.class));
            Intent service = AppHost.startedService(PushAliesService.class);
            // The intent service is created and its intent handled on the test thread, rather than
            // left pending.
            Robolectric.buildIntentService(PushAliesService.class, service).create().handleIntent();

            String deviceId = PushAgent.getInstance(app).getRegistrationId();
            // The binding is keyed by the registration id, and waitFor polls until the upload has
            // reached the server.
            JsonObject binding = AppHost.waitFor(() -> s.aliases().get(deviceId));
            assertEquals("13800000002", binding.get("alias").getAsString());
            assertEquals("20002", binding.get("userId").getAsString());
            assertEquals("Android", binding.get("deviceType").getAsString());
        } finally {
            s.stop();
        }
    }

    @Test
    public void pushFromTheUsersOtherOrganisationSwitchesToItsWorkbench() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            // no menus stored by an earlier visit: the other organisation's menus can only come from the server
            Thread clear = new Thread(() -> AppDatabase.getInstance().clearAllTables());
            clear.start();
            clear.join();
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            AppHost.launch(new Intent(app, MainActivity.class));
            // The token is kept to show that the switch below reuses the login instead of signing
            // in again.
            String token = (String) SpUtils.get(app, "login_token", "");
            // With consent already recorded, the splash does not stop at the consent dialog it
            // shows when none is stored.
            SpUtils.put(app, "login_is_agree_policy", true);

            // the user taps a notice pushed by 区应急管理局
            Robolectric.buildActivity(PushReceiveActivity.class, new Intent(app, PushReceiveActivity.class)
                    .putExtra("body", "{\"extra\":{\"sysId\":\"310002\",\"title\":\"值班提醒\"}}")).setup();
            Activity splash = AppHost.launch(AppHost.nextStarted(null));
            assertEquals(SplashActivity.class.getName(), splash.getComponentName().getClassName());
            Activity main = AppHost.launch(AppHost.nextStarted(splash));
            // the dialog names the user's department in that organisation
            AppHost.find(main, "这条消息来自“应急指挥中心”，是否切换到该机构？");
            AppHost.tap(AppHost.find(main, "确定"));

            // the stored organisation is swapped and the app restarts at the splash with the same token
            Intent restart = AppHost.nextStarted(null);
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            assertEquals("310002", new JSONObject((String) SpUtils.get(app, "login_user_selected_org", "")).getString("sysId"));
            assertEquals(token, SpUtils.get(app, "login_token", ""));
            Activity other = AppHost.launch(AppHost.nextStarted(AppHost.launch(restart)));
            for (String text : new String[]{"应急值守", "值班日志", "物资台账"}) AppHost.find(other, text);
            // The workbench has to be requested with the new sysId and the user's id in that
            // organisation. On failure, the message lists every request the server received.
            assertTrue(s.received().toString(), s.received().stream().anyMatch(r -> r.path.endsWith("/workbench/list")
                    && "310002".equals(r.query.get("sysId")) && "20101".equals(r.query.get("userId"))));
        } finally {
            s.stop();
        }
    }
}
