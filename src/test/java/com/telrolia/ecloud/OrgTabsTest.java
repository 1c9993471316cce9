/*
 * Walks a user who belongs to two organisations from login, through the organisation choice, to
 * MainActivity, and checks its tabs against the chosen organisation. The screen is then recreated,
 * and a web tab is opened to read the URL its WebView loaded. The organisation is switched through
 * the ARouter route with the toggle flag, after which a different tab set appears. chooseOrg holds
 * the pick, confirm and launch steps that both choices share.
 */
package com.telrolia.ecloud;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.module_login.R;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.module_login.orgchoice.OrgChoiceActivity;
import com.telrolia.zhfx.AppHost;

import androidx.fragment.app.FragmentActivity;

import com.telrolia.ecloudbase.web.WebContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class OrgTabsTest {

    @Test
    public void userOfTwoOrgsChoosesOneTabsFollowItsConfigAndSwitchingChangesThem() throws Exception {
        AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The agreement box is ticked before the credentials are typed and login is pressed.
            AppHost.tap(login.findViewById(R.id.imgAgree));
            AppHost.type(login.findViewById(R.id.ilPhone), "13800000001");
            AppHost.type(login.findViewById(R.id.ilPassword), "Zhang@123");
            AppHost.tap(login.findViewById(R.id.loginLayout));
            Intent next = AppHost.nextStarted(login);
            assertEquals(OrgChoiceActivity.class.getName(), next.getComponent().getClassName());

            Activity main = chooseOrg(AppHost.launch(next), "区应急管理局");
            // 通讯录 is one of 市水务局's tabs below, so its absence here shows that the tabs follow the
            // chosen organisation.
            for (String tab : new String[]{"值班", "应急资讯", "我"}) AppHost.find(main, tab);
            assertFalse(AppHost.texts(main).contains("通讯录"));
            // turned, the screen is made anew from its saved state: a tab not shown yet keeps its page
            ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
            main = turned.recreate().get();
            // a web tab (/base/webcontainer) shows the page the organisation's config names
            AppHost.tap(AppHost.find(main, "应急资讯"));
            FragmentActivity tabs = (FragmentActivity) main;
            // waitFor polls until the fragment manager holds a visible WebContainerFragment, so
            // the check does not depend on when the tab's fragment is added.
            WebContainerFragment news = AppHost.waitFor(() -> (WebContainerFragment) tabs.getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof WebContainerFragment && f.isVisible()).findFirst().orElse(null));
            assertEquals(s.baseUrl() + "/pages/news.html", shadowOf(news.getWebViewWrapper().getWebView()).getLastLoadedUrl());

            // later, the Me tab's "switch organisation" opens the choice again
            next = AppHost.navigate(main, ARouter.getInstance().build("/login/orgchoice").withBoolean("isOrgToogle", true));
            Activity choice = AppHost.launch(next);
            AppHost.find(choice, "切换机构");
            main = chooseOrg(choice, "市水务局");
            for (String tab : new String[]{"通知", "工作台", "通讯录", "我"}) AppHost.find(main, tab);
            assertFalse(AppHost.texts(main).contains("值班"));
        } finally {
            s.stop();
        }
    }

    private static Activity chooseOrg(Activity choice, String sysName) {
        // Picking a name brings up 进入机构, and 确定 then confirms. The started activity has to be
        // MainActivity, which is launched and returned.
        AppHost.tap(AppHost.find(choice, sysName));
        AppHost.find(choice, "进入机构");
        AppHost.tap(AppHost.find(choice, "确定"));
        Intent main = AppHost.nextStarted(choice);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return AppHost.launch(main);
    }
}
