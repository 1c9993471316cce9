package com.telrolia.ecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.util.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    @SuppressWarnings("unchecked")
    public void splashAsksConsentFetchesAppConfigThenOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telrolia.zhfx.androidx-startup");
        // ARouter keeps the Application (and providers) of the JVM's first test: start it on this one
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
        // a returning user: org1 was chosen at an earlier login; the privacy consent is not given yet
        SpUtils.put(app, "login_user_selected_org", "{\"sysId\":\"org1\",\"sysName\":\"North Works\"}");

        List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9061), 0);
        server.createContext("/login/mobile/api/app/v1/appConfig", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"success\":true,\"data\":{\"sysId\":\"org1\",\"configVersion\":\"7\","
                    + "\"appConfig\":\"{\\\"theme\\\":{\\\"global\\\":\\\"#FF1E88E5\\\"}}\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();

            MessageDialog dialog = waitFor(() -> {
                for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
                    if (f instanceof MessageDialog && f.getView() != null) return (MessageDialog) f;
                }
                return null;
            });
            // the org's config was fetched for its sysId and kept under it
            assertTrue(queries.get(0), queries.get(0).contains("sysId=org1"));
            JSONObject saved = new JSONObject((String) SpUtils.get(app, "login_org_config", ""));
            assertEquals("7", saved.getJSONObject("org1").getString("configVersion"));

            TextView message = dialog.getView().findViewById(com.telrolia.dialog.R.id.tvMessage);
            Spanned text = (Spanned) message.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(2, links.length);
            links[0].onClick(message);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals("http://127.0.0.1:9061/pages/privacy.html", web.getExtras().getString("url"));

            ViewGroup buttons = dialog.getView().findViewById(com.telrolia.dialog.R.id.llButtons);
            buttons.getChildAt(1).performClick(); // 同意
            Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
            assertEquals("com.telrolia.module_login.login.LoginActivity", next.getComponent().getClassName());
            assertTrue((Boolean) SpUtils.get(app, "login_is_agree_policy", false));
            assertTrue(splash.isFinishing());

            Activity login = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
            assertFalse(login.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    private static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = probe.get();
            if (found != null) return found;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
