package com.telrolia.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.asymmetric.SM2Engine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.util.HashUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login form against a stand-in for the app server's password login on 127.0.0.1:9061, which
 * knows one user (13800000001 / secret1) and refuses other passwords with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
    private HttpServer server;
    private final List<String> logins = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9061), 0);
        server.createContext("/login/mobile/api/app/v1/passwordLogin", exchange -> {
            InputStream in = exchange.getRequestBody();
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            logins.add(body.get("phone").getAsString());
            SM2 sm2 = SmUtil.sm2(AppConfig.privateKey, null);
            sm2.setMode(SM2Engine.SM2Mode.C1C3C2);
            String plain = new String(sm2.decryptFromBcd(body.get("pwd").getAsString(), KeyType.PrivateKey), StandardCharsets.UTF_8);
            boolean ok = "13800000001".equals(body.get("phone").getAsString()) && plain.startsWith(HashUtil.hash("secret1") + "_EcloudCenter_");
            byte[] answer = (ok ? "{\"success\":true,\"data\":[]}"
                    : "{\"success\":false,\"error\":{\"errorText\":\"账号或密码错误\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telrolia.zhfx.androidx-startup");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyRequest() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(activity, R.id.ilPhone, "13800000001");
        tap(activity.findViewById(R.id.imgAgree));
        tap(activity.findViewById(R.id.loginLayout));
        waitFor(() -> false, 500);
        assertFalse(activity.findViewById(R.id.loginLayout).isEnabled());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(activity, R.id.ilPhone, "13800000001");
        fill(activity, R.id.ilPassword, "wrong-password");
        tap(activity.findViewById(R.id.imgAgree));
        tap(activity.findViewById(R.id.loginLayout));
        waitFor(() -> dialogText(activity).contains("账号或密码错误"), 10000);
        assertEquals(1, logins.size());
        assertTrue(activity.findViewById(R.id.loginLayout).isEnabled());
    }

    private static void fill(LoginActivity activity, int inputId, String text) {
        ((EditText) activity.findViewById(inputId).findViewById(R.id.etInput)).setText(text);
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    private static String dialogText(LoginActivity activity) {
        StringBuilder texts = new StringBuilder();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
