/*
 * Checks under Robolectric that, after logging in, the main screen shows the workbench groups
 * served by the stub server and requests /workbench/list with the user's sysId and userId. Tapping
 * a group starts SubGroupActivity titled with that group's name, and tapping an item there starts
 * ECloudWebActivity with the item's page URL. The stub server is stopped in finally, so a failed
 * assertion does not leave it running for the next test.
 */
package com.telrolia.module_workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.module_workbench.subgroup.SubGroupActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchTabTest {

    @Test
    public void tabShowsServerGroupsThenSubGroupThenRoute() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            // 市水务局's config opens the main screen on its workbench tab
            Activity main = AppHost.launch(new Intent(app, MainActivity.class));
            // Each find acts as an assertion that the label is on screen. Between them, the six
            // labels cover both the group names and the entries inside them.
            for (String text : new String[]{"日常办公", "巡查上报", "统计报表", "视频会商", "防汛专题", "水位监测"}) AppHost.find(main, text);
            assertTrue(s.received().toString(), s.received().stream().anyMatch(r -> r.path.endsWith("/workbench/list")
                    && "310001".equals(r.query.get("sysId")) && "20001".equals(r.query.get("userId"))));

            AppHost.tap(AppHost.find(main, "统计报表"));
            // The tap only records the started intent, so the sub-group page is launched from it
            // explicitly on the next line.
            Intent sub = AppHost.nextStarted(main);
            assertEquals(SubGroupActivity.class.getName(), sub.getComponent().getClassName());
            Activity subPage = AppHost.launch(sub);
            assertEquals("统计报表", ((TextView) subPage.findViewById(R.id.tvTitle)).getText().toString());
            AppHost.find(subPage, "雨情月报");

            AppHost.tap(AppHost.find(subPage, "水情日报"));
            Intent web = AppHost.nextStarted(subPage);
            assertEquals(ECloudWebActivity.class.getName(), web.getComponent().getClassName());
            // The expected URL is the stub server's base plus the page path.
            assertEquals(s.baseUrl() + "/pages/daily.html", web.getStringExtra("url"));
        } finally {
            s.stop();
        }
    }
}
