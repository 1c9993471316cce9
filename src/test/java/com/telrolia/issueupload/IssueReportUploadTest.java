/*
 * Robolectric tests of the daily-clean report. `dailyClean` fills the form through the real report
 * page, saves it, and returns the issue from the page's result intent. One test then uploads the
 * inspection and checks three things: what the stub server holds, the local uploaded flags and
 * server id, and the photo compressed into the cache. The other test reopens the saved issue in
 * watch mode and checks that nothing can be edited. Each test first starts the app host, then a
 * new stub server, then a login, and stops that server afterwards.
 */
package com.telrolia.issueupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolia.imgsel.image.ImageSelectActivity;
import com.telrolia.inspectbase.data.IssueReportCode;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Issue;
import com.telrolia.inspectbase.util.IssueUploadUtil;
import com.telrolia.issueupload.item.data.wrapper.IssueUploadResultWrapper;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.ECloudServer;
import stubs.server.PatrolPart;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class IssueReportUploadTest {

    /**
     * Set in setUp and stopped in tearDown, so each test reads only the requests this instance
     * received.
     */
    private ECloudServer server;

    /**
     * The order is host, then server, then login, so the login and everything after it meet the
     * server this test owns.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        server = new ECloudServer().start();
        AppHost.logIn("13800000001", "Zhang@123", "310001");
    }

    @After
    public void tearDown() {
        // A new server is started by the next setUp, so nothing recorded here reaches another
        // test.
        server.stop();
    }

    /** The user fills the daily clean form (area, photo from the album) and saves it: the saved issue. */
    static Issue dailyClean(Inspect inspect, String area) throws Exception {
        // No extra bundle is passed, so the page opens as a blank, editable form.
        AppCompatActivity page = IssueUploadTest.open(inspect, IssueReportCode.DAILY_CLEAN_REPORT_CODE, null);
        // RecyclerViews.item climbs from the label to the list row and types into the row's first
        // child, which holds the input.
        AppHost.type(RecyclerViews.item(page, "保洁区域 *"), area);
        // Writes a 1600x1200 noisy JPEG named "clean.jpg" into the app's files dir; the upload
        // test later finds this same file by that name to compare sizes.
        File photo = Screens.media(page, "clean.jpg");
        AppHost.tap(AppHost.find(page, "添加"));
        Screens.choose(page, "手机相册");
        // Answers the album picker with a one-entry "result" list, as if the user had picked this
        // single photo.
        Screens.answer(page, ImageSelectActivity.class, new Intent().putStringArrayListExtra("result",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        AppHost.tap(AppHost.find(page, "保存"));
        // Saving finishes the page; waiting on isFinishing keeps the result intent from being read
        // before it is set.
        AppHost.waitFor(page::isFinishing);
        // The issue comes back inside the "issueUploadResult" wrapper, so the caller gets the
        // saved issue with its id without a database query.
        IssueUploadResultWrapper result = shadowOf(page).getResultIntent().getParcelableExtra("issueUploadResult");
        return result.getIssue();
    }

    @Test
    public void uploadedReportReachesTheServerWithItsCompressedAttachments() throws Exception {
        Inspect inspect = Inspections.saved("trajectory", "东堤责任片区", Inspections.EAST_DIKE);
        Issue issue = dailyClean(inspect, "东堤3号闸至5号闸");

        // blocking turns the continuation-style upload into a direct call; ok holds the Boolean
        // the upload reports for the whole inspection.
        boolean ok = Inspections.blocking(c -> IssueUploadUtil.INSTANCE.uploadIssue(inspect, c));
        assertTrue(ok);

        // The first inspection the stub server received, with its issues nested under "issues".
        JsonObject held = PatrolPart.of(server).inspections().get(0);
        JsonArray issues = held.getAsJsonArray("issues");
        assertEquals(1, issues.size());
        JsonObject custom = issues.get(0).getAsJsonObject().getAsJsonObject("custom");
        assertEquals("东堤3号闸至5号闸", custom.get("area").getAsString());
        assertEquals("已保洁", custom.getAsJsonObject("cleanState").get("name").getAsString());
        // The attachment entry holds what the server assigned, not a local path: a path such as
        // /data/.../clean.jpg would contain "/", so its absence shows the file was uploaded and
        // replaced by an id.
        String attachmentId = custom.getAsJsonArray("attachment").get(0).getAsString();
        assertFalse(attachmentId, attachmentId.contains("/"));
        // Locally the issue is flagged uploaded, and the stored inspection now carries the
        // inspectId the server holds.
        Issue uploaded = Inspections.issue(issue.getId());
        assertTrue(uploaded.isUploaded());
        assertEquals(held.get("inspectId").getAsString(), Inspections.stored(inspect.getId()).getInspectId());

        // the photo went through Luban: a smaller JPEG copy of it was sent
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clean.jpg");
        // One photo was uploaded, so Luban's disk cache should hold exactly one compressed copy.
        File[] compressed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "luban_disk_cache").listFiles();
        assertEquals(1, compressed.length);
        // The failure message shows both byte sizes, for example "81234 of 412345".
        assertTrue(compressed[0].length() + " of " + photo.length(), compressed[0].length() < photo.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight, so the check reads the size
        // without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed[0].getPath(), bounds);
        // The source written by Screens.media is 1600 wide, so a width of 1600 shows the file was
        // recompressed without being scaled down.
        assertEquals(1600, bounds.outWidth);
    }

    @Test
    public void savedReportIsShownReadOnly() throws Exception {
        Inspect inspect = Inspections.saved("trajectory", "东堤责任片区", Inspections.EAST_DIKE);
        Issue issue = dailyClean(inspect, "西侧护栏");
        // The watch bundle is merged into the extras by open: it carries the saved issue and the
        // flag asking for a read-only view.
        Bundle watch = new Bundle();
        watch.putParcelable("bindIssueParcelable", issue);
        watch.putBoolean("issueJustForWatch", true);
        AppCompatActivity page = IssueUploadTest.open(inspect, IssueReportCode.DAILY_CLEAN_REPORT_CODE, watch);
        AppHost.find(page, "西侧护栏");
        // The area row now shows the saved text; as an EditText it can be checked for being
        // disabled.
        EditText area = (EditText) AppHost.find(page, "西侧护栏");
        assertFalse(area.isEnabled());
        assertTrue(AppHost.texts(page).contains("保洁照片"));
        // The message prints every shown text, so a failure shows which controls were left on the
        // page.
        assertFalse(AppHost.texts(page).toString(), AppHost.texts(page).contains("删除"));
        assertFalse(AppHost.texts(page).contains("添加"));
        assertFalse(AppHost.texts(page).contains("保存"));
        assertTrue(AppHost.find(page, "已保洁").isSelected());
        // Tapping the other clean state must not change the selection in watch mode.
        AppHost.tap(AppHost.find(page, "未保洁"));
        assertTrue(AppHost.find(page, "已保洁").isSelected());
        assertNotEquals(null, AppHost.find(page, "保洁照片"));
    }
}
