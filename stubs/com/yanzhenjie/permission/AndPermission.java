// Stand-in for com.yanzhenjie.permission.AndPermission of AndPermission 2.0.x
// (com.yanzhenjie:permission, a JCenter artifact no registry serves here). Only the members the app
// calls: with(...).runtime().permission(...).onGranted(...).onDenied(...).start(),
// with(...).runtime().setting().onComeback(...).start() and hasPermissions. The permissions are
// asked for through the platform, from a headless fragment (PermissionFragment).
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public final class AndPermission {
    private AndPermission() {
    }

    public static Option with(Context context) {
        return new Option(context, null);
    }

    public static Option with(Fragment fragment) {
        return new Option(fragment.requireContext(), fragment);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
