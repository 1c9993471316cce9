package com.telrolia.module_workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.callback.TokenCallback;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.module_workbench.subgroup.SubGroupActivity;
import com.telrolia.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchTabTest {

    private static final String ORG = "{\"sysId\":\"s1\",\"userId\":\"u1\",\"apiUrl\":\"http://127.0.0.1:9061\"}";
    private static final String MENUS = "{\"code\":200,\"data\":["
            + "{\"groupId\":\"g1\",\"groupName\":\"日常办公\",\"groupSort\":1,\"id\":\"m1\",\"parentId\":\"g1\",\"name\":\"通知公告\",\"route\":\"/base/web\",\"url\":\"http://127.0.0.1:9061/notice.html\",\"type\":0,\"sort\":1,\"status\":1},"
            + "{\"groupId\":\"g1\",\"groupName\":\"日常办公\",\"groupSort\":1,\"id\":\"m2\",\"parentId\":\"g1\",\"name\":\"巡查\",\"type\":0,\"sort\":2,\"status\":1},"
            + "{\"groupId\":\"g1\",\"groupName\":\"日常办公\",\"groupSort\":1,\"id\":\"m3\",\"parentId\":\"m2\",\"name\":\"河道巡查\",\"route\":\"/base/web\",\"url\":\"http://127.0.0.1:9061/river.html\",\"type\":0,\"sort\":1,\"status\":1},"
            + "{\"groupId\":\"g2\",\"groupName\":\"统计分析\",\"groupSort\":2,\"id\":\"m4\",\"parentId\":\"g2\",\"name\":\"报表\",\"route\":\"/base/web\",\"url\":\"http://127.0.0.1:9061/report.html\",\"type\":0,\"sort\":1,\"status\":1}]}";

    /** Signed-in account for a build without module_login; with it, the stored login below serves. */
    public static class Account implements IAccountProvider {
        public void init(Context context) { }
        public boolean isLogin() { return true; }
        public String getSelectedOrg() { return ORG; }
        public String getUserOrgList() { return "[" + ORG + "]"; }
        public List<Interceptor> getNetWorkInterceptor() { return Collections.emptyList(); }
        public String getDepName(String code) { return ""; }
        public String getLoginPhone() { return "13800000001"; }
        public int getLoginType() { return 0; }
        public void refreshToken(TokenCallback tokenCallback) { }
        public String getToken() { return "t"; }
        public String refreshOrgListSync() { return getUserOrgList(); }
        public void toggleLogin(String token, Bundle extras) { }
        public void logout() { }
        public String getConfig() { return "{}"; }
        public String getDeviceType() { return "android"; }
    }

    @Test
    public void tabShowsServerGroupsThenSubGroupThenRoute() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9061), 0);
        server.createContext("/ecloud/api/v1/workbench/list", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = MENUS.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            if (AppConfig.appId == null) AppConfig.appId = "zhfx"; // the app id the settings give
            Context app = RuntimeEnvironment.getApplication();
            SpUtils.put(app, "login_user", "13800000001");
            SpUtils.put(app, "login_user_selected_org", ORG);
            SpUtils.put(app, "login_org_config", "{\"s1\":{\"appConfig\":\"{}\"}}");
            if (ARouter.getInstance().build("/login/accountservice").navigation() == null) {
                ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/login/accountservice",
                        RouteMeta.build(RouteType.PROVIDER, Account.class, "/login/accountservice", "login", -1, Integer.MIN_VALUE)));
            }
            Robolectric.setupContentProvider(InitializationProvider.class, "com.telrolia.zhfx.androidx-startup");
            AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            Fragment tab = (Fragment) ARouter.getInstance().build("/workbench/entry").navigation();
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

            View patrol = waitForText(main, "巡查");
            assertNotNull(findText(main.getWindow().getDecorView(), "日常办公"));
            assertNotNull(findText(main.getWindow().getDecorView(), "统计分析"));
            assertNotNull(findText(main.getWindow().getDecorView(), "报表"));
            assertTrue(query.get(), query.get().contains("sysId=s1") && query.get().contains("userId=u1"));

            ((View) patrol.getParent()).performClick();
            Intent sub = waitForStart(main);
            assertEquals(SubGroupActivity.class.getName(), sub.getComponent().getClassName());
            Activity subPage = Robolectric.buildActivity(SubGroupActivity.class, sub).setup().get();
            assertEquals("巡查", ((TextView) subPage.findViewById(R.id.tvTitle)).getText().toString());

            ((View) waitForText(subPage, "河道巡查").getParent()).performClick();
            Intent web = waitForStart(subPage);
            assertEquals(ECloudWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://127.0.0.1:9061/river.html", web.getStringExtra("url"));
        } finally {
            server.stop(0);
        }
    }

    private static View waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View found = findText(activity.getWindow().getDecorView(), text);
            if (found != null) return found;
            Thread.sleep(20);
        }
        throw new AssertionError("no \"" + text + "\" on screen");
    }

    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started from " + activity);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
