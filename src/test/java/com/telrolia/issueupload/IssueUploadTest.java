/*
 * Robolectric tests of the issue report page, which builds its form from a config chosen by report
 * code. `open` puts the inspection, the code and the inspection type into a Bundle and navigates
 * the route with ARouter. `started` then takes the page's intent out of the application's queue of
 * started activities, and AppHost launches it. The first test fills, validates and saves a common
 * report and checks the stored issue, its JSON and its attachment rows. The second checks that
 * other report codes and inspection types show their own items. `optionsLoaded` ties UI steps to
 * the stub server's request log.
 */
package com.telrolia.issueupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.imgsel.image.ImageSelectActivity;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.inspectbase.data.IssueReportCode;
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation;
import com.telrolia.inspectbase.database.entity.Attachment;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Issue;
import com.telrolia.inspectbase.util.InspectDataBaseUtil;
import com.telrolia.inspectbase.util.LocationUtil;
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper;
import com.telrolia.issueupload.item.data.wrapper.TransferValue;
import com.telrolia.issueupload.item.data.wrapper.TransferValueWrapper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class IssueUploadTest {

    /**
     * Also read by optionsLoaded, which counts this server's option requests.
     */
    private ECloudServer server;

    /**
     * Same order as the other issue test: host, then a new server, then a login, so each test
     * starts signed in.
     */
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

    /** The inspection pages open the report page through its route, with the inspection and the report code. */
    public static AppCompatActivity open(Inspect inspect, IssueReportCode code, Bundle more) {
        // Most callers need the report page itself; the longer form lets a caller open another
        // page through another route with the same extras.
        return open(inspect, code, more, "/issue/upload", IssueUploadActivity.class);
    }

    static AppCompatActivity open(Inspect inspect, IssueReportCode code, Bundle more, String route, Class<?> page) {
        Bundle extras = new Bundle();
        extras.putParcelable("inspectParcelable", inspect);
        extras.putParcelable("issuePageConfigCode", code);
        extras.putString("inspectType", inspect.getInspectType());
        // putAll runs after the defaults, so a key in more replaces a default of the same name;
        // null adds nothing.
        if (more != null) extras.putAll(more);
        // ARouter only records the start on the application; started(page) picks that intent out
        // and AppHost launches it.
        ARouter.getInstance().build(route).with(extras).navigation();
        return AppHost.launch(started(page));
    }

    /** Waits until page has its contract options: the requests answered and the loading dialog gone. */
    private void optionsLoaded(AppCompatActivity page, long requests) {
        // The request log keeps earlier requests, so requests is a running total: 1 for the first
        // page, 2 once a rebuilt page has loaded again. Both conditions must hold, because the
        // options can arrive before the loading dialog closes.
        AppHost.waitFor(() -> server.received().stream().filter(r -> r.path.endsWith("/issue/option")).count() >= requests
                && page.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    /** The intent that started page through a route (the app's other starts are passed over). */
    public static Intent started(Class<?> page) {
        // getNextStartedActivity removes each intent it returns, so starts of other classes are
        // dropped. When the queue runs dry without a match the lambda returns null, and waitFor is
        // then asked again.
        Intent started = AppHost.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (page.getName().equals(next.getComponent().getClassName())) return next;
            }
            return null;
        });
        assertEquals(page.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void reportFormFromItsConfigSavesTheIssueWithItsMedia() throws Exception {
        Inspect inspect = Inspections.saved("trajectory", "东堤责任片区", Inspections.EAST_DIKE);
        // The common report code loads the general issue form.
        AppCompatActivity page = open(inspect, IssueReportCode.COMMON_REPORT_CODE, null);
        // the items of config.json: types from the server and the built-in list, text, media, contract, status, time, address
        for (String text : new String[]{"问题上报", "问题类型 *", "堤防渗漏", "设施损坏", "工程主体受损", "线路故障", "问题描述 *",
                "图片视频 *", "所属合同", "点击选择", "隐患状态", "未清理", "处理方式", "上报处理", "自行处理", "上报时间", "所在位置", "保存"}) {
            // Every item of the common config must appear, including types from the server merged
            // with the built-in list.
            AppHost.find(page, text);
        }
        // The cleaning note is a child of the status item and stays hidden while the status is
        // uncleaned.
        assertFalse(AppHost.texts(page).contains("清理说明 *"));

        // the contract picker: groups from the server's options, search by name
        optionsLoaded(page, 1);
        AppHost.tap(AppHost.find(page, "点击选择"));
        // the options come from the server: the list fills when they arrive
        assertTrue(AppHost.waitFor(() -> Screens.texts(Screens.dialog()).containsAll(Arrays.asList("巡查班组", "维修队伍", "东堤巡查一组"))));
        View dialog = Screens.dialog();
        assertFalse(Screens.texts(dialog).contains("西堤巡查一组"));
        EditText search = dialog.findViewById(R.id.etSearch);
        search.setText("维修");
        // The keyboard's search action filters the list by name; "维修" keeps the repair teams only.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The filtered rows are bound only after a measure and layout pass, so withText would miss
        // them without it.
        Screens.layout(dialog);
        Screens.withText(dialog, "东堤维修队").performClick();
        // Idling lets the chosen contract reach the form before the row is checked for its name.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.find(page, "东堤维修队");
        // turned while the picker is open, the page is made anew from its saved state
        ActivityController<IssueUploadActivity> turned = Robolectric.buildActivity(IssueUploadActivity.class, page.getIntent()).setup();
        optionsLoaded(turned.get(), 2);
        AppHost.tap(AppHost.find(turned.get(), "点击选择"));
        assertTrue(AppHost.waitFor(() -> Screens.texts(Screens.dialog()).contains("东堤巡查一组")));
        // Recreating while the picker is open must bring the form back without failing on its
        // saved state.
        AppHost.find(turned.recreate().get(), "问题上报");

        // the status switch shows and hides its child item
        AppHost.tap(AppHost.find(page, "未清理"));
        AppHost.find(page, "已清理");
        AppHost.find(page, "清理说明 *");
        AppHost.tap(AppHost.find(page, "已清理"));
        assertFalse(AppHost.texts(page).contains("清理说明 *"));

        // the address from the location fix that the location service hands on
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        // Handing a valid fix to LocationUtil as the location service would; the address row shows
        // it as "latitude,longitude".
        LocationUtil.INSTANCE.onGetLocationPoint(new ValidAMapLocation(fix, true));
        AppHost.find(page, "31.82,117.23");

        // photos from the album, a photo and a video from the camera; preview; remove
        File a = Screens.media(page, "a.jpg");
        File b = Screens.media(page, "b.jpg");
        AppHost.tap(AppHost.find(page, "添加"));
        Screens.choose(page, "手机相册");
        Screens.answer(page, ImageSelectActivity.class, new Intent().putStringArrayListExtra("result",
                new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()))));
        AppHost.tap(AppHost.find(page, "添加"));
        Screens.choose(page, "相机拍照");
        File c = Screens.media(page, "c.jpg");
        // The camera page is answered with a photo path (type 0); the start intent's state extra
        // is 257 for the photo and 258 for the video below.
        Intent camera = Screens.answer(page, RecordActivity.class, new Intent().putExtra("type", 0).putExtra("path", c.getPath()));
        assertEquals(257, camera.getIntExtra("state", 0));
        AppHost.tap(AppHost.find(page, "添加"));
        Screens.choose(page, "录制视频");
        File v = Screens.media(page, "v.mp4");
        camera = Screens.answer(page, RecordActivity.class, new Intent().putExtra("type", 1).putExtra("path", v.getPath()));
        assertEquals(258, camera.getIntExtra("state", 0));
        AppHost.find(page, "视频");
        // Tapping the first media item, a.jpg, opens the preview at index 0.
        RecyclerViews.click(page, R.id.rvMediaItem, 0);
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra(ImagePreviewActivity.indexKey, -1));
        // Deletes the previewed first item, so a.jpg is gone and the saved attachments start with
        // b.jpg.
        AppHost.tap(AppHost.find(page, "删除"));

        // required items left empty show their tips, and nothing is saved
        AppHost.tap(AppHost.find(page, "保存"));
        AppHost.find(page, "请选择问题类型");
        AppHost.find(page, "请填写问题描述");
        assertFalse(page.isFinishing());

        AppHost.tap(AppHost.find(page, "堤防渗漏"));
        AppHost.type(RecyclerViews.item(page, "问题描述 *"), "护栏外水面有成片漂浮垃圾");
        // a quick second tap saves nothing more
        View save = AppHost.find(page, "保存");
        AppHost.tap(save);
        AppHost.tap(save);
        AppHost.waitFor(page::isFinishing);
        // The page finishes with RESULT_OK and a wrapper whose state is FALSE for this save.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        IssueUploadResultWrapper result = shadowOf(page).getResultIntent().getParcelableExtra("issueUploadResult");
        assertEquals(Boolean.FALSE, result.getState());

        Issue saved = Inspections.issue(result.getIssue().getId());
        // Exactly one non-snapshot issue for the inspection, which shows the second tap added
        // nothing.
        assertEquals(1, Inspections.<List<Issue>>blocking(cont -> InspectDataBaseUtil.INSTANCE.getIssueRepository()
                .getIssueExceptSnapShot(inspect.getId(), cont)).size());
        assertEquals(inspect.getId(), saved.getLocalInspectId());
        assertEquals(IssueReportCode.COMMON_REPORT_CODE.getCode(), saved.getReportType());
        JSONObject json = new JSONObject(saved.getIssueJson());
        // The chosen type "堤防渗漏" is stored as type "1".
        assertEquals("1", json.getString("type"));
        assertEquals("护栏外水面有成片漂浮垃圾", json.getString("description"));
        assertEquals("东堤维修队", json.getJSONObject("contract").getString("name"));
        assertEquals("31.82,117.23", json.getString("address"));
        // The expected list is b, c, v, with a removed earlier. Spaces and JSON's escaped slashes
        // and quotes are stripped so both sides read [path,path,path].
        assertEquals(Arrays.asList(b.getPath(), c.getPath(), v.getPath()).toString().replace(" ", ""),
                json.getJSONArray("attachment").toString().replace("\\/", "/").replace("\"", ""));
        // The position JSON keeps the fix's latitude under "lttd".
        assertEquals(31.82, new JSONObject(saved.getPosition()).getDouble("lttd"), 1e-9);
        List<Attachment> attachments = Inspections.blocking(cont ->
                InspectDataBaseUtil.INSTANCE.getAttachmentRepository().getAttachmentByRelateId(saved.getId(), cont));
        // One row each for the photo, the camera photo and the video; their url is null because
        // nothing has been uploaded yet.
        assertEquals(3, attachments.size());
        assertNull(attachments.get(0).getUrl());
    }

    @Test
    public void otherReportCodesLoadTheirOwnConfig() {
        // A "project" inspection with TASK_POINT_ITEM shows the task-point form.
        Inspect inspect = Inspections.saved("project", "东堤责任片区", Inspections.EAST_DIKE);
        Bundle point = new Bundle();
        // The transfer value carries the group and the point (id and name pairs) that the form
        // shows as fixed items.
        point.putParcelable("transferValue", new TransferValueWrapper(new TransferValue("tp-1-1", "进水池"), new TransferValue("tp-1-1-1", "格栅")));
        AppCompatActivity page = open(inspect, IssueReportCode.TASK_POINT_ITEM, point);
        for (String text : new String[]{"巡查点上报", "巡查组", "进水池", "巡查点", "格栅", "检查结果", "正常"}) AppHost.find(page, text);
        // The abnormal description appears only after the check result is switched away from "正常".
        assertFalse(AppHost.texts(page).contains("异常描述 *"));
        AppHost.tap(AppHost.find(page, "正常"));
        AppHost.find(page, "异常描述 *");
        AppHost.find(page, "现场照片");

        // The same code on a "device" inspection loads the device form, with the same transfer
        // value shown as group and device.
        inspect = Inspections.saved("device", "一号泵站", Inspections.EAST_DIKE);
        page = open(inspect, IssueReportCode.TASK_POINT_ITEM, point);
        for (String text : new String[]{"设备巡查上报", "设备分组", "进水池", "设备", "格栅", "运行状态"}) AppHost.find(page, text);
        page = open(inspect, IssueReportCode.SAFE_REPORT_REPORT_CODE, null);
        for (String text : new String[]{"安全巡检上报", "问题类型 *", "森林火情", "隐患描述 *"}) AppHost.find(page, text);
        page = open(inspect, IssueReportCode.DAILY_CLEAN_REPORT_CODE, null);
        for (String text : new String[]{"日常保洁上报", "保洁区域 *", "已保洁", "未保洁", "保洁照片"}) AppHost.find(page, text);
        // Choosing "未保洁" hides the photo item that only a cleaned state asks for.
        AppHost.tap(AppHost.find(page, "未保洁"));
        assertFalse(AppHost.texts(page).contains("保洁照片"));
        page = open(inspect, IssueReportCode.SNAPSHOT, null);
        for (String text : new String[]{"事件快照", "快照 *", "事件说明"}) AppHost.find(page, text);
    }
}
