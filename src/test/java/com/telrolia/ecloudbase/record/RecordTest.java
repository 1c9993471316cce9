/*
 * Takes a photo through the record page and checks the result it returns and the watermark drawn
 * on it. Two camera2 cameras are registered, and the CameraSensor shadow replaces
 * ImageCapture.takePicture so that a capture writes a grey JPEG. The test then routes to
 * /base/record with watermark JSON and presses the shutter with touch events on CaptureLayout. It
 * waits for the photo view, confirms, and reads the result intent and the saved file's pixels.
 * Permissions, external storage, cameras and providers are all set up before the activity is
 * built. NATIVE graphics mode gives real pixel data, which the JPEG encoding and the pixel checks
 * rely on.
 */
package com.telrolia.ecloudbase.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageCapture;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.camera.R;
import com.telrolia.camera.widget.CaptureLayout;

import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Executor;

/** /base/record takes a photo on Robolectric's camera, watermarks it and returns type and path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordTest.CameraSensor.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordTest {

    /**
     * Mid grey with red at 128, so the panel threshold (below 98) and the text threshold (above
     * 188) lie on either side of it.
     */
    private static final int GREY = Color.rgb(128, 128, 128);

    /**
     * Stand-in for the camera device only, at the ImageCapture.takePicture boundary: CameraX
     * initialises on Robolectric's camera2 (cameras below) and binds the fragment's use cases, but
     * that camera delivers no frames, so a capture writes a solid grey 640x480 JPEG to the requested
     * file and reports it saved on the given executor, as CameraX does.
     */
    @Implements(ImageCapture.class)
    public static class CameraSensor {
        /**
         * Robolectric calls this in place of the real method for every ImageCapture, so its
         * signature must match takePicture's file-options overload.
         */
        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                ImageCapture.OnImageSavedCallback callback) throws IOException {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(GREY);
            // The JPEG is written to the file the page asked for, so the path the page later
            // returns points at these bytes.
            try (FileOutputStream out = new FileOutputStream(options.getFile())) {
                frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The success callback goes through the caller's executor rather than being called
            // directly, so it runs wherever the page expects, for the main executor on a later
            // looper idle.
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
        }
    }

    @Test
    public void photoIsTakenWatermarkedAndReturned() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps the page from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the app an external directory; the returned path is later expected under
        // getExternalMediaDirs()[0].
        ShadowEnvironment.addExternalDir("sdcard");
        // Camera "0" faces back and "1" faces front, both described by addCamera.
        addCamera(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(app, "1", CameraCharacteristics.LENS_FACING_FRONT);
        AppHost.installProviders();

        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppHost.signIn(from);
        Intent next = AppHost.navigate(from, ARouter.getInstance().build("/base/record").withInt("state", 257).withLong("recordDuration", 10000L)
                .withString("watermarkText", "{\"type\":\"cover\",\"name\":\"巡检员\",\"lat\":30.5,\"lng\":114.3,\"address\":\"武汉市\"}"));
        Activity record = Robolectric.buildActivity(RecordActivity.class, next).setup().get();
        CaptureLayout layout = record.findViewById(R.id.captureLayout);
        // About 1 s of real time with the looper drained 20 times, so camera setup can finish
        // before the shutter is pressed.
        idleFor(20);

        // tap the shutter; the photo is saved, watermarked and shown
        View shutter = layout.getChildAt(1);
        // Centre of the shutter in the layout's coordinates, which is where the events are
        // dispatched.
        float x = shutter.getLeft() + shutter.getWidth() / 2f, y = shutter.getTop() + shutter.getHeight() / 2f;
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        // The main looper's clock moves 100 ms between press and release, so the press has a fixed
        // length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(layout, MotionEvent.ACTION_UP, x, y);
        View photo = record.findViewById(R.id.ivPhoto);
        // Polls for at most 100 rounds of about 50 ms until the photo view is shown.
        for (int i = 0; i < 100 && photo.getVisibility() != View.VISIBLE; i++) idleFor(1);
        assertEquals(View.VISIBLE, photo.getVisibility());

        // confirm: the page returns type 0 (photo) and the file's path
        layout.getChildAt(4).performClick();
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        Intent result = shadowOf(record).getResultIntent();
        assertEquals(0, result.getIntExtra("type", -1));
        String path = result.getStringExtra("path");
        // The path is the failure message, so a wrong location or extension shows in the report.
        assertTrue(path, path.startsWith(app.getExternalMediaDirs()[0].getPath()) && path.endsWith(".jpg"));

        // the watermark (a dark panel with white text: name, time, position, address) is drawn at
        // the photo's top-left corner; the rest of the grey photo is unchanged
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The watermark is inset by 12 dp; at density 1 that is 12 px. For a 640x480 photo, the
        // scan then covers x 12 to 212 and y 12 to 119.
        int inset = (int) (12 * app.getResources().getDisplayMetrics().density);
        int panel = 0, text = 0;
        for (int px = inset; px < saved.getWidth() / 3; px++) {
            for (int py = inset; py < saved.getHeight() / 4; py++) {
                int red = Color.red(saved.getPixel(px, py));
                // Red below 98 counts as dark panel, red above 188 as white text.
                if (red < Color.red(GREY) - 30) panel++;
                if (red > Color.red(GREY) + 60) text++;
            }
        }
        // At least 1000 panel pixels and 50 text pixels must be found in the corner region.
        assertTrue("panel " + panel + ", text " + text, panel > 1000 && text > 50);
        // A pixel 3 px in from the bottom-right corner must still be grey, outside the watermark.
        assertTrue(near(saved.getPixel(saved.getWidth() - 3, saved.getHeight() - 3), GREY));
    }

    private static boolean near(int pixel, int color) {
        // Only the red and blue channels are compared, each within 11 levels, which allows for
        // JPEG error; green is not checked.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 12 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 12;
    }

    private static void idleFor(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            // Each tick drains the main looper, then sleeps 50 ms of real time so background
            // threads can post more work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled once the view has handled
        // it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A camera as the platform's CameraManager describes it (Robolectric's camera service). */
    private static void addCamera(Context app, String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* HAL BLOB = JPEG */, new Size(320, 240))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(320, 240))
                .addOutputSize(ImageFormat.PRIVATE, new Size(320, 240)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
    }
}
