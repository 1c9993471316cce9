package com.telrolia.module_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telrolia.ecloud.MainActivity;
import com.telrolia.zhfx.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeInboxTest {

    /** Job 1: the 通知 tab syncs from the server and lists notices and the latest work notice, newest first; the badge counts those needing action. */
    @Test
    public void tabListsNoticesNewestFirstWithBadge() throws Exception {
        Application app = AppHost.start();
        NoticeJobsTest.clearStore();
        ECloudServer s = new ECloudServer().start();
        try {
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            Activity main = AppHost.launch(new Intent(app, MainActivity.class));
            AppHost.tap(AppHost.find(main, "通知"));
            AppHost.find(main, "设备检修通知");
            List<String> texts = AppHost.texts(main);
            int work = texts.indexOf("月度报表待审核"), repair = texts.indexOf("设备检修通知"), route = texts.indexOf("巡查路线调整");
            assertTrue(texts.toString(), work >= 0 && work < repair && repair < route && texts.contains("未读"));
            // n1001 (receipt, unconfirmed) and n1003 (unread) need action; n1002 is the user's own
            AppHost.find(main, "2");
            assertTrue(s.received().toString(), s.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/notice")
                    && "310001".equals(r.query.get("sysId")) && "13800000001".equals(r.query.get("phone"))));
        } finally {
            s.stop();
        }
    }
}
