/*
 * Covers a first launch for a returning user whose organisation is stored but who has not
 * consented yet. The splash fetches that organisation's app config, stores it keyed by sysId, and
 * shows the consent dialog with two links. On agreement it records consent, starts LoginActivity
 * and finishes. The login screen then shows the update offered by the ECloudServer.
 */
package com.telrolia.ecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.util.SpUtils;
import com.telrolia.zhfx.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashAsksConsentFetchesAppConfigThenLoginShowsUpdate() throws Exception {
        Application app = AppHost.start();
        // a returning user: 市水务局 was chosen at an earlier login; the privacy consent is not given yet
        SpUtils.put(app, "login_user_selected_org", "{\"sysId\":\"310001\",\"sysName\":\"市水务局\"}");
        ECloudServer s = new ECloudServer().start();
        try {
            Activity splash = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The message view is found from the root of the view holding 温馨提示, the dialog's
            // title.
            TextView message = (TextView) AppHost.find(splash, "温馨提示").getRootView().findViewById(com.telrolia.dialog.R.id.tvMessage);

            // the org's config was fetched for its sysId and kept under it
            assertTrue(s.received().toString(), s.received().get(0).toString().contains("appConfig {appId=ecloud-zhfx, sysId=310001"));
            JSONObject saved = new JSONObject((String) SpUtils.get(app, "login_org_config", ""));
            // configVersion is kept as a string inside the object stored under the 310001 key.
            assertEquals("3", saved.getJSONObject("310001").getString("configVersion"));

            Spanned text = (Spanned) message.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(2, links.length);
            // The first link opens the privacy page, whose URL travels as the url extra of the
            // started intent.
            links[0].onClick(message);
            assertEquals(s.baseUrl() + "/pages/privacy.html", AppHost.nextStarted(null).getStringExtra("url"));

            AppHost.tap(AppHost.find(splash, "同意"));
            Intent next = AppHost.nextStarted(splash);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue((Boolean) SpUtils.get(app, "login_is_agree_policy", false));
            assertTrue(splash.isFinishing());

            // the login screen checks for updates: the server offers 1.1.0 (code 2), the app is 1.0 (code 1)
            Activity login = AppHost.launch(next);
            AppHost.find(login, "发现新版本 1.1.0");
            // The release notes keep their line break, one item per line.
            assertTrue(AppHost.texts(login).contains("1. 工作台支持子分组\n2. 修复已知问题"));
            assertFalse(login.isFinishing());
        } finally {
            s.stop();
        }
    }
}
