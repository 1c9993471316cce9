/*
 * Feeds simulated GPS fixes through Robolectric's LocationManager into the app's LocationService
 * and checks what a registered listener receives. The service created here is handed out as the
 * binder for bindService, and then started with the intent LocationUtil made the app start. Each
 * fix advances the main looper past the location client's interval, injects a Location, and
 * returns the single new ValidAMapLocation the listener got. received records every callback, and
 * locationManager must be set before fix or simulate runs. The service's private mediaPlayer is
 * read by reflection to watch the weak-signal warning.
 */
package com.telrolia.inspectbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;

import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation;
import com.telrolia.inspectbase.service.LocationService;
import com.telrolia.inspectbase.util.LocationUtil;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private LocationManager locationManager;
    /**
     * Success and failure callbacks both append here, so fix counts any delivered point.
     */
    private final List<ValidAMapLocation> received = new ArrayList<>();

    @Test
    public void platformFixesReachTheListenersFilteredAWeakFixWarnsOnceAPausedListenerWaits() throws Exception {
        ECloudServer server = Inspection.startSignedIn();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            locationManager = app.getSystemService(LocationManager.class);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // the device's player plays the warning (0.2 s)
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
            // Android creates the service that LocationUtil binds, and starts it when asked to
            ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class);
            LocationService service = controller.create().get();
            // Binding LocationService now returns this instance's binder, so LocationUtil and the
            // test share one service.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, LocationService.class), service.onBind(new Intent()));

            LocationService.LocationPointListener listener = new LocationService.LocationPointListener() {
                public void onGetLocationPoint(ValidAMapLocation location) {
                    received.add(location);
                }

                public void onGetLocationPointFailed(ValidAMapLocation location) {
                    received.add(location);
                }
            };
            LocationUtil.INSTANCE.registerLocationListener(listener);
            LocationUtil.INSTANCE.startLocationService();
            Intent started = AppHost.startedService(LocationService.class); // the signed-in app's own services before it
            assertNotNull(started);
            // The service is started with the same intent the app sent.
            controller.withIntent(started).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());

            // a good fix is a trajectory point and the service's latest location
            ValidAMapLocation first = fix(22.29300, 111.92850, 10f);
            assertTrue(first.isValid());
            assertEquals(22.29300, LocationUtil.INSTANCE.getNowLocationPoint().getData().getLatitude(), 1e-9);
            // one 3 m further is handed on, marked not valid (closer than min_distance 5 m), and not kept as the latest
            assertFalse(fix(22.29303, 111.92850, 10f).isValid());
            // Same object: the near fix did not replace the latest location.
            assertSame(first.getData(), LocationUtil.INSTANCE.getNowLocationPoint().getData());

            // a weak GPS fix (accuracy 40 m) plays the warning once
            Thread.sleep(600);
            // This fix is about 11 m from the kept one (0.0001° of latitude), so it is valid
            // despite its 40 m accuracy.
            assertTrue(fix(22.29310, 111.92850, 40f).isValid());
            MediaPlayer player = player(service);
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            // One second of looper time is enough for the 200 ms warning to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());
            Thread.sleep(600);
            // A second weak fix leaves the player completed rather than started again, so the
            // warning sounded only once.
            assertTrue(fix(22.29318, 111.92850, 40f).isValid());
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());

            // a paused listener gets nothing until it is resumed
            LocationUtil.INSTANCE.pauseCollectForListener(listener);
            int count = received.size();
            Thread.sleep(600);
            // This uses simulate, not fix, because fix would assert that a callback arrived.
            simulate(22.29326, 111.92850, 10f);
            assertEquals(count, received.size());
            LocationUtil.INSTANCE.resumeCollectForListener(listener);
            Thread.sleep(600);
            // Once resumed, the listener receives the next fix unchanged.
            assertEquals(22.29334, fix(22.29334, 111.92850, 10f).getData().getLatitude(), 1e-9);
        } finally {
            server.stop();
        }
    }

    /** The platform reports a GPS fix; what the listener got for it. */
    private ValidAMapLocation fix(double lat, double lng, float accuracy) {
        int before = received.size();
        simulate(lat, lng, accuracy);
        // Exactly one callback must arrive for each simulated fix.
        assertEquals(before + 1, received.size());
        return received.get(before);
    }

    private void simulate(double lat, double lng, float accuracy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the client's interval is 5 s
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow hands the location to registered listeners, and idle runs whatever they post.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediaPlayer player(LocationService service) throws ReflectiveOperationException {
        // Looked up by field name, so renaming the service's field breaks this helper.
        Field field = LocationService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(service);
    }
}
