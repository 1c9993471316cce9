/*
 * Exercises issue recording on an inspection. report drives the issue upload page as a user would
 * and returns the Issue it hands back, and other tests reuse it to seed issues. The tests open the
 * issue record list, the list of issues to handle oneself with its handling form, and the upload
 * of a handled issue. They check the pages, the stored Issue and what the server receives.
 */
package com.telrolia.issueupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.telrolia.imgsel.image.ImageSelectActivity;
import com.telrolia.inspectbase.data.IssueReportCode;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Issue;
import com.telrolia.inspectbase.util.IssueUploadUtil;
import com.telrolia.inspectbase.util.TrueTimeUtils;
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper;
import com.telrolia.issueupload.view.activity.DealBySelfActivity;
import com.telrolia.issueupload.view.activity.DealBySelfRecordActivity;
import com.telrolia.issueupload.view.activity.IssueRecordActivity;
import com.telrolia.issueupload.view.activity.IssueUploadActivity;
import com.telrolia.zhfx.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import stubs.server.ECloudServer;
import stubs.server.PatrolPart;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class IssueRecordTest {

    private ECloudServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        server = new ECloudServer().start();
        AppHost.logIn("13800000001", "Zhang@123", "310001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user reports an issue (config.json): its type, description and a photo, to handle oneself or not. */
    public static Issue report(Inspect inspect, String type, String description, boolean bySelf) throws Exception {
        // The upload page opens in COMMON_REPORT_CODE mode for this inspection, and the issue type
        // is then picked by its text.
        AppCompatActivity page = IssueUploadTest.open(inspect, IssueReportCode.COMMON_REPORT_CODE, null);
        AppHost.tap(AppHost.find(page, type));
        AppHost.type(RecyclerViews.item(page, "问题描述 *"), description);
        // The photo file is named from the description's hash code plus .jpg, and the name can
        // begin with a minus sign.
        File photo = Screens.media(page, description.hashCode() + ".jpg");
        AppHost.tap(AppHost.find(page, "添加"));
        Screens.choose(page, "手机相册");
        // The image picker is answered as ImageSelectActivity would answer, with the photo's path
        // as the single entry of the result list.
        Screens.answer(page, ImageSelectActivity.class, new Intent().putStringArrayListExtra("result",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Only with bySelf is 自行处理 tapped, which puts the issue in the handle-oneself list.
        if (bySelf) AppHost.tap(AppHost.find(page, "自行处理"));
        AppHost.tap(AppHost.find(page, "保存"));
        AppHost.waitFor(page::isFinishing);
        // The saved Issue is read back from the result the page set under issueUploadResult.
        return ((IssueUploadResultWrapper) shadowOf(page).getResultIntent().getParcelableExtra("issueUploadResult")).getIssue();
    }

    @Test
    public void issueRecordsListTheInspectionsIssuesAndOpenThemReadOnly() throws Exception {
        Inspect inspect = Inspections.saved("trajectory", "东堤责任片区", Inspections.EAST_DIKE);
        Issue seep = report(inspect, "堤防渗漏", "3号闸下游背水坡渗水", false);
        report(inspect, "设施损坏", "护栏缺失两处", false);
        // A daily-clean record is added next to the two issues, and the record list must leave it
        // out.
        IssueReportUploadTest.dailyClean(inspect, "东堤3号闸至5号闸");

        AppCompatActivity records = Robolectric.buildActivity(IssueRecordActivity.class,
                new Intent().putExtra("inspectParcelable", inspect)).setup().get();
        AppHost.find(records, "问题记录");
        AppHost.find(records, "堤防渗漏");
        AppHost.find(records, "设施损坏");
        // Both reported issues show 未清理, and the daily-clean text is absent.
        assertEquals(2, Collections.frequency(AppHost.texts(records), "未清理"));
        assertFalse(AppHost.texts(records).contains("东堤3号闸至5号闸"));
        // The row's time is the issue's time in the long date format.
        AppHost.find(records, TrueTimeUtils.INSTANCE.getLongDateFormat().format(new Date(seep.getTime())));

        AppHost.tap(AppHost.find(records, "堤防渗漏"));
        Intent watch = shadowOf(records).getNextStartedActivity();
        assertEquals(IssueUploadActivity.class.getName(), watch.getComponent().getClassName());
        // The row opens the report page in watch mode, where the description field is disabled.
        assertTrue(watch.getBooleanExtra("issueJustForWatch", false));
        AppCompatActivity page = AppHost.launch(watch);
        EditText description = (EditText) AppHost.find(page, "3号闸下游背水坡渗水");
        assertFalse(description.isEnabled());
    }

    @Test
    public void issueToHandleOneselfIsHandledThenShowsItsResult() throws Exception {
        Inspect inspect = Inspections.saved("trajectory", "东堤责任片区", Inspections.EAST_DIKE);
        // Only the first issue is reported with bySelf, so the second must not appear in the
        // handle-oneself list.
        Issue issue = report(inspect, "裂缝塌陷", "堤顶路面裂缝", true);
        report(inspect, "设施损坏", "护栏缺失两处", false);

        ARouter.getInstance().build("/issue/self").withParcelable("inspectParcelable", inspect).navigation();
        Intent started = IssueUploadTest.started(DealBySelfRecordActivity.class);
        // Built through a controller so the list can be paused and resumed later in the test.
        ActivityController<DealBySelfRecordActivity> controller = Robolectric.buildActivity(DealBySelfRecordActivity.class, started).setup();
        AppCompatActivity list = controller.get();
        AppHost.find(list, "自行处理记录");
        AppHost.find(list, "裂缝塌陷");
        AppHost.find(list, "未处理");
        assertFalse(AppHost.texts(list).contains("设施损坏"));

        AppHost.tap(AppHost.find(list, "立即处理"));
        Intent deal = shadowOf(list).getNextStartedActivity();
        assertEquals(DealBySelfActivity.class.getName(), deal.getComponent().getClassName());
        AppCompatActivity form = AppHost.launch(deal);
        AppHost.find(form, "自行处理");
        AppHost.type(RecyclerViews.item(form, "处理结果 *"), "已灌浆封堵裂缝");
        AppHost.tap(AppHost.find(form, "提交"));
        AppHost.waitFor(form::isFinishing);
        Issue handled = Inspections.issue(issue.getId());
        // After submitting, isDealBySelf is -1 and the result text is kept in relationData.
        assertEquals(-1, handled.isDealBySelf());
        assertTrue(handled.getRelationData().contains("已灌浆封堵裂缝"));

        // Pausing and resuming makes the list show the stored state, now 已处理.
        controller.pause().resume();
        AppHost.find(list, "已处理");
        AppHost.tap(AppHost.find(list, "处理结果"));
        Intent result = shadowOf(list).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("issueJustForWatch", false));
        AppCompatActivity shown = AppHost.launch(result);
        // The handling result opens read-only.
        assertFalse(((EditText) AppHost.find(shown, "已灌浆封堵裂缝")).isEnabled());

        // Tapping the issue name opens the original report with its description.
        AppHost.tap(AppHost.find(list, "裂缝塌陷"));
        Intent report = shadowOf(list).getNextStartedActivity();
        assertEquals(IssueUploadActivity.class.getName(), report.getComponent().getClassName());
        AppHost.find(AppHost.launch(report), "堤顶路面裂缝");
    }

    @Test
    public void handledIssueWithoutResultPhotoUploadsItsResult() throws Exception {
        Inspect inspect = Inspections.saved("trajectory", "东堤责任片区", Inspections.EAST_DIKE);
        Issue issue = report(inspect, "裂缝塌陷", "堤顶路面裂缝", true);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putParcelable("bindIssueParcelable", issue);
        // The handling form is opened straight through the /issue/deal route, with the issue under
        // bindIssueParcelable and no result photo.
        AppCompatActivity form = IssueUploadTest.open(inspect, IssueReportCode.DEAL_BY_SELF, extras, "/issue/deal", DealBySelfActivity.class);
        AppHost.type(RecyclerViews.item(form, "处理结果 *"), "已灌浆封堵裂缝");
        AppHost.tap(AppHost.find(form, "提交"));
        AppHost.waitFor(form::isFinishing);

        // uploadIssue sends the inspection's issues and must return true, and then the first
        // issue's custom object is read from the server.
        assertTrue(Inspections.blocking(c -> IssueUploadUtil.INSTANCE.uploadIssue(inspect, c)));
        JsonObject custom = PatrolPart.of(server).inspections().get(0).getAsJsonArray("issues").get(0).getAsJsonObject().getAsJsonObject("custom");
        // Converted to org.json so that getJSONObject and getJSONArray throw on a missing key and
        // fail the test.
        JSONObject sent = new JSONObject(custom.toString());
        assertEquals("已灌浆封堵裂缝", sent.getJSONObject("deal").getString("dealResult"));
        // No result photo was added, so dealAttachment is empty, while the report's photo fills
        // attachment.
        assertEquals(0, sent.getJSONObject("deal").getJSONArray("dealAttachment").length());
        assertNotNull(sent.getJSONArray("attachment").getString(0));
    }
}
