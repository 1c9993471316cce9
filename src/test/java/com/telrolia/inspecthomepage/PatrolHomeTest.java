package com.telrolia.inspecthomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.telrolia.inspectbase.util.TrueTimeUtils;
import com.telrolia.inspecthomepage.view.activity.InspectHomePageActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolHomeTest {
    private ECloudServer server;

    @After
    public void end() {
        Patrol.end();
        if (server != null) server.stop();
    }

    @Test
    public void workbenchPatrolMenuOpensHomeTabsClosesEarlierDaysAndOffersTodays() throws Exception {
        Application app = AppHost.start();
        server = new ECloudServer().start();
        Patrol.device(app);
        Patrol.logIn();
        Patrol.clearRecords();
        long todayStart = TrueTimeUtils.INSTANCE.getTodayStartTimeMillis(TrueTimeUtils.INSTANCE.getNowDate());
        Patrol.unfinished("yesterday", "", todayStart - 3600_000L);
        Patrol.unfinished("today", "", Math.max(todayStart + 1000L, System.currentTimeMillis() - 60_000L));

        InspectHomePageActivity home = Patrol.home(app);
        // the tabs of the default config: the map tab and the saved inspections
        AppHost.find(home, "巡查首页");
        AppHost.find(home, "开始巡查");
        AppHost.find(home, "暂存记录");
        AppHost.find(home, "选择区域");
        // yesterday's inspection is closed, then today's is offered
        AppHost.find(home, "已为您自动结束今天之前未结束的巡查！");
        assertNotEquals(0L, (long) Patrol.record("yesterday").getEndTime());
        AppHost.tap(AppHost.find(home, "确定"));
        AppHost.find(home, "检测到您有暂未结束的巡查任务，是否继续上次巡查?");
        assertEquals(0L, (long) Patrol.record("today").getEndTime());
        AppHost.tap(AppHost.find(home, "确定"));
        Intent page = AppHost.nextStarted(null);
        assertEquals("com.telrolia.inspectpage.view.activity.TrajectoryInspectActivity", page.getComponent().getClassName());
        assertEquals("today", ((com.telrolia.inspectbase.database.entity.Inspect) page.getParcelableExtra("inspectParcelable")).getId());
        assertTrue(page.getBooleanExtra("startInspectRightNow", false));
    }
}
