package com.telrolia.module_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.module_database.dao.NoticeRepository;
import com.telrolia.module_notification.confirm.ConfirmedFragment;
import com.telrolia.module_notification.confirm.ReceiversConfirmActivity;
import com.telrolia.ecloud.push2.PushReceiveActivity;
import com.telrolia.module_database.AppDatabase;
import com.telrolia.module_notification.qrcode.QrCodeActivity;
import com.telrolia.module_notification.send.EditActivity;
import com.telrolia.module_notification.send.SendActivity;
import com.telrolia.module_notification.service.NoticePullService;
import com.telrolia.util.StorageUtils;
import com.telrolia.zhfx.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ECloudServer;

/** Jobs 2, 3, 4 and 6 of module_notification, each from the main screen's 通知 tab with the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeJobsTest {

    private ECloudServer s;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        clearStore();
        // FileProvider keeps each authority's roots in a static cache: this test's app has other dirs
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        s = new ECloudServer().start();
    }

    /** The app's database outlives a test in this JVM (AppDatabase is a static): each test starts with none stored. */
    static void clearStore() {
        Thread thread = new Thread(() -> AppDatabase.getInstance().clearAllTables());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A photo as the camera or the album leaves it: a JPEG of one colour. */
    private static File photo(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private Activity inbox(String phone, String password) {
        AppHost.logIn(phone, password, "310001");
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "通知"));
        AppHost.find(main, "设备检修通知");
        return main;
    }

    private boolean posted(String pathEnd, String bodyPart) {
        return s.received().stream().anyMatch(r -> "POST".equals(r.method) && r.path.endsWith(pathEnd) && r.body.contains(bodyPart));
    }

    /** The notice's isRead in the app's database (Room is read off the main thread). */
    private static boolean storedAsRead(String noticeId) {
        boolean[] read = new boolean[1];
        Thread thread = new Thread(() -> read[0] = NoticeRepository.findByKeys("310001", "20001", noticeId).isRead);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return read[0];
    }

    /** A receiver opens a receipt notice, sees its content and pictures (opening the preview), confirms it; reading another drops the badge. */
    @Test
    public void receiverReadsAndConfirmsNotice() {
        Activity main = inbox("13800000001", "Zhang@123");
        Activity detail = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/notification/noticedetail").withString("noticeId", "n1001")));
        for (String text : new String[]{"汛期值班安排", "李四", "请各位按排班表到岗值班，收到后确认。"}) AppHost.find(detail, text);
        RecyclerView pics = detail.findViewById(R.id.recPics);
        assertEquals(2, pics.getAdapter().getItemCount());
        AppHost.tap(AppHost.waitFor(() -> pics.getChildAt(1)));
        Intent preview = AppHost.nextStarted(null);
        assertEquals(com.telrolia.ecloudbase.preview.ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(s.baseUrl() + "/static/icon/duty2.png", preview.getStringArrayListExtra("image_list").get(1));
        AppHost.tap(AppHost.find(detail, "确认"));
        assertTrue(AppHost.waitFor(() -> posted("/notice/receiver", "n1001")));
        AppHost.waitFor(() -> "已确认该通知".equals(ShadowToast.getTextOfLatestToast()));
        // the tab's badge: n1003 alone needs action now; opening it marks it read
        AppHost.tap(AppHost.find(main, "设备检修通知"));
        Intent opened = AppHost.nextStarted(main);
        Activity other = AppHost.launch(opened);
        AppHost.find(other, "本周五下午泵站设备检修。");
        assertTrue(AppHost.waitFor(() -> storedAsRead("n1003")));
        other.onBackPressed();
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, new Intent());
        AppHost.find(main, "已读");
        // both read and confirmed: the badge no longer counts them
        assertTrue(AppHost.texts(main).toString(), AppHost.waitFor(() -> !AppHost.texts(main).contains("2")));
    }

    /** The sender sees the confirm count and opens who has and hasn't confirmed. */
    @Test
    public void senderSeesWhoConfirmed() {
        Activity main = inbox("13800000001", "Zhang@123");
        AppHost.tap(AppHost.find(main, "巡查路线调整"));
        Activity detail = AppHost.launch(AppHost.nextStarted(main));
        AppHost.tap(AppHost.find(detail, "已确认 1/1"));
        Intent receivers = AppHost.nextStarted(detail);
        assertEquals(ReceiversConfirmActivity.class.getName(), receivers.getComponent().getClassName());
        Activity page = AppHost.launch(receivers);
        AppHost.find(page, "已确认(1)");
        AppHost.find(page, "巡查一队");
        // 50 who confirmed fill one page exactly: the empty page after it ends the list
        JsonObject n1002 = s.notice("n1002");
        for (int i = 0; i < 49; i++) {
            n1002.getAsJsonArray("receivers").add("3" + i);
            n1002.getAsJsonArray("confirmed").add("3" + i);
        }
        Activity fifty = AppHost.launch(receivers);
        AppHost.find(fifty, "已确认(50)");
        RecyclerView list = ((FragmentActivity) fifty).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmedFragment).findFirst().get().getView().findViewById(R.id.recReceivers);
        list.scrollToPosition(49);
        AppHost.waitFor(() -> list.getChildCount() > 0 && list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) >= 49);
        list.scrollBy(0, 500);
        AppHost.find(fifty, "没有更多了");
        // 李四 sent n1001, which 张三 has not confirmed yet
        Activity lisi = inbox("13800000002", "Lisi@2024");
        Activity sent = AppHost.launch(AppHost.navigate(lisi, ARouter.getInstance().build("/notification/noticedetail").withString("noticeId", "n1001")));
        AppHost.tap(AppHost.find(sent, "已确认 0/1"));
        Activity unconfirmed = AppHost.launch(AppHost.nextStarted(sent));
        AppHost.find(unconfirmed, "未确认(1)");
        AppHost.find(unconfirmed, "防汛办公室");
    }

    /** Compose with a camera photo and an album photo, choose receivers with the picker, view them, remove one, send; the receiver gets it on the next sync. An empty title is caught first. */
    @Test
    public void composeAndSend() throws Exception {
        Activity main = inbox("13800000001", "Zhang@123");
        AppHost.tap(main.findViewById(R.id.imgEdit));
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class, AppHost.nextStarted(main)).setup();
        Activity edit = editing.get();
        AppHost.tap(AppHost.find(edit, "下一步"));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        AppHost.type(edit.findViewById(R.id.etTitle), "防汛物资检查");
        AppHost.type(edit.findViewById(R.id.etContent), "请于周五前检查仓库物资。");

        // the camera through the FileProvider: it writes its shot where EXTRA_OUTPUT points
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.tap(edit.findViewById(R.id.imgAdd));
        AppHost.tap(AppHost.find(edit, "拍照"));
        Intent camera = AppHost.nextStarted(edit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telrolia.zhfx.fileprovider", output.getAuthority());
        photo(new File(StorageUtils.getRootDir(app), "photos/" + output.getLastPathSegment()), Color.RED);
        // while the camera is in front, the system makes the screen anew from its saved state
        edit = editing.recreate().get();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recPics)).getAdapter().getItemCount());
        // the album through imgsel: its result replaces the grid with the chosen paths
        AppHost.tap(edit.findViewById(R.id.imgAdd));
        AppHost.tap(AppHost.find(edit, "从相册选择"));
        Intent album = AppHost.nextStarted(edit);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(new File(StorageUtils.getRootDir(app), "photos/" + output.getLastPathSegment()).getPath());
        chosen.add(photo(new File(app.getCacheDir(), "album/river.jpg"), Color.BLUE).getPath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.recPics)).getAdapter().getItemCount());

        AppHost.tap(AppHost.find(edit, "下一步"));
        Intent next = AppHost.nextStarted(edit);
        assertEquals(SendActivity.class.getName(), next.getComponent().getClassName());
        Activity send = AppHost.launch(next);
        // receivers from the picker (/contacts/choice): 李四 inside 巡查一队, and the whole of 巡查二队
        AppHost.tap(AppHost.find(send, "选择接收人"));
        Intent choosing = AppHost.nextStarted(send);
        Activity choice = AppHost.launch(choosing);
        AppHost.tap(AppHost.find(choice, "巡查一队"));
        AppHost.tap(AppHost.find(choice, "李四"));
        AppHost.tap(choice.findViewById(com.telrolia.module_contacts.R.id.imgBack));
        AppHost.tap(((View) AppHost.find(choice, "巡查二队").getParent()).findViewById(com.telrolia.module_contacts.R.id.imgSelectStatus));
        AppHost.tap(choice.findViewById(com.telrolia.module_contacts.R.id.tvChoice));
        shadowOf(send).receiveResult(choosing, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        AppHost.find(send, "李四");
        AppHost.find(send, "巡查二队");
        // all receivers viewed, then the department removed
        AppHost.tap(AppHost.find(send, "查看全部"));
        Activity list = AppHost.launch(AppHost.nextStarted(send));
        AppHost.find(list, "巡查二队");
        AppHost.find(list, "李四");
        AppHost.tap(AppHost.find(send, "移除"));
        Intent removing = AppHost.nextStarted(send);
        Activity remove = AppHost.launch(removing);
        AppHost.tap(((android.view.View) AppHost.find(remove, "巡查二队").getParent()).findViewById(R.id.imgSelectStatus));
        AppHost.tap(AppHost.find(remove, "移除"));
        AppHost.tap(AppHost.find(remove, "确定"));
        assertTrue(AppHost.waitFor(remove::isFinishing));
        shadowOf(send).receiveResult(removing, Activity.RESULT_OK, shadowOf(remove).getResultIntent());
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(send).contains("巡查二队")));
        AppHost.find(send, "李四");
        AppHost.tap(AppHost.find(send, "需要回执"));
        AppHost.tap(AppHost.find(send, "发送"));
        assertTrue(AppHost.waitFor(() -> posted("/ecloud/api/v1/notice", "防汛物资检查")));
        assertTrue(s.received().toString(), s.received().stream().anyMatch(r -> r.path.equals("/ebu/api/v1/file/upload")
                && r.body.contains("river.jpg") && r.body.contains(output.getLastPathSegment())));
        assertTrue(posted("/ecloud/api/v1/notice", "\"departments\":[],\"users\":[\"20002\"]") && posted("/ecloud/api/v1/notice", "\"needReceipt\":true"));
        assertTrue(AppHost.waitFor(send::isFinishing));

        // 李四's next sync brings the notice, with its two pictures
        Activity lisi = inbox("13800000002", "Lisi@2024");
        AppHost.tap(AppHost.find(lisi, "防汛物资检查"));
        Activity detail = AppHost.launch(AppHost.nextStarted(lisi));
        AppHost.find(detail, "请于周五前检查仓库物资。");
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recPics)).getAdapter().getItemCount());
    }

    /** A tapped push starts the pull service; new notices and work notices are stored and the tab's badge shows them. */
    @Test
    public void pushStartsBackgroundPull() {
        AppHost.logIn("13800000001", "Zhang@123", "310001");
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.launch(new Intent(app, PushReceiveActivity.class).putExtra("body", "{\"extra\":{}}"));
        Intent service = AppHost.startedService(NoticePullService.class);
        assertEquals(NoticePullService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NoticePullService.class, service).create().startCommand(0, 1);
        AppHost.find(main, "2");
        assertTrue(s.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/worknotice/list")));
        AppHost.tap(AppHost.find(main, "通知"));
        AppHost.find(main, "月度报表待审核");
        AppHost.find(main, "设备检修通知");
    }

    /** Where a send stops: empty content on the first step, no receivers on the second, a failed post; the sender of a receipt notice gets no confirm button. */
    @Test
    public void sendAndConfirmRefusals() {
        Activity main = inbox("13800000001", "Zhang@123");
        Activity edit = AppHost.launch(new Intent(main, com.telrolia.module_notification.send.EditActivity.class));
        AppHost.type(edit.findViewById(R.id.etTitle), "只有标题");
        AppHost.tap(AppHost.find(edit, "下一步"));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        AppHost.type(edit.findViewById(R.id.etContent), "内容");
        AppHost.tap(AppHost.find(edit, "下一步"));
        Activity send = AppHost.launch(AppHost.nextStarted(edit));
        AppHost.tap(AppHost.find(send, "发送"));
        AppHost.find(send, "请选择接收人");
        assertTrue(s.received().stream().noneMatch(r -> "POST".equals(r.method) && r.path.equals("/ecloud/api/v1/notice")));
        // 张三 sent n1002: he is no receiver of it
        Activity detail = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/notification/noticedetail").withString("noticeId", "n1002")));
        AppHost.find(detail, "巡查路线调整");
        assertEquals(View.GONE, detail.findViewById(R.id.tvConfirm).getVisibility());
        // with a receiver chosen, a send the server does not take is reported
        AppHost.tap(AppHost.find(send, "选择接收人"));
        Intent choosing = AppHost.nextStarted(send);
        Activity choice = AppHost.launch(choosing);
        AppHost.tap(AppHost.find(choice, "巡查一队"));
        AppHost.tap(AppHost.find(choice, "李四"));
        AppHost.tap(choice.findViewById(com.telrolia.module_contacts.R.id.tvChoice));
        shadowOf(send).receiveResult(choosing, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        s.stop();
        AppHost.tap(AppHost.find(send, "发送"));
        AppHost.find(send, "通知发送失败，请稍后重试");
    }

    /** The work notice entry opens the list from the server; an item with a url opens /base/web. */
    @Test
    public void workNoticesOpenTheirUrl() {
        Activity main = inbox("13800000001", "Zhang@123");
        AppHost.tap(AppHost.find(main, "月度报表待审核"));
        Activity list = AppHost.launch(AppHost.nextStarted(null));
        AppHost.find(list, "巡查任务已分派");
        AppHost.find(list, "任务　东线巡查");
        AppHost.tap(AppHost.find(list, "查看详情"));
        Intent web = AppHost.nextStarted(null);
        assertEquals(ECloudWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(s.baseUrl() + "/pages/patrol.html", web.getStringExtra("url"));
    }

    /** A scan-to-log-in code read from an album image opens the confirm page; confirming sends state 3; an unknown code shows the error page. */
    @Test
    public void scanToLogInOnPc() throws Exception {
        Activity main = inbox("13800000001", "Zhang@123");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppHost.tap(main.findViewById(R.id.imgQrCodeScan));
        QrCodeActivity scan = AppHost.launch(AppHost.nextStarted(main));
        File code = qrImage("http://127.0.0.1/qr?pkg=" + app.getPackageName() + "&type=scanLogin&qrcodeId=qr-login-001");
        AppHost.tap(AppHost.find(scan, "相册"));
        Intent album = AppHost.nextStarted(scan);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(code.getPath());
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        Intent confirm = AppHost.nextStarted(null);
        assertEquals("qr-login-001", confirm.getStringExtra("token"));
        assertTrue(posted("/login/changeState", "\"state\":2"));
        Activity page = AppHost.launch(confirm);
        AppHost.tap(AppHost.find(page, "确认登录"));
        assertTrue(AppHost.waitFor(() -> posted("/login/changeState", "\"state\":3")));

        QrCodeActivity again = AppHost.launch(new Intent(app, QrCodeActivity.class));
        again.onScanResult("http://127.0.0.1/qr?pkg=" + app.getPackageName() + "&type=scanLogin&qrcodeId=expired");
        Activity errorPage = AppHost.launch(AppHost.nextStarted(null));
        AppHost.find(errorPage, "二维码已失效，请刷新后重试");
    }

    /** A QR code of text as a PNG file, as a photo of the PC's screen would hold it. */
    private File qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(app.getCacheDir(), "album/qr.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
