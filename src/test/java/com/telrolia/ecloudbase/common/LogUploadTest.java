package com.telrolia.ecloudbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.callback.TokenCallback;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.log.AppDatabase;
import com.telrolia.util.SpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    private static final String[] PAGES = {"patrol", "daily", "monthly", "video", "level"};

    @Test
    public void loginOperationAndRequestLogsReachServerAndLeaveNothingPending() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telrolia.zhfx.androidx-startup");
        if (ARouter.getInstance().build("/login/accountservice").navigation() == null) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/login/accountservice", RouteMeta.build(
                    RouteType.PROVIDER, StoredAccount.class, "/login/accountservice", "login", -1, Integer.MIN_VALUE)));
        }
        // the account state as module_login stores it after login, the organisation's config turning both logs on
        SpUtils.put(app, "login_user", "13800000001");
        SpUtils.put(app, "login_type", 1);
        SpUtils.put(app, "login_user_selected_org", "{\"sysId\":\"310001\",\"sysName\":\"市水务局\",\"userId\":\"20001\",\"realName\":\"张三\"}");
        SpUtils.put(app, "login_org_config", "{\"310001\":{\"appConfig\":{\"projectConfig\":{\"moduleLog\":true,\"netLog\":true}}}}");
        // the log database is a process singleton that outlives Robolectric's per-test app: open this app's own
        Field db = AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) ((AppDatabase) db.get(null)).close();
        db.set(null, null);
        ECloudServer server = new ECloudServer().start();
        try {
            // login: as LoginManager does once signed in (LoginType.ACCOUNT)
            ThreadPoolHelper.getInstance().execute(() -> LoginLogUploader.getInstance().recordLogin(1));
            until(() -> server.loginLogs().size() == 1 && count("loginquitlog") == 0);
            assertEquals("20001", server.loginLogs().get(0).getAsJsonObject().get("userId").getAsString());

            // operations: each web page opened records one; the fifth pending sends them
            Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            for (String page : PAGES) {
                ARouter.getInstance().build("/base/web").withString("url", server.baseUrl() + "/pages/" + page + ".html")
                        .withString("title", page).navigation(from);
                // ARouter may run route interceptors (module_login's) on its executor before starting the page
                Intent[] next = new Intent[1];
                until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
                Robolectric.buildActivity(ECloudWebActivity.class, next[0]).create();
            }
            until(() -> count("moduleaccesslog where isUpload = 1") == 5);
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
            SpUtils.put(app, "login_user_selected_org", "");
            SpUtils.put(app, "login_org_config", "");
            server.stop();
        }
    }

    private static List<String> urls(List<JsonElement> logs, String field) {
        List<String> urls = new ArrayList<>();
        logs.forEach(log -> urls.add(log.getAsJsonObject().get(field).getAsString()));
        return urls;
    }

    private static int count(String from) throws Exception {
        // Room refuses the main thread
        return Executors.newSingleThreadExecutor().submit(() -> {
            try (Cursor c = AppDatabase.getInstance().query("select count(*) from " + from, null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        }).get();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (done.call()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("not reached");
    }

    /** Stands in for module_login's account service (not yet in the build): reads what module_login stores. */
    public static class StoredAccount implements IAccountProvider {
        private static String get(String key) {
            return String.valueOf(SpUtils.get(AppHelper.getApplication(), key, ""));
        }
        @Override public String getSelectedOrg() { return get("login_user_selected_org"); }
        @Override public String getLoginPhone() { return get("login_user"); }
        @Override public int getLoginType() { return (int) SpUtils.get(AppHelper.getApplication(), "login_type", 0); }
        @Override public String getConfig() {
            try {
                String sysId = new JSONObject(getSelectedOrg()).getString("sysId");
                return new JSONObject(get("login_org_config")).getJSONObject(sysId).getString("appConfig");
            } catch (Exception e) {
                return "";
            }
        }
        @Override public String getDeviceType() { return "Android"; }
        @Override public boolean isLogin() { return !getSelectedOrg().isEmpty(); }
        @Override public String getUserOrgList() { return ""; }
        @Override public List<Interceptor> getNetWorkInterceptor() { return new ArrayList<>(); }
        @Override public String getDepName(String code) { return ""; }
        @Override public void refreshToken(TokenCallback tokenCallback) { }
        @Override public String getToken() { return ""; }
        @Override public String refreshOrgListSync() { return ""; }
        @Override public void toggleLogin(String token, Bundle extras) { }
        @Override public void logout() { }
        @Override public void init(Context context) { }
    }
}
