/*
 * Hosts the camera recording screen and only shows the recording view after the user grants
 * camera, microphone and storage access. On Android M and later, permissions are requested first
 * through AndPermission, and a grant leads to showRecordFragment, which places a CameraFragment
 * configured from the launching intent into the container. A denial opens a dialog that cannot be
 * cancelled. Its buttons either close the activity or open the system settings page, and returning
 * from settings re-checks the permissions and leads to the fragment or to the dialog again.
 * Immersive full-screen flags are set before the fragment appears and again on every onStart and
 * onResume.
 */
package com.telrolia.ecloudbase.record;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.camera.CameraFragment;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.util.AppUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * 录制界面，所用的Fragment为{@link CameraFragment}
 */
@Route(path = "/base/record")
public class RecordActivity extends BaseActivity {

    /**
     * Copies the intent extras into the fragment arguments. When the caller omits them, "state"
     * defaults to 259 and "recordDuration" to 15 * 1000 = 15000 ms, while a missing
     * "watermarkText" is passed on as null. The fragment is placed with replace rather than add,
     * so reaching this method a second time, for example after coming back from settings, swaps
     * out the existing camera fragment instead of stacking another one.
     */
    private void showRecordFragment() {
        hideSystemUi();
        Fragment cameraFrg = new CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", getIntent().getIntExtra("state", 259));
        bundle.putLong("recordDuration", getIntent().getLongExtra("recordDuration", 15 * 1000L));
        bundle.putString("watermarkText", getIntent().getStringExtra("watermarkText"));
        cameraFrg.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainer, cameraFrg);
        transaction.commit();
    }

    /**
     * On KitKat and newer, immersive-sticky mode is combined with hidden status and navigation
     * bars and with stable fullscreen layout flags, so content is laid out as if the bars were
     * absent. Older versions can only hide the status bar.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 申请相机 音频 存储权限
     */
    private void checkPermissionsThenRecord() {
        // A grant goes straight to the recording fragment. A denial builds the explanation text,
        // formatting the app name into the string resource twice, once for each argument passed.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showRecordFragment();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showPermissionDeniedDialog(String.format(getString(R.string.base_camera_audio_storage_permission_denied_tips), AppUtil.getAppName(getApplicationContext()), AppUtil.getAppName(getApplicationContext())));
                    }
                })
                .start();
    }

    /**
     * 再次申请权限
     */
    private void requestPermissionsAgain() {
        // Opens the app's page in system settings, and onComeback runs when the user returns. The
        // check there covers four permissions, adding READ_EXTERNAL_STORAGE to the three requested
        // at start. If any is missing, the denial dialog appears again, so the user can cycle
        // between the dialog and settings until access is granted or they cancel.
        AndPermission.with(this).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
                if (AndPermission.hasPermissions(RecordActivity.this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    showRecordFragment();
                } else {
                    showPermissionDeniedDialog(String.format(getString(R.string.base_camera_audio_storage_permission_denied_tips), AppUtil.getAppName(getApplicationContext()), AppUtil.getAppName(getApplicationContext())));
                }
            }
        }).start();
    }

    /**
     * 展示拒绝权限对话框
     */
    private void showPermissionDeniedDialog(String message) {
        // Both back and outside touches are disabled, so the user must pick a button. The first
        // button dismisses the dialog and finishes the activity. The second calls
        // requestPermissionsAgain to open settings, then dismisses the dialog.
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setCancelOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.setMessage(message)
                .setButtonTexts(getString(R.string.base_btn_text_denied_cancel), getString(R.string.base_btn_text_denied_setting))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermissionsAgain();
                        messageDialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_record);
        // Runtime permission requests exist only from Android M (API 23). Below that the fragment
        // is shown immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsThenRecord();
        } else {
            showRecordFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideSystemUi();
    }
}
