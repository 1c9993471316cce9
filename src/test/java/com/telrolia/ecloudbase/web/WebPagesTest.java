/*
 * Opens each web page through its ARouter route, with a page URL on a local ECloudServer, and
 * checks the screen it lands on under Robolectric. startServer runs before each test and starts
 * the server and the app host; stopServer stops the server afterward, so baseUrl is only usable
 * inside a test. open resolves the route to an intent, checks which activity it names, and builds
 * that activity. load reads the URL the shadow WebView was last told to load and fetches the HTML
 * itself. It then replays the page-started, title and page-finished callbacks and returns the HTML
 * for the assertions.
 */
package com.telrolia.ecloudbase.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.dwebview.DWebView;
import com.telrolia.ecloudbase.R;

import org.junit.After;
import org.junit.Before;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Each test gets a new server, and its baseUrl is put in front of every page path.
     */
    private ECloudServer server;

    @Before
    public void startServer() throws Exception {
        server = new ECloudServer().start();
        AppHost.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void webPagesShowServedPageWithItsTitle() throws Exception {
        // The title assertion has to follow load, because the title view is only filled once load
        // has replayed onReceivedTitle.
        ECloudWebActivity web = open("/base/web", "/pages/patrol.html", ECloudWebActivity.class);
        assertTrue(load(web).contains("<h1>巡查上报</h1>"));
        assertEquals("巡查上报", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());

        ECloudWebNoRefreshActivity noRefresh = open("/base/webnorefresh", "/pages/level.html", ECloudWebNoRefreshActivity.class);
        assertTrue(load(noRefresh).contains("<h1>水位监测</h1>"));
        assertEquals("水位监测", ((TextView) noRefresh.findViewById(R.id.tvTitle)).getText().toString());
        // The no-refresh variant removes the refresh button from layout (GONE), rather than only
        // hiding it.
        assertEquals(View.GONE, noRefresh.findViewById(R.id.imgRefresh).getVisibility());

        ECloudWebFullScreenActivity fullScreen = open("/base/webFullScreen", "/pages/video.html", ECloudWebFullScreenActivity.class);
        assertTrue(load(fullScreen).contains("<h1>视频会商</h1>"));
    }

    @Test
    public void policyPageShowsPolicyAndAsksBeforeWithdrawal() throws Exception {
        PolicyWebViewActivity policy = open("/base/policyWebView", "/pages/privacy.html", PolicyWebViewActivity.class);
        assertTrue(load(policy).contains("<h1>隐私政策</h1>"));
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.tvTitle)).getText().toString());
        // Withdrawing shows a MessageDialog. Idling the main looper commits its fragment
        // transaction, and the dialog is at index 1 because the web container fragment is index 0,
        // which is what load reads.
        policy.findViewById(R.id.btnWithdrawPolicy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ((MessageDialog) policy.getSupportFragmentManager().getFragments().get(1)).getDialog()
                .findViewById(com.telrolia.dialog.R.id.tvMessage);
        assertTrue(message.getText().toString().startsWith("您需同意我司隐私政策方可使用本软件"));
    }

    @Test
    public void containerFragmentFromRouterShowsServedPage() throws Exception {
        // This route yields a Fragment instance, not an activity. It is attached to a plain
        // FragmentActivity with commitNow, so its WebView exists before load reads fragment 0.
        Fragment tab = (Fragment) ARouter.getInstance().build("/base/webcontainer")
                .withString("url", server.baseUrl() + "/pages/news.html").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(load(host).contains("<h1>应急资讯</h1>"));
    }

    /** Opens route with the page's url, as the app does. */
    private <T extends Activity> T open(String route, String page, Class<T> activity) {
        // A plain AppCompatActivity serves as the launching context, and AppHost signs in from it
        // before the route is navigated.
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppHost.signIn(from);
        Intent next = AppHost.navigate(from, ARouter.getInstance().build(route).withString("url", server.baseUrl() + page));
        // A wrong route mapping fails here as a class-name mismatch, instead of as a cast error
        // further on.
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(activity, next).setup().get();
    }

    /** What the WebView does with the page: fetches it from the server and reports its load and title. */
    private static String load(FragmentActivity activity) throws Exception {
        // Expects the web container to be the activity's first fragment; any fragment added before
        // it would break the cast below.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        DWebView webView = ((WebContainerFragment) fragment).getWebViewWrapper().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // Robolectric records the load but fetches nothing, so the test fetches the recorded URL
        // itself.
        String url = shadow.getLastLoadedUrl();
        // Decoding as UTF-8 lets the Chinese headings match the expected strings.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        // With (?s) the dots also match newlines. Because the first .* is greedy, the last title
        // element wins, and a page with no title element passes through replaceAll unchanged as
        // the whole HTML.
        shadow.getWebChromeClient().onReceivedTitle(webView, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        // Finished comes after started and title, as in a real load, and idling afterward runs the
        // UI work those callbacks posted.
        shadow.getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return html;
    }
}
