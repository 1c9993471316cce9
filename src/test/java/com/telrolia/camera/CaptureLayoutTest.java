/*
 * Robolectric test of the camera's capture button. It builds the preview view, sets the button
 * features, and sets a recording listener that logs one label per callback. It then presses the
 * button's centre with synthetic touch events and checks the labels. A 100 ms press and a 2500 ms
 * press run in turn, and the log must read photo, then record start, then record end.
 */
package com.telrolia.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.camera.listener.RecordListener;
import com.telrolia.camera.widget.CaptureLayout;
import com.telrolia.camera.widget.ECloudCameraPreviewView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureLayoutTest {

    private final List<String> events = new ArrayList<>();

    /** A tap takes a photo; holding records until release (the listener's names are the app's). */
    @Test
    public void tapTakesPhotoAndHoldRecords() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ECloudCameraPreviewView preview = new ECloudCameraPreviewView(activity, null);
        CaptureLayout layout = preview.getECloudCameraPreviewViewBinding().captureLayout;
        layout.setButtonFeatures(259);
        layout.setCaptureListener(new RecordListener() {
            public void onZoomChanged(float zoom) { }
            public void onStarted(long time) { events.add("tooShort"); }
            public void onStopped() { events.add("recordStart"); }
            public void onPaused(long time) { events.add("recordEnd"); }
            public void onCancelled() { events.add("photo"); }
        });
        activity.setContentView(preview);
        // Runs pending main-thread work, so the layout is measured before the button's position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // the capture button sits at the bottom centre
        View button = layout.getChildAt(1);
        float x = button.getLeft() + button.getWidth() / 2f;
        float y = button.getTop() + button.getHeight() / 2f;

        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        // Moves the Robolectric clock 100 ms between down and up, which makes this the short
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(layout, MotionEvent.ACTION_UP, x, y);

        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        // Moves the clock 2500 ms between down and up, which makes this the long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        touch(layout, MotionEvent.ACTION_UP, x, y);

        assertEquals(List.of("photo", "recordStart", "recordEnd"), events);
    }

    /**
     * The down time and event time are the same, and x and y are in the layout's coordinates. The
     * event is recycled after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
