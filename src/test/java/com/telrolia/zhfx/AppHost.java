package com.telrolia.zhfx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.telrolia.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;

/**
 * The host's part in tests: what Android does for the app and Robolectric leaves to the test.
 */
public final class AppHost {

    private AppHost() {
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
     * ARouter runs its interceptors on its executor, then starts the activity on the main thread:
     * the intent that the navigation started, or null.
     */
    public static Intent navigate(Activity from, Postcard postcard) {
        postcard.navigation(from);
        return nextStarted(from);
    }

    /** The next activity that context started, once ARouter has let a navigation through; or null. */
    public static Intent nextStarted(Context context) {
        ShadowContextWrapper shadow = Shadow.extract(context);
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadow.getNextStartedActivity();
        }
        return next;
    }
}
