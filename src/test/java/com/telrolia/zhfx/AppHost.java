package com.telrolia.zhfx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.ui.dialog.UpdateDialog;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.auth.LoginManager;
import com.telrolia.module_login.login.LoginRepository;
import com.telrolia.util.BasePreference;
import com.telrolia.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * The host's part in tests: what Android does for the app and Robolectric leaves to the test, and
 * what a user does on screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * The app's process starts: Robolectric makes a new Application per test while the JVM's statics
     * keep the first one (ARouter, the settings store, the HTTP client) and what earlier tests left (the update
     * dialog's flag), so they start again on this one as in a new process; then the manifest's providers.
     */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
        try {
            Field store = SpUtils.class.getDeclaredField("STORE");
            store.setAccessible(true);
            ((BasePreference) store.get(null)).init(app);
            Field initializers = AppInitializer.class.getDeclaredField("sInstance"); // androidx.startup's, once per process
            initializers.setAccessible(true);
            initializers.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UpdateDialog.isShowing = false;
        ApiClient.getInstance().reset();
        installProviders();
        return app;
    }

    /** Android installs the manifest's providers (androidx.startup's initializers) at start. */
    public static void installProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telrolia.zhfx.androidx-startup");
    }

    /** module_login's route interceptor lets routes other than /login/entry through for a signed-in user. */
    public static void signIn(Activity from) {
        SpUtils.put(from, "login_user_selected_org", "{\"sysId\":\"org1\"}");
    }

    /**
     * The login state that the login screen and the organisation choice store, from the server on
     * 127.0.0.1: password login (LoginRepository), then the token and config of sysId (LoginManager).
     */
    public static void logIn(String phone, String password, String sysId) {
        LoginRepository repository = new LoginRepository();
        List<Login.DataBean> orgs = repository.loginByPassword(phone, password, AppConfig.appKey).blockingFirst().getData();
        repository.saveUser(phone);
        repository.saveOrgList(new Gson().toJson(orgs));
        AtomicReference<Boolean> done = new AtomicReference<>();
        for (Login.DataBean org : orgs) {
            if (org.getSysId().equals(sysId)) {
                LoginManager.getInstance().login(org.getApiUrl(), org.getPwdType(), phone, org.getUserPwd(), sysId,
                        new Gson().toJson(org), new LoginManager.LoginCallback() {
                            public void onSuccess(List<Login.DataBean> list) { done.set(true); }
                            public void onFailure() { done.set(false); }
                        });
            }
        }
        if (!Boolean.TRUE.equals(waitFor(done::get))) throw new AssertionError("login of " + phone + " into " + sysId + " failed");
    }

    /**
     * ARouter runs its interceptors on its executor, then starts the activity on the main thread:
     * the intent that the navigation started, or null.
     */
    public static Intent navigate(Activity from, Postcard postcard) {
        postcard.navigation(from);
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Android starts the activity that intent names (with the app's task: the intent, not the caller, decides). */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            return (A) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that from (or, with from null, the application) started, waiting up to 10 s. */
    public static Intent nextStarted(Activity from) {
        return waitFor(() -> from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The intent that started service, passing over the app's other service starts, waiting up to 10 s; null if none. */
    public static Intent startedService(Class<?> service) {
        return waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getName().equals(next.getComponent().getClassName())) return next;
            }
            return null;
        });
    }

    /** Runs the main thread until probe gives non-null (or true), up to 10 s. */
    public static <T> T waitFor(Supplier<T> probe) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = probe.get();
            if (found != null && !Boolean.FALSE.equals(found)) return found;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return probe.get();
    }

    /** The texts the user sees: the activity's window, then each dialog on top. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : roots(activity)) collect(root, texts, null);
        return texts;
    }

    /** The shown view whose text is text (in the window or a dialog), waiting for it up to 10 s. */
    public static View find(Activity activity, String text) {
        View found = waitFor(() -> {
            List<View> views = new ArrayList<>();
            for (View root : roots(activity)) collect(root, new ArrayList<>(), views);
            for (View view : views) if (text.equals(((TextView) view).getText().toString())) return view;
            return null;
        });
        if (found == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        return found;
    }

    /** The user types text into the field (an EditText, or a layout holding one). */
    public static void type(View field, String text) {
        EditText edit = field instanceof EditText ? (EditText) field : first(field, EditText.class);
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the view: a touch, on the view or the nearest clickable one around it that takes it. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, views);
        }
    }

    private static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
