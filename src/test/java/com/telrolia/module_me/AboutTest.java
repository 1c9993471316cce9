/*
 * A Robolectric test that walks the About screen of a logged-in seed user against a local
 * ECloudServer stub. It goes from the main screen's Me tab to AboutActivity and checks the version
 * text, the policy page URLs built from the stub's baseUrl, and the text of the share intent. It
 * then registers a PermissionInfo for each requested permission and grants only INTERNET, so the
 * permission list shows one granted and one refused row. Next it fills the web cache and clears
 * it. Last, it deletes the account, checks the DELETE request, and finds that logging in again is
 * refused with "账号不存在".
 */
package com.telrolia.module_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.web.PolicyWebViewActivity;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.module_me.about.AboutActivity;
import com.telrolia.module_me.permission.PermissionListActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsVersionPagesShareAndPermissionsClearsWebCacheAndDeletesTheAccount() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            // Version name "1.0" here is what the About screen shows as "V1.0".
            s.setLatestVersion(1, "1.0");
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            Activity main = AppHost.launch(new Intent(app, MainActivity.class));
            AppHost.tap(AppHost.find(main, "我"));
            AppHost.tap(AppHost.find(main, "关于ECloud"));
            // The tap on "关于ECloud" in the Me tab starts AboutActivity; it is launched from this
            // intent below.
            Intent next = AppHost.nextStarted(null);
            assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
            Activity about = AppHost.launch(next);
            AppHost.find(about, "关于ECloud");
            AppHost.find(about, "V1.0");

            AppHost.tap(AppHost.find(about, "隐私政策"));
            Intent page = AppHost.nextStarted(null);
            assertEquals(PolicyWebViewActivity.class.getName(), page.getComponent().getClassName());
            // The page URL is the stub's base URL plus a fixed path, so it follows whatever
            // address the stub runs on.
            assertEquals(s.baseUrl() + "/pages/privacy.html", page.getStringExtra("url"));
            AppHost.tap(AppHost.find(about, "服务协议"));
            assertEquals(s.baseUrl() + "/pages/agreement.html", AppHost.nextStarted(null).getStringExtra("url"));

            AppHost.tap(AppHost.find(about, "分享"));
            // Sharing starts a chooser; the actual share intent sits in its EXTRA_INTENT.
            Intent share = AppHost.nextStarted(about).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(s.baseUrl() + "/app/share.html", share.getStringExtra(Intent.EXTRA_TEXT));

            // each permission of the manifest with its state; the device describes its permissions
            for (String name : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                // One PermissionInfo per requested permission, so the list can show a system
                // description for each; row 238 looks for the CAMERA one.
                PermissionInfo info = new PermissionInfo();
                info.name = name;
                info.nonLocalizedDescription = "系统权限 " + name;
                shadowOf(app.getPackageManager()).addPermissionInfo(info);
            }
            // Only INTERNET is granted, so its row reads "已授权" while CAMERA's reads "未授权".
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
            AppHost.tap(AppHost.find(about, "权限列表"));
            Intent permissions = AppHost.nextStarted(about);
            assertEquals(PermissionListActivity.class.getName(), permissions.getComponent().getClassName());
            Activity list = AppHost.launch(permissions);
            // The list rows are checked only after this "确定" tap on the opened screen.
            AppHost.tap(AppHost.find(list, "确定"));
            AppHost.find(list, "访问相机(CAMERA)");
            AppHost.find(list, "系统权限 android.permission.CAMERA");
            AppHost.find(list, "用于扫码、巡查问题上报等");
            // texts returns the screen's texts in view order, so each permission's state is the
            // entry right after its label.
            List<String> rows = AppHost.texts(list);
            assertEquals("已授权", rows.get(rows.indexOf("网络访问(INTERNET)") + 1));
            assertEquals("未授权", rows.get(rows.indexOf("访问相机(CAMERA)") + 1));

            // 市水务局's web cache mode is 1: the web cache can be cleared
            File cached = new File(app.getCacheDir(), "webview/page.html");
            // Creates the webview folder under the cache dir so the file can be written.
            cached.getParentFile().mkdirs();
            // The three bytes only make the file exist; only its removal is checked.
            Files.write(cached.toPath(), new byte[]{1, 2, 3});
            AppHost.tap(AppHost.find(about, "清除网页缓存"));
            AppHost.tap(AppHost.find(about, "确定"));
            assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("网页缓存已清除")));
            assertFalse(cached.exists());

            // deleting the account: the server removes the user, the app signs out to the login screen
            AppHost.tap(AppHost.find(about, "注销账号"));
            AppHost.tap(AppHost.find(about, "确定注销"));
            Intent login = AppHost.nextStarted(null);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The DELETE carries the seed user's ids, userId 20001 and sysId 310001, as query
            // parameters.
            assertTrue(s.received().stream().anyMatch(r -> "DELETE".equals(r.method) && r.path.equals("/ecloud/api/v1/contacts/user")
                    && "20001".equals(r.query.get("userId")) && "310001".equals(r.query.get("sysId"))));
            Activity loginScreen = AppHost.launch(login);
            // The new login screen needs imgAgree tapped, as LoginFormTest's setup does.
            AppHost.tap(loginScreen.findViewById(com.telrolia.module_login.R.id.imgAgree));
            AppHost.type(loginScreen.findViewById(com.telrolia.module_login.R.id.ilPhone), "13800000001");
            AppHost.type(loginScreen.findViewById(com.telrolia.module_login.R.id.ilPassword), "Zhang@123");
            AppHost.tap(loginScreen.findViewById(com.telrolia.module_login.R.id.loginLayout));
            // The same credentials that logged in at the start are now refused, because the stub
            // removed the user.
            AppHost.find(loginScreen, "账号不存在");
        } finally {
            s.stop();
        }
    }
}
