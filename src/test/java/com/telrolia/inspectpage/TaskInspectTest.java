/*
 * Runs an inspection of one task through the real pages, for the project type with its map and the
 * device type without one. startFromHome chooses a task at a fixed fix and opens the inspection
 * page. report plays the report page's part: it stores the issue that page would store and returns
 * its result, so the inspection page can show the point's state. The device record is checked
 * through Patrol.record and the server through PatrolPart. The @After hook destroys the activities
 * and stops the server.
 */
package com.telrolia.inspectpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.telrolia.inspectbase.data.IssueReportCode;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Issue;
import com.telrolia.inspectbase.util.InspectDataBaseUtil;
import com.telrolia.inspecthomepage.Patrol;
import com.telrolia.inspecthomepage.PatrolGeocoder;
import com.telrolia.inspecthomepage.view.activity.InspectHomePageActivity;
import com.telrolia.inspectpage.view.activity.DeviceInspectActivity;
import com.telrolia.inspectpage.view.activity.ProjectInspectActivity;
import com.telrolia.inspecttemporary.view.activity.DeviceInspectTemporaryDetailActivity;
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper;
import com.telrolia.issueupload.item.data.wrapper.TransferValueWrapper;
import com.telrolia.issueupload.view.activity.IssueUploadActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.server.ECloudServer;
import stubs.server.PatrolPart;

/** Inspections of task points: the project page (with the map) and the device page (without). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PatrolGeocoder.class)
public class TaskInspectTest {
    private ECloudServer server;

    @After
    public void end() {
        Patrol.end();
        if (server != null) server.stop();
    }

    /** The patrol home of the type; at the fix near 东堤, 东堤责任片区 is chosen and 开始巡查 tapped. */
    static <A extends Activity> A startFromHome(Application app, String type, Class<A> page) {
        InspectHomePageActivity home = Patrol.home(app, type);
        AppHost.find(home, "选择区域");
        Patrol.fix(app, 22.2930, 111.9285);
        AppHost.find(home, PatrolGeocoder.ADDRESS);
        AppHost.tap(AppHost.find(home, "选择区域"));
        Intent select = AppHost.nextStarted(home);
        Activity choose = Patrol.launch(select);
        AppHost.tap(AppHost.find(choose, "东堤责任片区"));
        // The choice is handed back by hand, since the chooser and home are separate controllers.
        shadowOf(home).receiveResult(select, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        AppHost.tap(home.findViewById(com.telrolia.inspecthomepage.R.id.btnStartInspect));
        // The started page must be of the requested class; launching it through Patrol keeps it
        // for the @After cleanup.
        Intent started = AppHost.nextStarted(null);
        assertEquals(page.getName(), started.getComponent().getClassName());
        A inspecting = Patrol.launch(started);
        AppHost.find(inspecting, "巡查中");
        // Laid out so the page's lists bind the rows the tests find by text.
        Patrol.layout(inspecting);
        return inspecting;
    }

    /** The task point's report page answers with its issue and state; the page shows the state. */
    static void report(Activity page, String point, String group, boolean state) throws Exception {
        // Tapping the point's row must start IssueUploadActivity for a result with the task-point
        // code, and the transfer value must name both the point and its group.
        AppHost.tap(AppHost.find(page, point));
        ShadowActivity.IntentForResult report = Patrol.startedForResult(page, IssueUploadActivity.class);
        assertEquals(IssueUploadActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals(IssueReportCode.TASK_POINT_ITEM, report.intent.getParcelableExtra("issuePageConfigCode"));
        TransferValueWrapper transfer = report.intent.getParcelableExtra("transferValue");
        assertTrue(transfer.toString(), transfer.toString().contains(group) && transfer.toString().contains(point));
        Inspect inspect = report.intent.getParcelableExtra("inspectParcelable");
        // Patrol.issue inserts the issue first; the id issue-<point> gives one issue per point.
        Issue issue = Patrol.issue("issue-" + point, inspect.getId(), 22.2930, 111.9285, IssueReportCode.TASK_POINT_ITEM.getCode());
        // stored as the report page stores it: with the task item and its state
        issue.setRelationData("{\"taskId\":\"" + transfer.getContentData().getId() + "\",\"issueState\":" + state + ",\"itemDataList\":[]}");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> InspectDataBaseUtil.INSTANCE.getIssueRepository().updateIssue(issue, c));
        // The result carries the stored issue and its state, as the report page would return them.
        shadowOf(page).receiveResult(report.intent, Activity.RESULT_OK,
                new Intent().putExtra("issueUploadResult", new IssueUploadResultWrapper(issue, state)));
        // Laid out again so the rows rebind with the new state.
        Patrol.layout(page);
    }

    @Test
    public void projectInspectionShowsTheServersTaskPointsInGroupsAndAPointsReportShowsItsState() throws Exception {
        Application app = AppHost.start();
        server = new ECloudServer().start();
        Patrol.device(app);
        Patrol.logIn();
        Patrol.clearRecords();
        ProjectInspectActivity page = startFromHome(app, "project", ProjectInspectActivity.class);

        // The started inspection reached the server with the chosen group, id g101, in its
        // relation.
        assertEquals("g101", PatrolPart.of(server).inspections().get(0).getAsJsonObject("relation").get("id").getAsString());
        // the task points of 东堤责任片区 in their groups: one tab per head group
        AppHost.find(page, "东堤责任片区");
        AppHost.find(page, "堤身");
        AppHost.find(page, "穿堤建筑物");
        AppHost.find(page, "迎水坡");
        AppHost.find(page, "渗漏");
        AppHost.find(page, "背水坡");
        AppHost.find(page, "塌陷");
        // started before its points were fetched, the record keeps them (the saved detail lists them)
        String id = page.getCurrentInspect().getId();
        assertNotNull(AppHost.waitFor(() -> {
            try {
                return Patrol.record(id).getTaskPointList();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // 裂缝 reported with a hazard
        report(page, "裂缝", "迎水坡", false);
        AppHost.find(page, "隐患");
        // Pausing changes the status to 巡查暂停 and the button to 继续巡查.
        AppHost.tap(AppHost.find(page, "暂停巡查"));
        AppHost.find(page, "巡查暂停");
        AppHost.find(page, "继续巡查");
    }

    @Test
    public void deviceInspectionListsTaskItemsInGroupsAndStartsPausesAndStops() throws Exception {
        Application app = AppHost.start();
        server = new ECloudServer().start();
        Patrol.device(app);
        Patrol.logIn();
        Patrol.clearRecords();
        DeviceInspectActivity page = startFromHome(app, "device", DeviceInspectActivity.class);

        // no map: the task name, the task items under their sticky group titles, duration and issue count
        assertEquals(null, page.findViewById(R.id.mapView));
        AppHost.find(page, "东堤责任片区");
        AppHost.find(page, "堤身");
        AppHost.find(page, "穿堤建筑物");
        AppHost.find(page, "裂缝");
        // State true shows as 正常.
        report(page, "渗漏", "迎水坡", true);
        AppHost.find(page, "正常");
        // After a pause and resume, the issue count reads 1 for the one report.
        Patrol.resume(page);
        AppHost.waitFor(() -> "1".equals(((TextView) page.findViewById(R.id.tvIssueCount)).getText().toString()));
        TextView duration = page.findViewById(R.id.tvDuration);
        // The duration must have started counting from 00:00:00 before the pause below.
        AppHost.waitFor(() -> !"00:00:00".equals(duration.getText().toString()));

        // pause and continue
        AppHost.tap(AppHost.find(page, "暂停巡查"));
        AppHost.find(page, "巡查暂停");
        // The text read before a 1.5 s wait must match the text after it, since a paused
        // inspection stops its clock.
        String paused = duration.getText().toString();
        Thread.sleep(1500);
        Patrol.layout(page);
        assertEquals(paused, duration.getText().toString());
        AppHost.tap(AppHost.find(page, "继续巡查"));
        AppHost.find(page, "巡查中");

        // 结束巡查: 暂存 keeps it on the device, ended
        Inspect inspect = page.getCurrentInspect();
        AppHost.tap(AppHost.find(page, "结束巡查"));
        Patrol.dialogButton(page, "暂存");
        AppHost.waitFor(page::isFinishing);
        Inspect saved = Patrol.record(inspect.getId());
        // A nonzero end time shows the saved record is ended.
        assertNotEquals(0L, (long) saved.getEndTime());
        // started before its points were fetched, the record keeps them: the saved detail lists the reported point
        Activity detail = Patrol.launch(new Intent(app, DeviceInspectTemporaryDetailActivity.class).putExtra("inspectParcelable", saved));
        Patrol.layout(detail);
        AppHost.find(detail, "巡查点(1)");
        AppHost.find(detail, "渗漏");
    }
}
