/*
 * A Robolectric test of the Me tab's contents, plus two helpers that LogoutTest also uses. The
 * test logs a two-organisation seed user into org 310001 against a local ECloudServer stub. It
 * then checks the card, the banner, "my workbench" and the request behind it. It also checks a web
 * route item, an app item before and after its package is installed, the update check before and
 * after the stub offers a newer version, and the organisation switch. meTab polls for the visible
 * MeFragment. dialogTexts gathers the visible texts of the dialogs showing in a fragment's child
 * fragment manager, walking each dialog's view tree with collect.
 */
package com.telrolia.module_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.module_login.orgchoice.OrgChoiceActivity;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void meTabShowsCardBannerWorkbenchUpdateAndOrgSwitch() throws Exception {
        Application app = AppHost.start();
        ECloudServer s = new ECloudServer().start();
        try {
            s.setLatestVersion(1, "1.0");
            AppHost.logIn("13800000001", "Zhang@123", "310001");
            Activity main = AppHost.launch(new Intent(app, MainActivity.class));
            AppHost.tap(AppHost.find(main, "我"));
            MeFragment me = meTab(main);
            // the card of the selected organisation, the banner of its theme
            for (String text : new String[]{"张三", "科长", "市水务局", "关于ECloud", "检查更新", "1.0"}) AppHost.find(main, text);
            // The banner is loaded in the background; the check waits until the top container's
            // background has become a bitmap.
            assertTrue(AppHost.waitFor(() -> me.getView().findViewById(R.id.topContainer).getBackground() instanceof BitmapDrawable));
            // "my workbench" from the server
            AppHost.find(main, "我的巡查");
            AppHost.find(main, "水利通");
            // The workbench request names the selected organisation and the user by sysId and
            // userId.
            assertTrue(s.received().toString(), s.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/workbench/mine")
                    && "310001".equals(r.query.get("sysId")) && "20001".equals(r.query.get("userId"))));

            // a route item opens its route with its url and name
            AppHost.tap(AppHost.find(main, "我的巡查"));
            Intent web = AppHost.nextStarted(null);
            assertEquals(ECloudWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(s.baseUrl() + "/pages/patrol.html", web.getStringExtra("url"));
            assertEquals("我的巡查", web.getStringExtra("title"));

            // an app item that is not installed is downloaded, then handed to the installer
            AppHost.tap(AppHost.find(main, "水利通"));
            Intent install = AppHost.nextStarted(null);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded package is written under the app's files dir, in
            // download/slt-2.3.apk.
            File apk = new File(app.getFilesDir(), "download/slt-2.3.apk");
            // The lambda yields null until the file has all 65536 bytes; waitFor then returns that
            // length.
            assertEquals(65536, AppHost.waitFor(() -> apk.length() == 65536 ? apk.length() : null).longValue());

            // installed, it opens by its scheme with the account's user, userId and sysId
            PackageInfo slt = new PackageInfo();
            slt.packageName = "com.example.slt";
            shadowOf(app.getPackageManager()).installPackage(slt);
            ComponentName opener = new ComponentName("com.example.slt", "com.example.slt.OpenActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(opener);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("slt");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(opener, filter);
            AppHost.tap(AppHost.find(main, "水利通"));
            Intent open = AppHost.nextStarted(null);
            // The opening URL carries the phone as user, and the userId and sysId of the account.
            assertEquals("slt://open?user=13800000001&userId=20001&sysId=310001", open.getDataString());

            // the version row: the latest version, then a newer one on the server
            AppHost.tap(AppHost.find(main, "检查更新"));
            assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("已是最新版本")));
            // Version code 3 is above the 1 set at the start, so the next check offers "1.2.0".
            s.setLatestVersion(3, "1.2.0");
            AppHost.tap(AppHost.find(main, "检查更新"));
            // The ternary turns "not yet" into null so waitFor keeps polling; the assert below
            // repeats the check with the dialog texts in its message.
            AppHost.waitFor(() -> dialogTexts(me).contains("发现新版本 1.2.0") ? true : null);
            assertTrue(dialogTexts(me).toString(), dialogTexts(me).contains("发现新版本 1.2.0"));

            // 切换机构 (this user has two organisations) opens the organisation choice in switch mode
            AppHost.tap(AppHost.find(main, "切换机构"));
            Intent choice = AppHost.nextStarted(null);
            assertEquals(OrgChoiceActivity.class.getName(), choice.getComponent().getClassName());
            // The extra key is spelled "isOrgToogle" as the activity reads it; true marks switch
            // mode.
            assertTrue(choice.getBooleanExtra("isOrgToogle", false));
        } finally {
            s.stop();
        }
    }

    /**
     * Polls until the main screen's fragment manager holds a visible MeFragment and returns it.
     */
    static MeFragment meTab(Activity main) {
        return AppHost.waitFor(() -> (MeFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof MeFragment && f.isVisible()).findFirst().orElse(null));
    }

    /** The texts of the dialogs that fragment shows (its own fragment manager's). */
    static List<String> dialogTexts(Fragment fragment) {
        // Runs pending main-thread work first, so a dialog just shown or dismissed is counted as
        // it now is.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            // Only dialog fragments whose dialog exists and is showing contribute.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                // Starting from the decor view covers the whole dialog window.
                collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /**
     * Depth-first, a parent's text before its children's, and children in index order.
     */
    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts under a hidden
        // parent never appear.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so each entry has at least one character.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }
}
