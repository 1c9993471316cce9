/*
 * Drives a trajectory inspection end to end under Robolectric, from the patrol home through the
 * inspection page, against the server started by ECloudServer, whose received inspections are read
 * back through PatrolPart. startFromHome is the shared entry point. It fixes the location and
 * picks 西堤责任片区 on the area page. It then hands that page's result back to the home by hand and
 * launches the inspection page the home starts. The helpers read what the page holds: markers from
 * the map, the private polyline by reflection, and the stored trajectory through suspend calls run
 * to completion. One test follows a fresh inspection to 暂存, and the other leaves one unfinished,
 * resumes it from the home and ends it with 上报.
 */
package com.telrolia.inspectpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.telrolia.inspectbase.data.InspectKeyPointDataWrapper;
import com.telrolia.inspectbase.data.IssueReportCode;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Issue;
import com.telrolia.inspectbase.util.TrajectoryUtil;
import com.telrolia.inspecthomepage.Patrol;
import com.telrolia.inspecthomepage.PatrolGeocoder;
import com.telrolia.inspecthomepage.view.activity.InspectHomePageActivity;
import com.telrolia.inspectpage.view.activity.TrajectoryInspectActivity;
import com.telrolia.inspecttemporary.view.activity.TemporaryActivity;
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper;
import com.telrolia.issueupload.view.activity.IssueUploadActivity;
import com.telrolia.zhfx.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.server.ECloudServer;
import stubs.server.PatrolPart;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PatrolGeocoder.class)
public class TrajectoryInspectTest {
    /**
     * Assigned inside each test, so it is still null if a test fails before creating the server.
     */
    private ECloudServer server;

    @After
    public void end() {
        Patrol.end();
        // Runs after each test, passed or failed, and the null check covers a test that threw
        // before the server was started.
        if (server != null) server.stop();
    }

    /** The patrol home from the workbench; at the fix, 西堤责任片区 is chosen and 开始巡查 tapped. */
    static TrajectoryInspectActivity startFromHome(Application app) {
        InspectHomePageActivity home = Patrol.home(app);
        AppHost.find(home, "选择区域");
        // This fix is the inspection's start point, and the first test later expects its 22.2919
        // as the server's startPosition lttd.
        Patrol.fix(app, 22.2919, 111.9195);
        // PatrolGeocoder is installed as a shadow in @Config, so finding its address shows that
        // the fix reached the home page.
        AppHost.find(home, PatrolGeocoder.ADDRESS);
        AppHost.tap(AppHost.find(home, "选择区域"));
        Intent select = AppHost.nextStarted(home);
        Activity choose = Patrol.launch(select);
        AppHost.tap(AppHost.find(choose, "西堤责任片区"));
        // Robolectric does not deliver the area page's result on its own, so the chosen area is
        // fed to the home with receiveResult.
        shadowOf(home).receiveResult(select, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        AppHost.tap(home.findViewById(com.telrolia.inspecthomepage.R.id.btnStartInspect));
        Intent page = AppHost.nextStarted(null);
        // The intent started by 开始巡查 must name TrajectoryInspectActivity, and 巡查中 on the launched
        // page shows it is recording.
        assertEquals(TrajectoryInspectActivity.class.getName(), page.getComponent().getClassName());
        TrajectoryInspectActivity inspecting = Patrol.launch(page);
        AppHost.find(inspecting, "巡查中");
        return inspecting;
    }

    static AMap map(Activity page) {
        // Markers and overlays are read from this AMap behind R.id.mapView.
        return ((MapView) page.findViewById(R.id.mapView)).getMap();
    }

    static <T> T markerObject(Activity page, Class<T> type) {
        // Returns the object attached to the first on-screen marker of the given type, or null
        // when there is none, for example before the key point has loaded.
        for (Marker marker : map(page).getMapScreenMarkers()) {
            if (type.isInstance(marker.getObject())) return type.cast(marker.getObject());
        }
        return null;
    }

    static List<LatLng> drawnTrajectory(Activity page) throws Exception {
        // polyline is a private field, read by reflection, so the tests can compare what the page
        // has drawn with what is stored.
        Field field = TrajectoryInspectActivity.class.getDeclaredField("polyline");
        field.setAccessible(true);
        return ((Polyline) field.get(page)).getPoints();
    }

    static List<LatLng> storedTrajectory(Inspect inspect) {
        try {
            // runBlocking runs the suspend call to its end from Java, and an interruption becomes
            // an AssertionError so callers need not declare it.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> TrajectoryUtil.INSTANCE.getInspectTrajectory(inspect, c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static double lastStoredLatitude(Inspect inspect) {
        try {
            // Reads the newest stored point, kept or refused. optDouble gives NaN when lttd is
            // absent, so a wait on this value stays false until it is there.
            JSONObject last = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> TrajectoryUtil.INSTANCE.getLastTrajectoryPoint(inspect, c));
            return last.optDouble("lttd");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startsOnServerStoresAndDrawsFixesMarksArrivalReportsAnIssueAndIsSavedForLater() throws Exception {
        Application app = AppHost.start();
        server = new ECloudServer().start();
        Patrol.device(app);
        Patrol.logIn();
        Patrol.clearRecords();
        TrajectoryInspectActivity page = startFromHome(app);

        // started on the server with the first fix, for the chosen task
        List<JsonObject> onServer = PatrolPart.of(server).inspections();
        // Exactly one inspection reached the server, linked to task group g102 and started at the
        // 22.2919 fix.
        assertEquals(1, onServer.size());
        assertEquals("g102", onServer.get(0).getAsJsonObject("relation").get("id").getAsString());
        assertEquals(22.2919, onServer.get(0).getAsJsonObject("startPosition").get("lttd").getAsDouble(), 1e-9);
        Inspect inspect = page.getCurrentInspect();
        // The local Inspect carries the server's inspectId, which ties the two records together.
        assertEquals(onServer.get(0).get("inspectId").getAsString(), inspect.getInspectId());
        // the task's key point from the server, not reached yet
        InspectKeyPointDataWrapper keyPoint = AppHost.waitFor(() -> markerObject(page, InspectKeyPointDataWrapper.class));
        assertEquals("k1021", keyPoint.getId());
        assertFalse(keyPoint.isArrived());

        // walking towards it: each fix stored and drawn, the distance and duration shown, arrival marked
        Patrol.walk(app, new double[][]{{22.29181, 111.9195}, {22.29172, 111.9195}, {22.29163, 111.9195}});
        AppHost.find(page, "0.03 km");
        // Four stored points: the start fix plus the three steps.
        assertTrue(AppHost.waitFor(() -> storedTrajectory(inspect).size() == 4));
        List<LatLng> drawn = drawnTrajectory(page);
        assertEquals(new LatLng(22.29163, 111.9195), drawn.get(drawn.size() - 1));
        assertTrue(keyPoint.isArrived());
        // Arrival must also be written into the stored record's keyPoint JSON, not only into the
        // marker's object.
        assertTrue(Patrol.record(inspect.getId()).getKeyPoint().contains("\"isArrived\":true"));
        TextView duration = page.findViewById(R.id.tvDuration);
        // The duration timer has to tick past its zero text.
        AppHost.waitFor(() -> !"00:00:00".equals(duration.getText().toString()));

        // 上报 opens the report page; the issue it returns is drawn and counted
        AppHost.tap(AppHost.find(page, "上报"));
        // The report page is started for a result, with COMMON_REPORT_CODE as its page config.
        ShadowActivity.IntentForResult report = Patrol.startedForResult(page, IssueUploadActivity.class);
        assertEquals(IssueUploadActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals(IssueReportCode.COMMON_REPORT_CODE, report.intent.getParcelableExtra("issuePageConfigCode"));
        // The issue is built at the last fix and handed back under issueUploadResult, as the
        // report page's result.
        Issue issue = Patrol.issue("issue1", inspect.getId(), 22.29163, 111.9195, IssueReportCode.COMMON_REPORT_CODE.getCode());
        shadowOf(page).receiveResult(report.intent, Activity.RESULT_OK,
                new Intent().putExtra("issueUploadResult", new IssueUploadResultWrapper(issue, true)));
        // The page is resumed after the result arrives, and then the issue's marker and the count
        // of 1 are checked.
        Patrol.resume(page);
        assertEquals("issue1", markerObject(page, Issue.class).getId());
        AppHost.waitFor(() -> "1".equals(((TextView) page.findViewById(R.id.tvIssueCount)).getText().toString()));

        // the top bar's 暂存记录 opens the saved list of this type
        AppHost.tap(AppHost.find(page, "暂存记录"));
        // Each started intent is taken off the queue, and the lambda yields a value only for
        // TemporaryActivity. Any other started activity is dropped until the saved list's intent
        // comes up.
        Intent saved = AppHost.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next == null || TemporaryActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertEquals(TemporaryActivity.class.getName(), saved.getComponent().getClassName());

        // 结束 (held): paused, then 暂存 keeps it on the device, ended, in the saved list
        Patrol.longPress(AppHost.find(page, "结束"), 1200);
        AppHost.find(page, "巡查暂停");
        AppHost.find(page, "是否现在提交巡查任务？");
        Patrol.dialogButton(page, "暂存");
        AppHost.waitFor(page::isFinishing);
        // 暂存 ends it on the device only: the local end time is non-zero while the server copy
        // stays unfinished.
        assertNotEquals(0L, (long) Patrol.record(inspect.getId()).getEndTime());
        assertFalse(PatrolPart.of(server).inspections().get(0).get("finished").getAsBoolean());
        // The saved list, launched from the intent caught earlier, now lists the area's
        // inspection.
        Activity list = Patrol.launch(saved);
        AppHost.find(list, "西堤责任片区");
    }

    @Test
    public void leftUnfinishedItIsResumedFromHomeWithItsTrajectoryDurationAndIssuesAnd上报EndsItOnServer() throws Exception {
        Application app = AppHost.start();
        server = new ECloudServer().start();
        Patrol.device(app);
        Patrol.logIn();
        Patrol.clearRecords();
        TrajectoryInspectActivity page = startFromHome(app);
        Inspect inspect = page.getCurrentInspect();
        // a 10 m step kept; a 3 m step and a 400 m jump refused by the point filter, stored as invalid
        Patrol.walk(app, new double[][]{{22.29181, 111.9195}, {22.29178, 111.9195}, {22.2954, 111.9195}});
        // The 400 m point being the newest stored one shows all three fixes were handled. Only two
        // points, the start and the 10 m step, count as the trajectory.
        AppHost.waitFor(() -> lastStoredLatitude(inspect) == 22.2954);
        assertEquals(2, storedTrajectory(inspect).size());
        // issue2 is stored for this inspection without the report page, and the resumed page must
        // still load it.
        Patrol.issue("issue2", inspect.getId(), 22.29181, 111.9195, IssueReportCode.COMMON_REPORT_CODE.getCode());
        TextView duration = page.findViewById(R.id.tvDuration);
        AppHost.waitFor(() -> !"00:00:00".equals(duration.getText().toString()));
        // The kept trajectory is saved here to compare with what the resumed page draws.
        List<LatLng> walked = storedTrajectory(inspect);
        // the page goes away with the inspection unfinished
        Patrol.destroy(page);
        String left = Patrol.record(inspect.getId()).getInspectDuration();
        assertEquals(0L, (long) Patrol.record(inspect.getId()).getEndTime());

        // back on the patrol home it is offered, and resumed
        InspectHomePageActivity home = Patrol.home(app);
        // The home offers the unfinished record, and 确定 starts the inspection page with that
        // record under inspectParcelable.
        AppHost.find(home, "检测到您有暂未结束的巡查任务，是否继续上次巡查?");
        Patrol.dialogButton(home, "确定");
        Intent again = AppHost.nextStarted(null);
        assertEquals(inspect.getId(), ((Inspect) again.getParcelableExtra("inspectParcelable")).getId());
        TrajectoryInspectActivity resumed = Patrol.launch(again);
        AppHost.find(resumed, "巡查中");
        // Both durations are zero-padded HH:MM:SS texts, so string order is time order (00:00:07
        // sorts after 00:00:05). The resumed timer must not start below the time already left.
        assertTrue(((TextView) resumed.findViewById(R.id.tvDuration)).getText().toString().compareTo(left) >= 0);
        // The first two drawn points equal the two kept ones, and the refused 400 m point is never
        // drawn. The distance shown is the single 10 m step, 0.01 km.
        assertEquals(walked, drawnTrajectory(resumed).subList(0, 2));
        assertFalse(drawnTrajectory(resumed).contains(new LatLng(22.2954, 111.9195)));
        AppHost.find(resumed, "0.01 km");
        assertEquals("issue2", markerObject(resumed, Issue.class).getId());
        AppHost.waitFor(() -> "1".equals(((TextView) resumed.findViewById(R.id.tvIssueCount)).getText().toString()));
        assertEquals(inspect.getId(), resumed.getCurrentInspect().getId());

        // 结束 (held), 上报: the inspection is uploaded and ended on the server
        Patrol.longPress(AppHost.find(resumed, "结束"), 1200);
        Patrol.dialogButton(resumed, "上报");
        AppHost.waitFor(resumed::isFinishing);
        JsonObject onServer = PatrolPart.of(server).inspections().get(0);
        assertTrue(onServer.get("finished").getAsBoolean());
        // The server distance is that one kept 10 m step, within 0.5 m, so the 3 m and 400 m
        // points add nothing.
        assertEquals(10.0, onServer.get("distance").getAsDouble(), 0.5);
        // ended on the server, it leaves the device (and the saved list)
        assertNull(Patrol.record(inspect.getId()));
    }
}
