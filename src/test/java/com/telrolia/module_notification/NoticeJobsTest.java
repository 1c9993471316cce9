package com.telrolia.module_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.module_database.dao.WorkbenchMenuRepository;
import com.telrolia.module_notification.confirm.ReceiversConfirmActivity;
import com.telrolia.module_notification.qrcode.QrCodeActivity;
import com.telrolia.module_notification.send.SendActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ECloudServer;

/** Jobs 2, 3, 4 and 6 of module_notification, each from the main screen's 通知 tab with the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    private ECloudServer s;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        s = new ECloudServer().start();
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
        Thread thread = new Thread(() -> read[0] = WorkbenchMenuRepository.findByKeys("310001", "20001", noticeId).isRead);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return read[0];
    }

    /** Job 2: a receiver opens a receipt notice, sees its content and pictures, confirms it; reading another drops the badge. */
    @Test
    public void receiverReadsAndConfirmsNotice() {
        Activity main = inbox("13800000001", "Zhang@123");
        Activity detail = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/notification/noticedetail").withString("noticeId", "n1001")));
        for (String text : new String[]{"汛期值班安排", "李四", "请各位按排班表到岗值班，收到后确认。"}) AppHost.find(detail, text);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.recPics)).getAdapter().getItemCount());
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

    /** Job 2: the sender sees the confirm count and opens who has and hasn't confirmed. */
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
    }

    /** Job 3: compose, choose receivers (the picker's result), send; the server holds the notice. An empty title is caught first. */
    @Test
    public void composeAndSend() {
        Activity main = inbox("13800000001", "Zhang@123");
        AppHost.tap(main.findViewById(R.id.imgEdit));
        Activity edit = AppHost.launch(AppHost.nextStarted(main));
        AppHost.tap(AppHost.find(edit, "下一步"));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        AppHost.type(edit.findViewById(R.id.etTitle), "防汛物资检查");
        AppHost.type(edit.findViewById(R.id.etContent), "请于周五前检查仓库物资。");
        AppHost.tap(AppHost.find(edit, "下一步"));
        Intent next = AppHost.nextStarted(edit);
        assertEquals(SendActivity.class.getName(), next.getComponent().getClassName());
        Activity send = AppHost.launch(next);
        // /contacts/choice returns RESULT_OK with "selected": ChoiceResult JSON as ChoiceActivity builds it
        Intent picked = new Intent().putExtra("selected",
                "{\"userList\":[{\"userId\":\"20002\",\"realName\":\"李四\",\"sex\":\"女\",\"departments\":[]}],\"departmentList\":[]}");
        shadowOf(send).callOnActivityResult(0, Activity.RESULT_OK, picked);
        AppHost.find(send, "李四");
        AppHost.tap(AppHost.find(send, "发送"));
        assertTrue(AppHost.waitFor(() -> posted("/ecloud/api/v1/notice", "防汛物资检查") && posted("/ecloud/api/v1/notice", "\"users\":[\"20002\"]")));
        assertTrue(AppHost.waitFor(send::isFinishing));
    }

    /** Job 4: the work notice entry opens the list from the server; an item with a url opens /base/web. */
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

    /** Job 6: a scan-to-log-in code opens the confirm page; confirming sends state 3; an unknown code shows the error page. */
    @Test
    public void scanToLogInOnPc() {
        Activity main = inbox("13800000001", "Zhang@123");
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        AppHost.tap(main.findViewById(R.id.imgQrCodeScan));
        QrCodeActivity scan = AppHost.launch(AppHost.nextStarted(main));
        scan.onScanResult("http://127.0.0.1/qr?pkg=" + app.getPackageName() + "&type=scanLogin&qrcodeId=qr-login-001");
        Intent confirm = AppHost.nextStarted(null);
        assertEquals("qr-login-001", confirm.getStringExtra("token"));
        Activity page = AppHost.launch(confirm);
        AppHost.tap(AppHost.find(page, "确认登录"));
        assertTrue(AppHost.waitFor(() -> posted("/login/changeState", "\"state\":3")));

        QrCodeActivity again = AppHost.launch(new Intent(app, QrCodeActivity.class));
        again.onScanResult("http://127.0.0.1/qr?pkg=" + app.getPackageName() + "&type=scanLogin&qrcodeId=expired");
        Intent error = AppHost.nextStarted(null);
        Activity errorPage = AppHost.launch(error);
        AppHost.find(errorPage, "二维码已失效，请刷新后重试");
    }
}
