package com.telrolia.module_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.zhfx.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeInboxTest {

    /** The 通知 tab syncs from the server and lists notices and the latest work notice, newest first; the badge counts those needing action; the filter; pull to sync. */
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

            // the filter: sent, then unconfirmed (the work notice stays on top of each)
            AppHost.tap(main.findViewById(R.id.llTitleContaier));
            AppHost.tap(AppHost.find(main, "我发出的"));
            assertTrue(AppHost.texts(main).toString(), AppHost.waitFor(() -> !AppHost.texts(main).contains("设备检修通知")));
            AppHost.find(main, "巡查路线调整");
            AppHost.tap(main.findViewById(R.id.llTitleContaier));
            AppHost.tap(AppHost.find(main, "未确认通知"));
            AppHost.find(main, "汛期值班安排");
            assertTrue(AppHost.texts(main).toString(), !AppHost.texts(main).contains("巡查路线调整") && AppHost.texts(main).contains("月度报表待审核"));

            // pulling down syncs again from the newest stored notice and work notice
            ((SmartRefreshLayout) main.findViewById(R.id.ptr)).autoRefresh();
            assertTrue(s.received().toString(), AppHost.waitFor(() -> s.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/notice")
                    && "2026-12-12T08:15:00.000".equals(r.query.get("lastTime")))));
            assertTrue(s.received().toString(), AppHost.waitFor(() -> s.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/worknotice/list")
                    && "2026-12-13T16:45:00.000".equals(r.query.get("lastTime")))));
        } finally {
            s.stop();
        }
    }
}
