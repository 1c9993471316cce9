/*
 * Opens the image preview, the media preview and the video page the way the app does, and checks
 * what each one shows. The pages are checked against an ECloudServer that start() runs on a free
 * local port. start() runs before each test: it starts the server, builds the URL of an image that
 * server serves, installs the providers and signs in from a plain AppCompatActivity, which is then
 * the launching page for every route. open() turns a router Postcard into an Intent through
 * AppHost.navigate and builds that activity. awaitDrawables() waits until Glide has filled the
 * PhotoViews that imageViews() collected, and find() locates the player.
 */
package com.telrolia.ecloudbase.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ECloudServer;

/** /base/imagePreview, /base/mediaPreview and VideoActivity show what they are given. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewTest {

    /**
     * Full URL of an image the local server serves; it is rebuilt for each test because the port
     * changes.
     */
    private String icon;
    private ECloudServer server;
    /**
     * Launching activity for every navigation, and the context whose ConnectivityManager is later
     * set to Wi-Fi.
     */
    private Activity from;

    @Before
    public void start() throws Exception {
        // the server replacement on a free port: the images are given by full URL
        int port;
        // Port 0 makes the OS pick a free port; try-with-resources closes the probe socket so
        // ECloudServer can bind that same port next.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ECloudServer(port).start();
        // Images are passed by absolute URL, so the port must be part of it; the video URL later
        // is derived from this string.
        icon = "http://127.0.0.1:" + port + "/static/icon/app_me_checked.png";
        AppHost.installProviders();
        // Sign-in needs an activity context, so the launching activity is built before
        // AppHost.signIn.
        from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppHost.signIn(from);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void previewsShowGivenImagesAndVideo() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A real 40x30 red PNG in the cache directory gives the preview a local file that Glide
        // can decode beside the server URL.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(local)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // image preview: a server image and a local file, opened on the second
        Activity images = open(ARouter.getInstance().build("/base/imagePreview")
                .withStringArrayList("image_list", new ArrayList<>(Arrays.asList(icon, local.getPath())))
                .withInt("index", 1).withBoolean("showSaveBtn", true));
        // The title is the position over the count: index 1 of two items reads "2/2".
        assertEquals("2/2", ((TextView) images.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, images.findViewById(R.id.btnSaveImage).getVisibility());
        // Only PhotoView-named image views are collected, one per image page, so two images give
        // two views.
        List<ImageView> pages = imageViews(images.findViewById(R.id.vpIamge), new ArrayList<>());
        assertEquals(2, pages.size());
        awaitDrawables(pages);

        // media preview: an image page and a video page
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Activity media = open(ARouter.getInstance().build("/base/mediaPreview")
                .withStringArrayList("path", new ArrayList<>(Arrays.asList(icon, video.getPath())))
                .withStringArrayList("thumb", new ArrayList<>(Arrays.asList(icon, icon)))
                .withInt("index", 1));
        assertEquals("2/2", ((TextView) media.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup pager = media.findViewById(R.id.vpMedia);
        // Depth-first search; the first JzvdStd in the pager is taken as the video page's player.
        JzvdStd player = find(pager, JzvdStd.class);
        assertNotNull(player);
        assertEquals(video.getPath(), player.jzDataSource.getCurrentUrl());
        List<ImageView> photos = imageViews(pager, new ArrayList<>());
        // Of the two pages only the image page holds a PhotoView; the video page contributes the
        // player instead.
        assertEquals(1, photos.size());
        awaitDrawables(photos);

        // video page on Wi-Fi: given url and title, playback starts
        shadowOf((ConnectivityManager) from.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        String clip = icon.replace("icon/app_me_checked.png", "clip.mp4");
        Intent play = new Intent(from, VideoActivity.class)
                .putExtra("url", clip).putExtra("title", "巡检视频");
        Activity videoPage = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        JzvdStd jzvd = videoPage.findViewById(R.id.jzvd);
        assertEquals(clip, jzvd.jzDataSource.getCurrentUrl());
        assertEquals("巡检视频", jzvd.titleTextView.getText().toString());
        // STATE_PREPARING shows playback was requested; no video frames are needed for it.
        assertEquals(Jzvd.STATE_PREPARING, jzvd.state);
    }

    private Activity open(com.alibaba.android.arouter.facade.Postcard postcard) {
        Intent next = AppHost.navigate(from, postcard);
        // setup() drives the activity through create, start and resume, and idling the main looper
        // afterwards runs work the page posted, such as filling the pager.
        Activity page = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The routed Intent must name an explicit component; a class that cannot be loaded
            // fails the test with the cause attached.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Glide loads off the main thread and sets the drawable on it. */
    private static void awaitDrawables(List<ImageView> views) throws InterruptedException {
        // Up to 200 rounds with a 50 ms sleep, about 10 s in all; each round idles the main looper
        // so Glide's posted results can set drawables. An empty list returns on the first round.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (ImageView view : views) all &= view.getDrawable() != null;
            if (all) return;
            Thread.sleep(50);
        }
        // On timeout every view is asserted on its own, so the message names the one still without
        // a drawable.
        for (ImageView view : views) assertNotNull("no image in " + view, view.getDrawable());
    }

    private static List<ImageView> imageViews(View view, List<ImageView> found) {
        // Matches by class-name suffix rather than type, then recurses into every child, appending
        // to found, which is also the return value.
        if (view instanceof ImageView && view.getClass().getName().endsWith("PhotoView")) found.add((ImageView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) imageViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static <T> T find(View view, Class<T> type) {
        // Returns the first match in depth-first order, or null if no view in the tree is of that
        // type.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
