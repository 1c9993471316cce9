package com.telrolia.module_contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.module_contacts.dep.DepActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubs.server.ContactsPart;
import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private ECloudServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = AppHost.start();
        server = new ECloudServer().start();
        AppHost.logIn("13800000001", "Zhang@123", "310001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 1: the 通讯录 tab of 市水务局 lists its top level; a department opens with its members. */
    @Test
    public void contactsTabListsTheOrganisationAndOpensADepartment() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "通讯录"));
        for (String text : new String[]{"陈局长", "局长", "防汛办公室", "综合办公室", "共7人"}) AppHost.find(main, text);
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/appcontacts/department")
                && "".equals(r.query.get("depId")) && "20001".equals(r.query.get("userId")) && "310001".equals(r.query.get("sysId"))));

        // pull to refresh loads the level again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SmartRefreshLayout) main.findViewById(R.id.srlContact)).autoRefresh();
        assertEquals(2L, (long) AppHost.waitFor(() -> server.received().stream()
                .filter(r -> r.path.equals("/ecloud/api/v1/appcontacts/department")).count() == 2 ? 2L : null));

        AppHost.tap(AppHost.find(main, "防汛办公室"));
        Intent next = AppHost.nextStarted(main);
        assertEquals(DepActivity.class.getName(), next.getComponent().getClassName());
        Activity dep = AppHost.launch(next);
        for (String text : new String[]{"防汛办公室", "张三", "科长、联络员", "赵六", "值班员", "巡查一队", "巡查二队", "巡查三队", "共5人"}) {
            AppHost.find(dep, text);
        }
    }

    /** Job 1: a load that fails shows the error view; its retry (and pull to refresh) loads again. */
    @Test
    public void failedLoadShowsErrorViewAndRetryLoads() {
        ContactsPart.of(server).setDown(true);
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "通讯录"));
        View retry = AppHost.find(main, "点击刷新");
        assertFalse(AppHost.texts(main).contains("防汛办公室"));

        ContactsPart.of(server).setDown(false);
        // a moment later (the pull-to-refresh header has closed) the user taps retry
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.tap(retry);
        AppHost.find(main, "防汛办公室");
        assertFalse(AppHost.texts(main).contains("点击刷新"));
    }
}
