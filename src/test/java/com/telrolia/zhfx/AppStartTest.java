package com.telrolia.zhfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.startup.InitializationProvider;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.asymmetric.SM2Engine;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.web.ECloudWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    interface InfoApi {
        @GET("app/info")
        Call<JsonObject> info();
    }

    @Test
    public void applicationFromManifestStartsAndRouteOpensWebPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZhfxApplication);
        assertEquals("http://127.0.0.1:9061/", AppConfig.baseUrl);

        // the host's part: Android installs the manifest's providers, Robolectric leaves it to the test
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telrolia.zhfx.androidx-startup");
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // routes other than /login/entry need a signed-in user (module_login's route interceptor)
        com.telrolia.util.SpUtils.put(from, "login_user_selected_org", "{\"sysId\":\"org1\"}");
        ARouter.getInstance().build("/base/web")
                .withString("url", "http://127.0.0.1:9061/page.html").withString("title", "Notice")
                .navigation(from);
        // ARouter runs interceptors on its executor, then starts the activity on the main thread
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(ECloudWebActivity.class.getName(), next.getComponent().getClassName());

        Activity web = Robolectric.buildActivity(ECloudWebActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notice", ((TextView) web.findViewById(com.telrolia.ecloudbase.R.id.tvTitle)).getText().toString());
        assertEquals("http://127.0.0.1:9061/page.html", shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void apiClientDecryptsSm2DataFieldFromServer() throws Exception {
        SM2 sm2 = SmUtil.sm2(null, AppConfig.sm2PublicKey);
        sm2.setMode(SM2Engine.SM2Mode.C1C3C2);
        String data = sm2.encryptBcd("{\"name\":\"field\"}", KeyType.PublicKey);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9061), 0);
        server.createContext("/app/info", exchange -> {
            byte[] body = ("{\"code\":200,\"data\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            JsonObject answer = ApiClient.getInstance().createService(InfoApi.class).info().execute().body();
            assertEquals("field", answer.getAsJsonObject("data").get("name").getAsString());
        } finally {
            server.stop(0);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
