// Stand-in for com.yanzhenjie.permission.Setting of AndPermission 2.0.x (com.yanzhenjie:permission,
// a JCenter artifact no registry serves here): runtime().setting() opens this app's page in the
// system settings; onComeback's action runs when the user returns from it.
package com.yanzhenjie.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

public final class Setting {
    public interface Action {
        void onAction();
    }

    private final Option option;
    private Action comeback;

    Setting(Option option) {
        this.option = option;
    }

    public Setting onComeback(Action comeback) {
        this.comeback = comeback;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", option.context.getPackageName(), null));
        FragmentManager manager = PermissionFragment.managerOf(option);
        if (manager == null || manager.isDestroyed()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            option.context.startActivity(intent);
            return;
        }
        PermissionFragment.openSetting(manager, intent, this);
    }

    void onComeback() {
        if (comeback != null) {
            comeback.onAction();
        }
    }
}
