/*
 * End-to-end Robolectric test of the developer debug overlay. With a signed-in developer and debug
 * mode on, it makes one call through ApiClient to a local stub server. It then opens a web page,
 * opens the overlay from the floating button and finds the call in the network requests tab. From
 * there it opens the call's detail page, checks the recorded durations and deletes the record. The
 * until helper polls the UI while advancing the main looper. The finally block undoes the prefs,
 * the debug mode and the server.
 */
package com.telrolia.debuginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.debuginfo.database.RequestDatabase;
import com.telrolia.debuginfo.format.DebugFormatter;
import com.telrolia.debuginfo.network.detail.RequestRcordDetailActivity;
import com.telrolia.debuginfo.requestrecord.RequestRecordFragment;
import com.telrolia.debuginfo.wrapper.RequestEventDurationWrapper;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.DebugMode;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.http.ApiService;
import com.telrolia.ecloudbase.web.ECloudWebActivity;
import com.telrolia.util.SpUtils;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class DebugOverlayTest {

    @Test
    public void overlayListsCapturedRequestAndDetailShowsItsDurations() throws Exception {
        Application app = AppHost.start();
        ECloudServer server = new ECloudServer().start();
        // as LoginManager stores a signed-in developer's organisation
        SpUtils.put(app, "login_user_selected_org", "{\"sysId\":\"310001\"}");
        SpUtils.put(app, "isDeveloper", true);
        DebugMode.enable(AppConfig.debugOption);
        try {
            // Cleared first, so the list below can expect exactly one captured request.
            RequestDatabase.Companion.getInstance().deleteAll();
            // the app's client calls the server while the (Robolectric) clock runs
            Future<?> call = Executors.newSingleThreadExecutor().submit(() ->
                    ApiClient.getInstance().createService(ApiService.class).checkUpdate(AppConfig.updateUrl).blockingFirst());
            // The call runs on its own thread while this thread keeps advancing the clock in 1 ms
            // steps. Time passes between the call's events, so the recorded end is later than its
            // start.
            while (!call.isDone()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                Thread.sleep(1);
            }
            // Surfaces any failure of the call as an ExecutionException.
            call.get();

            Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // The /base/web route with a url extra gives the intent the web activity is built
            // from; the page is served by the stub server.
            Intent next = AppHost.navigate(from, ARouter.getInstance().build("/base/web").withString("url", server.baseUrl() + "/pages/patrol.html"));
            Activity web = Robolectric.buildActivity(ECloudWebActivity.class, next).setup().get();
            ViewGroup content = web.findViewById(android.R.id.content);
            // the floating button BaseActivity.onResume attached for a developer
            content.getChildAt(content.getChildCount() - 1).performClick();
            // Waits for the debug dialog fragment to be attached and returns its tab layout.
            TabLayout tabs = until(() -> {
                for (Fragment f : ((FragmentActivity) web).getSupportFragmentManager().getFragments()) {
                    if (f instanceof DebugInfoDialogFragment) return f.requireView().findViewById(R.id.tlTabRoot);
                }
                return null;
            });
            // the "网络请求" tab
            tabs.getTabAt(1).view.performClick();
            RecyclerView list = until(() -> {
                for (Fragment f : ((FragmentActivity) web).getSupportFragmentManager().getFragments()) {
                    if (f instanceof RequestRecordFragment) {
                        RecyclerView rv = f.requireView().findViewById(R.id.rvRequestRecord);
                        // Waits until the list shows exactly one row, the single request made
                        // above.
                        if (rv.getChildCount() == 1) return rv;
                    }
                }
                return null;
            });
            // The row shows the URL that the update check called.
            assertEquals(AppConfig.updateUrl, ((TextView) list.getChildAt(0).findViewById(R.id.tvUrl)).getText().toString());

            list.getChildAt(0).performClick();
            // The row's click started the detail activity. Its intent is taken from the
            // application's started activities and built here.
            Activity detail = Robolectric.buildActivity(RequestRcordDetailActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView rows = until(() -> {
                RecyclerView rv = detail.findViewById(R.id.rvDurationContent);
                return rv.getChildCount() > 0 ? rv : null;
            });
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < rows.getChildCount(); i++) {
                text.append(((TextView) rows.getChildAt(i).findViewById(R.id.tvRecordDetail)).getText()).append('\n');
            }
            // The expected texts are built from the stored record with the same formatter, so the
            // check compares the format rather than exact durations.
            RequestEventDurationWrapper d = RequestDatabase.Companion.getInstance().queryAll().get(0).getDurationData();
            assertTrue(d.getCallEndTimestamp() > d.getCallStartTimestamp());
            assertTrue(text.toString(), text.toString().contains("整个call耗时 ——> "
                    + DebugFormatter.INSTANCE.formatDuration(d.getCallEndTimestamp() - d.getCallStartTimestamp()) + "\n"));
            assertTrue(text.toString(), text.toString().contains("响应体耗时 ——> "
                    + DebugFormatter.INSTANCE.formatDuration(d.getResponseBodyEndTimestamp() - d.getResponseBodyStartTimestamp()) + "\n"));

            detail.findViewById(R.id.tvDelete).performClick();
            // Delete asks for confirmation: idling shows the dialog, and its positive button
            // confirms.
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The detail page finishes after the deletion, and the database must then be empty.
            until(() -> detail.isFinishing() ? detail : null);
            assertTrue(RequestDatabase.Companion.getInstance().queryAll().isEmpty());
        } finally {
            // as the account service's logout does
            SpUtils.put(app, "login_user_selected_org", "");
            SpUtils.put(app, "isDeveloper", false);
            DebugMode.disable();
            server.stop();
        }
    }

    /**
     * Polls up to 100 times. Each round runs 20 ms of main-looper time, asks found, then sleeps 20
     * ms of real time so background work can progress. A null result means keep waiting, and
     * running out of rounds throws "not shown".
     */
    private static <T> T until(Callable<T> found) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = found.call();
            if (value != null) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("not shown");
    }
}
