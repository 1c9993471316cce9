/*
 * Drives the patrol home from the workbench under Robolectric, using the test ECloudServer and the
 * device helpers in Patrol. The tests cover closing or continuing unfinished local inspections,
 * the map tab's checks before an inspection may start, task choice with its drawn area, and the
 * permission request. Each test starts a fresh app, server and sign-in. The @After hook destroys
 * what Patrol started and stops the server, so a failing test still releases both. Results between
 * activities are handed over by hand with receiveResult, because each activity is built on its own
 * controller.
 */
package com.telrolia.inspecthomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;

import com.telrolia.inspectbase.util.TrueTimeUtils;
import com.telrolia.inspecthomepage.view.activity.InspectHomePageActivity;
import com.telrolia.inspecthomepage.view.activity.InspectTaskSelectActivity;
import com.telrolia.inspecthomepage.view.fragment.InspectHomePageFragment;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolHomeTest {
    /**
     * Kept in a field so end can stop it after any test, including one that failed midway.
     */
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
        // Today's start from TrueTimeUtils is the boundary the two records below are placed
        // around.
        long todayStart = TrueTimeUtils.INSTANCE.getTodayStartTimeMillis(TrueTimeUtils.INSTANCE.getNowDate());
        // One hour before today's start: an earlier-day record, which opening the home must close.
        Patrol.unfinished("yesterday", "", todayStart - 3600_000L);
        // At least one second after today's start and at most a minute before now. At 00:00:30,
        // for example, now minus 60 s falls on the day before, so max picks today's start plus 1 s
        // and the record stays within today.
        Patrol.unfinished("today", "", Math.max(todayStart + 1000L, System.currentTimeMillis() - 60_000L));

        InspectHomePageActivity home = Patrol.home(app);
        // the tabs of the default config: the map tab and the saved inspections
        AppHost.find(home, "巡查首页");
        AppHost.find(home, "开始巡查");
        AppHost.find(home, "暂存记录");
        AppHost.find(home, "选择区域");
        // yesterday's inspection is closed, then today's is offered
        AppHost.find(home, "已为您自动结束今天之前未结束的巡查！");
        // A nonzero end time means the earlier record was closed on the device.
        assertNotEquals(0L, (long) Patrol.record("yesterday").getEndTime());
        AppHost.tap(AppHost.find(home, "确定"));
        AppHost.find(home, "检测到您有暂未结束的巡查任务，是否继续上次巡查?");
        // Today's record is still open, with end time 0, while the page offers to continue it.
        assertEquals(0L, (long) Patrol.record("today").getEndTime());
        AppHost.tap(AppHost.find(home, "确定"));
        Intent page = AppHost.nextStarted(null);
        assertEquals("com.telrolia.inspectpage.view.activity.TrajectoryInspectActivity", page.getComponent().getClassName());
        // The continued page gets today's record itself and is told to start at once.
        assertEquals("today", ((com.telrolia.inspectbase.database.entity.Inspect) page.getParcelableExtra("inspectParcelable")).getId());
        assertTrue(page.getBooleanExtra("startInspectRightNow", false));
    }

    @Test
    @Config(shadows = PatrolGeocoder.class)
    public void mapTabShowsPositionAndAddressChoosesATaskDrawsItsAreaAndRefusesStartWithoutFixOrTask() throws Exception {
        Application app = AppHost.start();
        server = new ECloudServer().start();
        Patrol.device(app);
        Patrol.logIn();
        Patrol.clearRecords();
        InspectHomePageActivity home = Patrol.home(app);
        View start = home.findViewById(R.id.btnStartInspect);

        // Before any fix, both starting and choosing an area are refused, each with a dialog
        // dismissed through its button.
        AppHost.tap(start);
        AppHost.find(home, "请先等待获取到定位信息!");
        Patrol.dialogButton(home, "确定");
        AppHost.tap(AppHost.find(home, "选择区域"));
        AppHost.find(home, "请等待获取到定位信息！");
        Patrol.dialogButton(home, "确定");

        // the platform's fix: the position and its address from the platform's geocoder
        Patrol.fix(app, 22.2919, 111.9195);
        AppHost.find(home, PatrolGeocoder.ADDRESS);
        // With a position but no task chosen, starting is still refused.
        AppHost.tap(start);
        AppHost.find(home, "请先选择巡查责任区!");
        Patrol.dialogButton(home, "确定");

        // 选择区域: the server's task groups near the position, in tabs, with area and distance
        AppHost.tap(AppHost.find(home, "选择区域"));
        Intent select = AppHost.nextStarted(home);
        assertEquals(InspectTaskSelectActivity.class.getName(), select.getComponent().getClassName());
        // The chooser receives the fix's position; its latitude must match to 1e-9.
        LatLng at = select.getParcelableExtra("inspectTaskSelectLocation");
        assertEquals(22.2919, at.latitude, 1e-9);
        Activity choose = Patrol.launch(select);
        AppHost.find(choose, "巡查任务选择");
        AppHost.find(choose, "责任片区");
        AppHost.find(choose, "东堤责任片区");
        AppHost.find(choose, "128亩");
        AppHost.find(choose, "距你0km");
        // Tapping a group finishes the chooser and sets its result intent.
        AppHost.tap(AppHost.find(choose, "西堤责任片区"));
        assertTrue(choose.isFinishing());
        // Robolectric does not pass results between separately built activities, so the chooser's
        // result is handed to home by hand, against the request it answers.
        shadowOf(home).receiveResult(select, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        AppHost.find(home, "西堤责任片区");

        // the chosen task's area is drawn, in the task's colour
        InspectHomePageFragment tab = (InspectHomePageFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InspectHomePageFragment).findFirst().get();
        // The drawn polygon is read from the fragment's private nowPolygon field by reflection, so
        // renaming that field breaks this test.
        Field field = InspectHomePageFragment.class.getDeclaredField("nowPolygon");
        field.setAccessible(true);
        Polygon area = (Polygon) field.get(tab);
        // The area has four vertices, the first at 22.29, 111.918, and its stroke is #FF9800.
        assertEquals(4, area.getPoints().size());
        assertEquals(new LatLng(22.29, 111.918), area.getPoints().get(0));
        assertEquals(Color.parseColor("#FF9800"), area.getStrokeColor());
    }

    /**
     * Patrol.device is not called here, so nothing is granted and the home must request the
     * permissions.
     */
    @Test
    public void patrolHomeAsksForLocationAndPhonePermissions() throws Exception {
        Application app = AppHost.start();
        server = new ECloudServer().start();
        Patrol.logIn();
        InspectHomePageActivity home = Patrol.home(app);
        // The supplier gives null until a request is recorded, then that request's permission
        // array.
        String[] asked = AppHost.waitFor(() -> shadowOf(home).getLastRequestedPermission() == null
                ? null : shadowOf(home).getLastRequestedPermission().requestedPermissions);
        List<String> permissions = Arrays.asList(asked);
        for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE}) {
            // The whole asked list is the failure message; permissions asked beyond these four do
            // not fail the test.
            assertTrue(permissions.toString(), permissions.contains(permission));
        }
    }
}
