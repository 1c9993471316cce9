/*
 * Robolectric tests that drive the login screen through the AppHost helpers against a local
 * ECloudServer stub, checking both the screen's state and the requests the stub records. Before
 * each test, start brings up the host, then the stub, builds LoginActivity and taps imgAgree once;
 * after each test, stop shuts the stub down. Each test fills fields, taps loginLayout, then checks
 * the text shown, the next started Intent, or the stub's received list.
 */
package com.telrolia.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.module_login.orgchoice.OrgChoiceActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import stubs.server.ECloudServer;

/** The login form against the server replacement and its seed users. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
    /**
     * The stub is created fresh for each test, so its received() list holds only that test's
     * requests.
     */
    private ECloudServer s;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        AppHost.start();
        s = new ECloudServer().start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapped once here so every test starts from the same state of this view.
        AppHost.tap(login.findViewById(R.id.imgAgree));
    }

    @After
    public void stop() {
        // Runs after each test even when it fails, so one test's stub does not outlive it.
        s.stop();
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyRequestWrongOneRefusedWithServersMessage() throws Exception {
        AppHost.type(login.findViewById(R.id.ilPhone), "13800000001");
        AppHost.tap(login.findViewById(R.id.loginLayout));
        // With only a phone typed, the tap leaves the button disabled.
        assertFalse(login.findViewById(R.id.loginLayout).isEnabled());
        // Gives any request that might still go out half a second to reach the stub before
        // checking that no path containing "Login" arrived.
        Thread.sleep(500);
        assertTrue(s.received().toString(), s.received().stream().noneMatch(r -> r.path.contains("Login")));

        AppHost.type(login.findViewById(R.id.ilPassword), "Zhang@124");
        AppHost.tap(login.findViewById(R.id.loginLayout));
        // A wrong password ("Zhang@124"; the seed user's is "Zhang@123") brings up the server's
        // refusal text, which find waits for.
        AppHost.find(login, "用户名或密码错误");
        ECloudServer.Received sent = s.received().stream().filter(r -> r.path.endsWith("/passwordLogin")).findFirst().get();
        // Exactly one password login went out for the one tap.
        assertEquals(1, s.received().stream().filter(r -> r.path.endsWith("/passwordLogin")).count());
        // the login carries the app's id from the settings
        assertEquals(login.getString(com.telrolia.zhfx.R.string.app_id), JsonParser.parseString(sent.body).getAsJsonObject().get("appId").getAsString());
        // After the refusal the button is enabled again, so the user can retry.
        assertTrue(login.findViewById(R.id.loginLayout).isEnabled());
    }

    @Test
    public void smsCodeLoginOfOneOrgUserOpensItsMainTabs() {
        // Switches the form to the SMS code mode used below.
        AppHost.tap(login.findViewById(R.id.tvLoginToggle));
        AppHost.type(login.findViewById(R.id.ilPhone), "13800000002");
        AppHost.tap(AppHost.find(login, "获取验证码"));
        AppHost.tap(AppHost.find(login, "确定"));
        // The code is read back from the stub; waitFor polls until the stub has one for this
        // phone.
        String code = AppHost.waitFor(() -> s.smsCode("13800000002"));

        AppHost.type(login.findViewById(R.id.verificationInputLayout), code);
        AppHost.tap(login.findViewById(R.id.loginLayout));
        Intent next = AppHost.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Opening the main screen also finishes the login screen.
        assertTrue(login.isFinishing());
        Activity main = AppHost.launch(next);
        // find fails unless each of the four tab labels is on screen.
        for (String tab : new String[]{"通知", "工作台", "通讯录", "我"}) AppHost.find(main, tab);
    }

    @Test
    public void twoOrgUserOnAPhoneWithAChineseModelNameChoosesAnOrgAndKeepsAnEditableForm() {
        // the model name goes into each request's headers
        ShadowBuild.setModel("华为畅享20");
        AppHost.type(login.findViewById(R.id.ilPhone), "13800000001");
        AppHost.type(login.findViewById(R.id.ilPassword), "Zhang@123");
        AppHost.tap(login.findViewById(R.id.loginLayout));
        Intent next = AppHost.nextStarted(login);
        assertNotNull(next);
        assertEquals(OrgChoiceActivity.class.getName(), next.getComponent().getClassName());
        // the login screen stays below the choice, its fields editable again
        assertFalse(login.isFinishing());
        for (int field : new int[]{R.id.ilPhone, R.id.ilPassword}) {
            // The check is on the etInput view inside each field, not on the field layout itself.
            assertTrue(login.findViewById(field).findViewById(R.id.etInput).isEnabled());
        }
    }
}
