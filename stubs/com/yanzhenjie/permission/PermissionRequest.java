// Stand-in for AndPermission 2.0.x's PermissionRequest (com.yanzhenjie.permission.runtime in the
// library; callers only chain through it, so it lives beside AndPermission here).
// start() calls onGranted with all permissions when every one is granted, else asks the user
// through the platform (from a headless fragment of the activity or fragment given to with())
// and calls onGranted, or onDenied with the ones still denied. Callbacks run on the main thread.
// A plain Context (no activity) cannot ask: it gets onDenied for what is not granted.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest {
    private final Option option;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Option option, String[] permissions) {
        this.option = option;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startOnMain();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startOnMain();
                }
            });
        }
    }

    private void startOnMain() {
        List<String> missing = deniedOf(option.context, permissions);
        if (missing.isEmpty()) {
            deliver(new ArrayList<>(Arrays.asList(permissions)), missing);
            return;
        }
        FragmentManager manager = PermissionFragment.managerOf(option);
        if (manager == null || manager.isDestroyed()) {
            deliver(new ArrayList<>(Arrays.asList(permissions)), missing);
            return;
        }
        PermissionFragment.request(manager, permissions, this);
    }

    /** Called with the platform's answer (or at once when nothing had to be asked). */
    void onResult(Context context) {
        deliver(new ArrayList<>(Arrays.asList(permissions)), deniedOf(context, permissions));
    }

    private void deliver(List<String> all, List<String> missing) {
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(all);
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    static List<String> deniedOf(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
