/*
 * Sets up a logged-in account whose organisation config turns module and network logging on, and
 * points the log database at this test's app. It then drives three kinds of logs to the
 * ECloudServer: a login record, five web page visits and five API requests. until polls each
 * outcome while idling the main looper. count reads the log tables off the main thread to check
 * what stays behind after upload.
 */
package com.telrolia.ecloudbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.log.AppDatabase;
import com.telrolia.util.SpUtils;
import com.telrolia.zhfx.AppHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    /**
     * Five pages give one opened web activity each, which is the count at which operation logs are
     * sent.
     */
    private static final String[] PAGES = {"patrol", "daily", "monthly", "video", "level"};

    @Test
    public void loginOperationAndRequestLogsReachServerAndLeaveNothingPending() throws Exception {
        Context app = AppHost.start();
        // the account state as module_login stores it after login, the organisation's config turning both logs on
        SpUtils.put(app, "login_user", "13800000001");
        SpUtils.put(app, "login_type", 1);
        SpUtils.put(app, "login_user_selected_org", "{\"sysId\":\"310001\",\"sysName\":\"市水务局\",\"userId\":\"20001\",\"realName\":\"张三\"}");
        SpUtils.put(app, "login_org_config", "{\"310001\":{\"appConfig\":{\"projectConfig\":{\"moduleLog\":true,\"netLog\":true}}}}");
        // the log database is a process singleton that outlives Robolectric's per-test app: open this app's own
        Field db = AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        // The old instance is closed and the field cleared, so the next getInstance opens a
        // database for this test's app.
        if (db.get(null) != null) ((AppDatabase) db.get(null)).close();
        db.set(null, null);
        ECloudServer server = new ECloudServer().start();
        try {
            // login: as LoginManager does once signed in (LoginType.ACCOUNT)
            ThreadPoolHelper.getInstance().execute(() -> LoginLogUploader.getInstance().recordLogin(1));
            // A login log leaves its table once uploaded, so both the server's count and an empty
            // loginquitlog are awaited.
            until(() -> server.loginLogs().size() == 1 && count("loginquitlog") == 0);
            assertEquals("20001", server.loginLogs().get(0).getAsJsonObject().get("userId").getAsString());

            // operations: each web page opened records one; the fifth pending sends them
            Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            for (String page : PAGES) {
                Robolectric.buildActivity(ECloudWebActivity.class, AppHost.navigate(from, ARouter.getInstance().build("/base/web")
                        .withString("url", server.baseUrl() + "/pages/" + page + ".html").withString("title", page))).create();
            }
            // Operation logs are kept and flagged isUpload = 1 after sending, rather than deleted.
            until(() -> count("moduleaccesslog where isUpload = 1") == 5);
            // Five distinct URLs show that every page's record reached the server, not one record
            // repeated.
            assertEquals(5, urls(server.operationLogs(), "url").stream().distinct().count());

            // requests: the app's client records each; the fifth sends them
            Executors.newSingleThreadExecutor().submit(() -> {
                for (int i = 0; i < 5; i++) {
                    ApiClient.getInstance().createService(ApiService.class).checkUpdate(AppConfig.updateUrl).blockingFirst();
                }
            }).get();
            until(() -> server.requestLogs().size() == 5 && count("netlog") == 0);
            assertTrue(urls(server.requestLogs(), "resource").stream().allMatch(AppConfig.updateUrl::equals));
        } finally {
            // The organisation and its log-enabling config are blanked whatever the outcome.
            SpUtils.put(app, "login_user_selected_org", "");
            SpUtils.put(app, "login_org_config", "");
            server.stop();
        }
    }

    private static List<String> urls(List<JsonElement> logs, String field) {
        List<String> urls = new ArrayList<>();
        // A log that lacks the field makes getAsString fail on null.
        logs.forEach(log -> urls.add(log.getAsJsonObject().get(field).getAsString()));
        return urls;
    }

    /**
     * from is pasted after FROM, so a caller may append a where clause, as the operation check
     * does.
     */
    private static int count(String from) throws Exception {
        // Room refuses the main thread
        return Executors.newSingleThreadExecutor().submit(() -> {
            try (Cursor c = AppDatabase.getInstance().query("select count(*) from " + from, null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        }).get();
    }

    /**
     * At most 100 rounds with 50 ms sleeps, about five seconds plus the idling, then the method
     * fails with an AssertionError.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (done.call()) return;
            // Idling runs whatever has been posted to the main looper, which Robolectric otherwise
            // leaves pending.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("not reached");
    }
}
