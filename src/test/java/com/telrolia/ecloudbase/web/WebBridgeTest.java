/*
 * Calls the web page's "ec" bridge methods through the object DWebView registers as "_dsbridge",
 * and checks their answers and side effects. openPage() runs before each test. It starts an
 * ECloudServer and logs in, then routes to /base/web with a server page and keeps the activity,
 * its WebContainerFragment and its DWebView. A synchronous call goes through call() and returns
 * the answer JSON at once. An asynchronous call goes through start(): it passes a callback name
 * under "_dscbstub" and expects the {"code":0} acknowledgement. answer() then runs main-thread
 * tasks until the script calling that callback appears. Results of activities the bridge starts
 * are handed back with feed(), and chooser dialogs are tapped with choose().
 */
package com.telrolia.ecloudbase.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.ListDialog;
import com.telrolia.dwebview.DWebView;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.event.EventData;
import com.telrolia.ecloudbase.preview.MediaPreviewActivity;
import com.telrolia.ecloudbase.record.RecordActivity;
import com.telrolia.imgsel.image.ImageSelectActivity;
import com.telrolia.zxingcode.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ECloudServer;

/**
 * The page's calls to {@code ec}, made as the page makes them: through DWebView's "_dsbridge"
 * object; asynchronous answers are read from the script that calls the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebBridgeTest {

    private ECloudServer server;
    private Application app;
    /**
     * The controller is kept so a test can pause and resume the page.
     */
    private ActivityController<ECloudWebActivity> page;
    private ECloudWebActivity activity;
    private WebContainerFragment fragment;
    private DWebView webView;
    /**
     * Counter behind unique callback names cb1, cb2 and so on; JUnit creates a new instance for
     * each test, so each test starts again from cb1.
     */
    private int callbacks;

    @Before
    public void openPage() throws Exception {
        server = new ECloudServer().start();
        app = AppHost.start();
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The account's organisation id, 310001, is later expected from getUserInfo and in the
        // openApp query.
        AppHost.logIn("13800000001", "Zhang@123", "310001");
        page = Robolectric.buildActivity(ECloudWebActivity.class,
                AppHost.navigate(from, ARouter.getInstance().build("/base/web").withString("url", server.baseUrl() + "/pages/patrol.html"))).setup();
        activity = page.get();
        // The web container is assumed to be the activity's first fragment.
        fragment = (WebContainerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        webView = fragment.getWebViewWrapper().getWebView();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void syncCallsAnswerThePage() throws Exception {
        // "null" as the argument sends {"data":null}, which is how the page calls a method that
        // takes no argument.
        JSONObject device = data(call("getDeviceInfo", "null"));
        assertEquals(Build.MODEL + " 1.0", device.getString("deviceName") + " " + device.getString("appVersion"));
        // Answers are nested as {"data":{"status":…,"data":…}}; status() and data() read those
        // layers.
        assertTrue(new JSONObject(call("getStatusBarHeight", "null")).getJSONObject("data").getInt("data") >= 0);
        assertEquals("success", status(call("putPersistenceInfo", "{\"key\":\"draft\",\"value\":\"巡查中\"}")));
        assertEquals("巡查中", new JSONObject(call("getPersistenceInfo", "{\"key\":\"draft\"}")).getJSONObject("data").getString("data"));
        call("removePersistenceInfo", "{\"key\":\"draft\"}");
        // After removal the stored key reads back as an empty string, not as a missing field.
        assertEquals("", new JSONObject(call("getPersistenceInfo", "{\"key\":\"draft\"}")).getJSONObject("data").getString("data"));
        // the signed-in user's organisation, as the account service (module_login) keeps it
        assertEquals("success", status(call("getToken", "null")));
        assertEquals("310001", data(call("getUserInfo", "null")).getString("sysId"));

        call("changeWebTitle", "{\"title\":\"新的标题\"}");
        assertEquals("新的标题", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The argument is a JSON string; the orientation takes effect only after the looper is
        // idled, so the bridge posts it to the main thread.
        call("setScreenOrientation", "\"LANDSCAPE\"");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        call("openWebPage", "{\"title\":\"水情日报\",\"url\":\"" + server.baseUrl() + "/pages/daily.html\"}");
        Intent opened = AppHost.nextStarted(null);
        assertEquals(ECloudWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("水情日报 " + server.baseUrl() + "/pages/daily.html", opened.getStringExtra("title") + " " + opened.getStringExtra("url"));
        // A route path with a URL opens ECloudWebNoRefreshActivity with that URL.
        call("openModule", "{\"path\":\"/base/webnorefresh\",\"url\":\"" + server.baseUrl() + "/pages/level.html\"}");
        opened = AppHost.nextStarted(null);
        assertEquals(ECloudWebNoRefreshActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/pages/level.html", opened.getStringExtra("url"));
        // Each media path becomes an entry of the preview's "path" string list extra.
        call("previewMediaFile", "{\"medias\":[{\"path\":\"" + server.baseUrl() + "/static/icon/a.png\"}],\"current\":0}");
        opened = AppHost.nextStarted(null);
        assertEquals(MediaPreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/static/icon/a.png", opened.getStringArrayListExtra("path").get(0));

        // an installed app is opened through its scheme, told who the user is
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("other");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        call("openApp", "{\"and_pkgName\":\"com.example.other\",\"and_apkUrl\":\"" + server.baseUrl() + "/other.apk\",\"and_scheme\":\"other://home\"}");
        // The scheme URL gets the signed-in user's user, userId and sysId appended as query
        // parameters.
        assertEquals("other://home?user=13800000001&userId=20001&sysId=310001", shadowOf(app).getNextStartedActivity().getDataString());
        // This call carries no callback stub, yet the answer is the same acknowledgement that
        // asynchronous calls return.
        assertEquals("{\"code\":0}", call("invokeWechatMiniProgram", "{\"primaryId\":\"gh_1\",\"path\":\"\"}"));

        assertEquals("success", status(call("sendEvent", "{\"key\":\"patrol_done\",\"id\":\"7\"}")));
        // sendEvent posts a sticky EventData carrying the key and the remaining fields; the sticky
        // copy is read back here.
        EventData event = EventBus.getDefault().getStickyEvent(EventData.class);
        assertEquals("patrol_done 7", event.getKey() + " " + event.get("id"));
        call("setMainPageBudgeNum", "{\"route\":\"/base/webcontainer\",\"tabName\":\"应急资讯\",\"num\":3}");
        // setMainPageBudgeNum posts a sticky event under a fixed key with tabName and num,
        // replacing the earlier sticky EventData.
        event = EventBus.getDefault().getStickyEvent(EventData.class);
        assertEquals("app_msg_op_budge_num_update 应急资讯 3", event.getKey() + " " + event.get("tabName") + " " + event.get("num"));
    }

    @Test
    public void pickedAndTakenMediaReachThePageAndUploadToServer() throws Exception {
        File photo = photo("photo.jpg");
        // With two source types the bridge shows a chooser; choose(0) taps the first entry, which
        // feed() confirms opened ImageSelectActivity.
        String cb = start("chooseMediaFile", "{\"sourceType\":[\"album\",\"takephoto\"],\"count\":2}");
        choose(0);
        feed(ImageSelectActivity.class, new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // Each picked item carries a localPath that must exist and a base64 body longer than 100
        // characters.
        JSONObject picked = new JSONObject(answer(cb)).getJSONArray("data").getJSONObject(0);
        assertTrue(new File(picked.getString("localPath")).exists());
        assertTrue(picked.getString("base64").length() > 100);

        // With "takephoto" only, the first entry starts RecordActivity, and watermarkName must
        // appear in the watermark text passed to it.
        cb = start("chooseMediaFile", "{\"sourceType\":[\"takephoto\"],\"watermarkMode\":\"1\",\"watermarkName\":\"巡查\"}");
        choose(0);
        // feed() returns the intent the bridge started, so the extras it passed to the camera page
        // can be checked.
        Intent camera = feed(RecordActivity.class, new Intent().putExtra("path", photo("taken.jpg").getPath()));
        assertEquals(257, camera.getIntExtra("state", 0));
        assertTrue(camera.getStringExtra("watermarkText").contains("巡查"));
        JSONArray taken = new JSONObject(answer(cb)).getJSONArray("data");
        assertEquals(1, taken.length());

        // the page uploads the file it was handed; an app file it was not handed is refused
        File sent = new File(picked.getString("localPath"));
        cb = start("fileUpload", "{\"url\":\"" + server.baseUrl() + "/file/upload\",\"medias\":[\"" + sent.getPath() + "\"]}");
        JSONObject uploaded = new JSONObject(answer(cb)).getJSONObject("data");
        assertEquals(100, uploaded.getInt("progress"));
        assertEquals(200, uploaded.getInt("statusCode"));
        // The server answers with the name and size of each received file; progress 100 and status
        // 200 come back with that answer.
        assertEquals("[{\"name\":\"" + sent.getName() + "\",\"size\":" + sent.length() + "}]", uploaded.getJSONObject("result").getJSONArray("data").toString());
        assertArrayEquals(Files.readAllBytes(sent.toPath()), server.uploads().get(sent.getName()));
        // private.jpg is written straight into the app's files directory and never handed to the
        // page, so the upload answers "failed" and the server count stays at 1.
        cb = start("fileUpload", "{\"url\":\"" + server.baseUrl() + "/file/upload\",\"medias\":[\"" + photo("private.jpg").getPath() + "\"]}");
        assertEquals("failed", new JSONObject(answer(cb)).getString("status"));
        assertEquals(1, server.uploads().size());
    }

    @Test
    public void deviceCallsAnswerAfterTheirResults() throws Exception {
        // Location and storage permissions are granted first so locate and saveImageToAlbum do not
        // stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String cb = start("locate", "null");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix is delivered to listeners, and the callback answers with its latitude
        // and longitude.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        JSONObject located = new JSONObject(answer(cb)).getJSONObject("data");
        assertEquals("31.82 117.23", located.getDouble("latitude") + " " + located.getDouble("longitude"));

        cb = start("scanQrCode", "null");
        feed(CaptureActivity.class, new Intent().putExtra("code_content", "PATROL-7"));
        assertEquals("{\"status\":\"success\",\"data\":\"PATROL-7\"}", answer(cb));

        // the MediaStore's part: the saved image's stream and its file path
        Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(app.getContentResolver()).registerOutputStream(saved, album);
        shadowOf(app.getContentResolver()).setCursor(saved, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public String getString(int column) { return "/sdcard/Pictures/patrol.jpg"; }
            public void close() { }
        });
        cb = start("saveImageToAlbum", "[\"" + server.baseUrl() + "/static/icon/patrol.png\"]");
        assertEquals("{\"status\":\"success\",\"data\":\"save success!\"}", answer(cb));
        // The saved bytes must decode to an image 48 px wide, the width expected of the served
        // patrol.png.
        assertTrue(BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()).getWidth() == 48);

        cb = start("share", "{\"type\":\"native_text\",\"data\":{\"text\":\"巡查完成\"}}");
        assertEquals("{\"status\":\"success\",\"data\":\"\"}", answer(cb));
        // Text sharing opens a chooser whose wrapped EXTRA_INTENT carries the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("巡查完成", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // A file URL ending in .html is shared with type text/html.
        cb = start("share", "{\"type\":\"native_file\",\"data\":{\"fileUrl\":\"" + server.baseUrl() + "/pages/daily.html\"}}");
        assertEquals("{\"status\":\"success\",\"data\":\"\"}", answer(cb));
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/html", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        cb = start("shareContentToWeChat", "{\"type\":\"text\",\"desc\":\"巡查完成\",\"scene\":0}");
        // With WeChat not installed the share fails with the message shown.
        assertEquals("{\"status\":\"failed\",\"desc\":\"未安装微信！\"}", answer(cb));

        cb = start("registerVisiableListener", "null");
        page.pause().resume();
        // A visibility listener stays registered, so its script is matched without the trailing
        // delete; pause then resume makes it fire.
        assertEquals("{\"status\":\"success\",\"data\":\"\"}", answer(cb, false));
        // logged out by the push service (ecloud) when there is one
        cb = start("logout", "null");
        // logout answers "true" or "false" depending on whether the /main/pushservice route
        // resolves to a service.
        assertEquals(String.valueOf(ARouter.getInstance().build("/main/pushservice").navigation() != null), answer(cb));
    }

    /** A synchronous call: what the page gets back. */
    private String call(String method, String arg) {
        // Wraps the argument as {"data":…} and calls "ec."+method on the bridge object, the same
        // entry point the page's script uses.
        return bridge().call("ec." + method, "{\"data\":" + arg + "}");
    }

    private static String status(String answer) throws Exception {
        return new JSONObject(answer).getJSONObject("data").getString("status");
    }

    private static JSONObject data(String answer) throws Exception {
        return new JSONObject(answer).getJSONObject("data").getJSONObject("data");
    }

    /** An asynchronous call with the page's callback; returns the callback's name. */
    private String start(String method, String arg) {
        // The "_dscbstub" field marks the call as asynchronous; the bridge acknowledges it at
        // once, and idling then runs the work it posted.
        String cb = "cb" + (++callbacks);
        assertEquals("{\"code\":0}", bridge().call("ec." + method, "{\"data\":" + arg + ",\"_dscbstub\":\"" + cb + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        return cb;
    }

    private DWebView.JsBridge bridge() {
        // The bridge object is read from the JavaScript interfaces registered on the WebView.
        return (DWebView.JsBridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
    }

    private String answer(String cb) throws InterruptedException {
        return answer(cb, true);
    }

    /** The value handed to the page's callback cb (its last one when complete), task by task of the main thread. */
    private String answer(String cb, boolean complete) throws InterruptedException {
        // Matches the script the bridge evaluates to call back, as in var
        // f=window["cb3"];if(f){f({"status":"success","data":"PATROL-7"});delete, where group 1 is
        // the value. The closing quote after the name keeps cb1 from matching cb10's script.
        Pattern call = Pattern.compile("var f=window\\[\"" + cb + "\"\\];if\\(f\\)\\{f\\((.*)\\);" + (complete ? "delete" : "\\}"));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000; i++) {
            // Only the most recently evaluated script is visible, so it is checked after every
            // single main-thread task.
            Matcher matcher = call.matcher(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()));
            if (matcher.find()) {
                return matcher.group(1);
            }
            // When the main looper has nothing to run, a 20 ms sleep lets background work post
            // more tasks; 1000 rounds bound the wait.
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        throw new AssertionError(cb + " got no answer; last script: " + shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Taps item position of the media chooser the bridge shows. */
    private void choose(int position) {
        // The chooser is assumed to be the first child fragment of the web container.
        ListDialog chooser = (ListDialog) fragment.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) chooser.getDialog().findViewById(com.telrolia.dialog.R.id.recItems);
        // Measuring and laying out at 480x800 makes the RecyclerView create its item views;
        // without this getChildAt would find none.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the bridge started for a result returns result, as Android would hand it back. */
    private Intent feed(Class<? extends Activity> started, Intent result) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(started.getName(), next.intent.getComponent().getClassName());
        // Delivers RESULT_OK with the given data for the same intent the bridge started, so its
        // onActivityResult sees a matching request.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, result);
        return next.intent;
    }

    private File photo(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // A solid 640x480 JPEG at quality 90 in the app's files directory, a location the page has
        // not been handed.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
