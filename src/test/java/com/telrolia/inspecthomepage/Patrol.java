package com.telrolia.inspecthomepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Issue;
import com.telrolia.inspectbase.service.LocationService;
import com.telrolia.inspectbase.util.ECloudConfig;
import com.telrolia.inspectbase.util.InspectDataBaseUtil;
import com.telrolia.inspecthomepage.view.activity.InspectHomePageActivity;
import com.telrolia.zhfx.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the device and the user do around the patrol pages in tests: the location service that
 * Android binds, the platform's location fixes, the permissions the user grants, the activities
 * Android starts (and destroys at the end, as leaving the app does).
 */
public final class Patrol {
    /** The patrol home's place in the seed: 东堤责任片区 lies around it. */
    public static final double LAT = 22.2928;
    public static final double LNG = 111.9281;

    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static ServiceController<LocationService> locationService;

    private Patrol() {
    }

    /** The user grants what the patrol pages ask; Android binds LocationService for LocationUtil. */
    public static void device(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationService = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                locationService.get().onBind(new Intent(app, LocationService.class)));
    }

    /** The platform reports a GPS fix, 10 m accurate. */
    public static void fix(Application app, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fixes along a walk, 5 s apart on the device's clock (the location client's interval) and far
     * enough apart in real time that the point filter's speed limit keeps them.
     */
    public static void walk(Application app, double[][] points) throws InterruptedException {
        for (double[] point : points) {
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            fix(app, point[0], point[1]);
        }
    }

    /** Android starts the activity the intent names, and keeps it to destroy at the end. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            ActivityController<A> controller = Robolectric.buildActivity(
                    (Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the main screen of the signed-in user of 市水务局 to the patrol home: the workbench's 河湖巡查 menu. */
    public static InspectHomePageActivity home(Application app) {
        Activity main = launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "河湖巡查"));
        Intent home = AppHost.nextStarted(main);
        assertEquals(InspectHomePageActivity.class.getName(), home.getComponent().getClassName());
        return launch(home);
    }

    /**
     * The patrol home of an inspection type, opened through its route with the type, as a module link
     * does (the web bridge's openModule): the workbench's menu passes no type.
     */
    public static InspectHomePageActivity home(Application app, String inspectType) {
        Activity main = launch(new Intent(app, MainActivity.class));
        Intent home = AppHost.navigate(main, ARouter.getInstance().build("/home/inspect").withString("inspectType", inspectType));
        assertEquals(InspectHomePageActivity.class.getName(), home.getComponent().getClassName());
        return launch(home);
    }

    /** The window laid out as on a 1080 x 1920 screen, so that lists bind their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The user of 市水务局 signs in (the login screen and organisation choice, as AppHost does them). */
    public static void logIn() {
        AppHost.logIn("13800000001", "Zhang@123", "310001");
    }

    /** An inspection record of the signed-in user on the device, of the type, started then, unfinished. */
    public static Inspect unfinished(String id, String type, long startTime) throws Exception {
        Inspect inspect = new Inspect();
        inspect.setId(id);
        inspect.setOrgId(ECloudConfig.INSTANCE.getSysId());
        inspect.setUserInfo(ECloudConfig.INSTANCE.getUserInfo());
        inspect.setInspectType(type);
        inspect.setTaskName("东堤责任片区");
        inspect.setInspectDuration("00:10:00");
        inspect.setStartTime(startTime);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> InspectDataBaseUtil.INSTANCE.getInspectRepository().insertInspect(inspect, c));
        return inspect;
    }

    /** The device's record of the inspection now. */
    public static Inspect record(String id) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> InspectDataBaseUtil.INSTANCE.getInspectRepository().getInspectByLocalInspectId(id, c));
    }

    /** An issue the report page stored for the inspection, at the position, of the report type. */
    public static Issue issue(String id, String localInspectId, double lat, double lng, int reportType) throws Exception {
        String position = "{\"valid\":true,\"lttd\":" + lat + ",\"lgtd\":" + lng + "}";
        Issue issue = new Issue(id, localInspectId, position, System.currentTimeMillis(), "{}", null, reportType, 0, false);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> InspectDataBaseUtil.INSTANCE.getIssueRepository().insertIssue(issue, c));
        return issue;
    }

    /** The user holds the view pressed for ms. */
    public static void longPress(View view, long ms) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of that class that activity started for a result (earlier starts passed over). */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<? extends Activity> page) {
        ShadowActivity.IntentForResult found = AppHost.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            return next == null || page.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
        });
        if (found == null) throw new AssertionError("no " + page.getSimpleName() + " started for a result");
        return found;
    }

    /** The user taps the button with text in the dialog shown over activity. */
    public static void dialogButton(FragmentActivity activity, String text) {
        View button = AppHost.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    View found = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                    if (found != null) return found;
                }
            }
            return null;
        });
        if (button == null) throw new AssertionError("no dialog button " + text + ": " + AppHost.texts(activity));
        AppHost.tap(button);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity comes back to the front (Android pauses and resumes it around a page on top). */
    public static void resume(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) controller.pause().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android destroys the activity (the user leaves it, or the system reclaims it). */
    public static void destroy(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity && !activity.isDestroyed()) controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's inspection records start empty. */
    public static void clearRecords() throws Exception {
        Thread clear = new Thread(() -> InspectDataBaseUtil.INSTANCE.getInspectDatabase().clearAllTables());
        clear.start();
        clear.join();
    }

    /** Leaving the app: Android destroys what it started, last first, and the location service. */
    public static void end() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
        if (locationService != null) locationService.destroy();
        locationService = null;
        shadowOf(Looper.getMainLooper()).idle();
    }
}
