/*
 * Checks the saved-inspection list and its detail pages. Each test stores a finished inspection
 * straight in the app's database, with an area, two routes, two key points, a three-point
 * trajectory and one reported issue. It then opens the list fragment of that inspection type and
 * acts on it. The fragment comes from the /temporary/tab route and is hosted in a bare
 * AppCompatActivity, and a tapped row's detail page is launched by hand from its started intent.
 * Uploading sends the inspection to the server and removes the local record. Deleting only marks
 * the record, and InspectDeleteService then removes the server copy.
 */
package com.telrolia.inspecttemporary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.MapOverlays;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Trajectory;
import com.telrolia.inspectbase.service.InspectDeleteService;
import com.telrolia.inspectbase.util.InspectDataBaseUtil;
import com.telrolia.inspectbase.util.InspectUploadUtil;
import com.telrolia.inspecttemporary.view.activity.DeviceInspectTemporaryDetailActivity;
import com.telrolia.inspecttemporary.view.activity.TemporaryDetailActivity;
import com.telrolia.issueupload.Inspections;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

import stubs.server.ECloudServer;
import stubs.server.PatrolPart;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class TemporaryInspectionTest {

    /** A task group with its area, as the home page stores it for an inspection. */
    private static final String AREA = "{\"id\":\"g101\",\"code\":\"P-101\",\"name\":\"东堤责任片区\",\"shapeContent\":"
            + "\"{\\\"geometries\\\":[{\\\"type\\\":\\\"Polygon\\\",\\\"coordinates\\\":[[[111.92,22.29],[111.94,22.29],[111.94,22.30],[111.92,22.30]]],"
            + "\\\"properties\\\":{\\\"feature\\\":{\\\"color\\\":\\\"#4CAF50\\\"}}}]}\"}";
    /** Two routes and two key points (one reached) of the inspection page. */
    private static final String KEY_POINTS = "{\"lineList\":[{\"id\":\"l1\",\"lineList\":[{\"latitude\":22.291,\"longitude\":111.921},"
            + "{\"latitude\":22.292,\"longitude\":111.922}]},{\"id\":\"l2\",\"lineList\":[{\"latitude\":22.295,\"longitude\":111.925},"
            + "{\"latitude\":22.296,\"longitude\":111.926},{\"latitude\":22.297,\"longitude\":111.927}]}],"
            + "\"keyPointList\":[{\"id\":\"k1\",\"point\":{\"latitude\":22.292,\"longitude\":111.922},\"radius\":\"30\",\"isArrived\":true,"
            + "\"detailContent\":\"闸门\"},{\"id\":\"k2\",\"point\":{\"latitude\":22.297,\"longitude\":111.927},\"radius\":\"30\",\"isArrived\":false,"
            + "\"detailContent\":\"泵站\"}]}";

    private ECloudServer server;

    @Before
    public void setUp() throws Exception {
        // The app, the server and a signed-in user come first, because saved records take the
        // organisation and user info of that session.
        AppHost.start();
        server = new ECloudServer().start();
        AppHost.logIn("13800000001", "Zhang@123", "310001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A saved inspection with its trajectory, routes and key points, and a reported issue. */
    private Inspect saved(String type) throws Exception {
        // Inspections.saved inserts a finished record lasting 00:42:10 over 2350 m. The key points
        // are set afterwards, so the record is updated rather than inserted again.
        Inspect inspect = Inspections.saved(type, "东堤责任片区", AREA);
        inspect.setKeyPoint(KEY_POINTS);
        Inspections.blocking(c -> InspectDataBaseUtil.INSTANCE.getInspectRepository().updateInspect(inspect, c));
        // Three valid points, from 22.2910 to 22.2960, stored as one Trajectory row for the
        // inspection, which the detail map draws as one three-point line.
        String path = "[{\"lttd\":22.2910,\"lgtd\":111.9210,\"valid\":true},{\"lttd\":22.2930,\"lgtd\":111.9230,\"valid\":true},"
                + "{\"lttd\":22.2960,\"lgtd\":111.9260,\"valid\":true}]";
        Trajectory trajectory = new Trajectory(UUID.randomUUID().toString(), inspect.getOrgId(), inspect.getUserInfo(),
                inspect.getId(), path, false, System.currentTimeMillis());
        Inspections.blocking(c -> InspectDataBaseUtil.INSTANCE.getTrajectoryRepository().insertTrajectory(trajectory, c));
        // One issue reported through the real report page yields 发现问题：1个 and 问题上报(1) on the detail
        // page.
        com.telrolia.issueupload.IssueRecordTest.report(inspect, "堤防渗漏", "3号闸下游背水坡渗水", false);
        return inspect;
    }

    /** The saved-inspections tab (/temporary/tab) of the type, in the home page. */
    private static AppCompatActivity tab(String type) {
        // The fragment is built by route with its inspectType argument. commitNow attaches it at
        // once, so its views exist when callers search them.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/temporary/tab").withString("inspectType", type).navigation();
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return home.get();
    }

    @Test
    public void savedInspectionIsReviewedOnTheMapAndUploaded() throws Exception {
        Inspect inspect = saved("trajectory");
        AppCompatActivity home = tab("trajectory");
        AppHost.find(home, "东堤责任片区");
        // The list row shows the stored duration text unchanged.
        AppHost.find(home, "巡查时长：00:42:10");

        AppHost.tap(AppHost.find(home, "东堤责任片区"));
        Intent started = com.telrolia.issueupload.IssueUploadTest.started(TemporaryDetailActivity.class);
        AppCompatActivity detail = AppHost.launch(started);
        // The 2350 m distance appears as 2.35公里, and the issue count and type come from the report
        // made in saved.
        for (String text : new String[]{"东堤责任片区", "巡查人员：张三", "巡查时长：00:42:10", "巡查里程：2.35公里", "发现问题：1个",
                "问题上报(1)", "堤防渗漏"}) {
            AppHost.find(detail, text);
        }
        // on the map: the task area, the two routes each on its own, the key points, the trajectory from start to end
        com.amap.api.maps.AMap map = ((MapView) detail.findViewById(R.id.map)).getMap();
        // One polygon for the area and three lines: l1 with 2 points, then l2 and the trajectory
        // with 3 each.
        assertEquals(1, MapOverlays.of(map, Polygon.class).size());
        List<Polyline> lines = MapOverlays.of(map, Polyline.class);
        assertEquals(3, lines.size());
        assertEquals(2, lines.get(0).getPoints().size());
        assertEquals(3, lines.get(1).getPoints().size());
        assertEquals(3, lines.get(2).getPoints().size());
        assertEquals(4, MapOverlays.of(map, Marker.class).size());

        // 上传 asks for confirmation before sending.
        AppHost.tap(AppHost.find(detail, "上传"));
        AppHost.tap(AppHost.find(detail, "确定"));
        AppHost.waitFor(detail::isFinishing);
        // The server holds one finished inspection with the three trajectory points and the one
        // issue, and the local record is gone.
        List<JsonObject> held = PatrolPart.of(server).inspections();
        assertEquals(1, held.size());
        assertTrue(held.get(0).get("finished").getAsBoolean());
        assertEquals(3, held.get(0).getAsJsonArray("path").size());
        assertEquals(1, held.get(0).getAsJsonArray("issues").size());
        assertNull(Inspections.stored(inspect.getId()));

        // A new tab instance reloads from the database, so the uploaded inspection is no longer
        // listed.
        home = tab("trajectory");
        AppHost.waitFor(() -> null);
        assertFalse(AppHost.texts(home).contains("东堤责任片区"));
    }

    @Test
    public void deletedInspectionIsRemovedOnTheServer() throws Exception {
        Inspect inspect = saved("trajectory");
        // checkAndSetInspectId first registers the inspection on the server, so there is a server
        // copy for the deletion to remove.
        Inspections.blocking(c -> InspectUploadUtil.INSTANCE.checkAndSetInspectId(inspect, inspect.getId(), c));
        assertEquals(1, PatrolPart.of(server).inspections().size());
        AppCompatActivity home = tab("trajectory");
        AppHost.tap(AppHost.find(home, "东堤责任片区"));
        AppCompatActivity detail = AppHost.launch(com.telrolia.issueupload.IssueUploadTest.started(TemporaryDetailActivity.class));
        AppHost.tap(AppHost.find(detail, "删除"));
        AppHost.tap(AppHost.find(detail, "确定"));
        AppHost.waitFor(detail::isFinishing);
        // 删除 only marks the local record, which is still stored with isDelete true.
        assertTrue(Inspections.stored(inspect.getId()).isDelete());
        // The delete service is created and started by hand, and the wait ends once the server
        // holds no inspection.
        Robolectric.buildService(InspectDeleteService.class).create().startCommand(0, 1);
        AppHost.waitFor(() -> PatrolPart.of(server).inspections().isEmpty());
        assertTrue(PatrolPart.of(server).inspections().isEmpty());
        // The marked record is left out of a fresh tab.
        home = tab("trajectory");
        AppHost.waitFor(() -> null);
        assertFalse(AppHost.texts(home).contains("东堤责任片区"));
    }

    @Test
    public void savedDeviceInspectionOpensTheDevicePage() throws Exception {
        // The same kind of saved record with type device. Its row opens
        // DeviceInspectTemporaryDetailActivity, which also lists the reported issue.
        saved("device");
        AppCompatActivity home = tab("device");
        AppHost.tap(AppHost.find(home, "东堤责任片区"));
        AppCompatActivity detail = AppHost.launch(com.telrolia.issueupload.IssueUploadTest.started(DeviceInspectTemporaryDetailActivity.class));
        AppHost.find(detail, "问题上报(1)");
        AppHost.find(detail, "堤防渗漏");
    }
}
