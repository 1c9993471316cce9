// Part of the AndPermission 2.0.x stand-in (the library asks through a bridge activity of its own):
// a headless fragment that asks the platform for runtime permissions, or opens the app's settings
// page, and reports back to the PermissionRequest / Setting that added it, then removes itself.
package com.yanzhenjie.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class PermissionFragment extends Fragment {
    private static final String TAG = "com.yanzhenjie.permission.PermissionFragment";
    private static final int REQUEST_CODE = 0x5A1;

    private String[] permissions;
    private PermissionRequest request;
    private Intent settingIntent;
    private Setting setting;

    public PermissionFragment() {
    }

    /**
     * Only an added Fragment or a FragmentActivity yields a manager here, so any other Context
     * leads to no request at all, whereas the library asks through a bridge activity of its own,
     * which it can start from a plain Context.
     */
    static FragmentManager managerOf(Option option) {
        if (option.fragment != null) {
            return option.fragment.isAdded() ? option.fragment.getChildFragmentManager() : null;
        }
        if (option.context instanceof FragmentActivity) {
            return ((FragmentActivity) option.context).getSupportFragmentManager();
        }
        return null;
    }

    static void request(FragmentManager manager, String[] permissions, PermissionRequest request) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.request = request;
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    static void openSetting(FragmentManager manager, Intent intent, Setting setting) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.settingIntent = intent;
        fragment.setting = setting;
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (request != null) {
            requestPermissions(permissions, REQUEST_CODE);
        } else if (setting != null) {
            startActivityForResult(settingIntent, REQUEST_CODE);
        } else {
            // Recreated by the system without its caller: nobody waits for an answer.
            remove();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        PermissionRequest done = request;
        request = null;
        remove();
        done.onResult(requireContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_CODE || setting == null) {
            return;
        }
        Setting done = setting;
        setting = null;
        remove();
        done.onComeback();
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
