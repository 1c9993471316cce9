/*
 * Hosts the scan screen. On create it keeps the screen on and asks for camera permission; once
 * that is granted, it attaches a CustomScanFragment set up from the launching intent's extras. The
 * activity listens for the scan result and hands the decoded text back to its caller with
 * RESULT_OK. If permission is denied, a dialog offers either to close the screen or to open the
 * app's settings.
 */
package com.telrolia.zxingcode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telrolia.dialog.MessageDialog;
import com.telrolia.util.AppUtil;
import com.telrolia.util.StatusBarUtil;
import com.telrolia.scankit.CustomScanFragment;
import com.telrolia.scankit.listener.OnScanListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class CaptureActivity extends AppCompatActivity implements OnScanListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.zxingcode_activity_capture);
        // Permission is requested on every create, including after recreation, so the grant
        // callback must cope with a fragment the fragment manager has already restored.
        requestCameraPermission();
    }

    /**
     * 获取相机权限
     */
    private void requestCameraPermission() {
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fmContainer);
                // A restored scan fragment only needs the listener set again; adding a new one
                // here would stack a second fragment in fmContainer.
                if (restored instanceof CustomScanFragment) {
                    ((CustomScanFragment) restored).setOnScanListener(CaptureActivity.this);
                    return;
                }
                CustomScanFragment fragment = new CustomScanFragment();
                Bundle extras = new Bundle();
                // The album default of true matches the builder. The color falls back to the app's
                // accent color, not the builder's default, when the extra is absent.
                extras.putBoolean("showAlbum", getIntent().getBooleanExtra("showAlbum", true));
                extras.putInt("scanColor", getIntent().getIntExtra("scanColor", getResources().getColor(R.color.colorAccent)));
                fragment.setArguments(extras);
                fragment.setOnScanListener(CaptureActivity.this);
                getSupportFragmentManager().beginTransaction().add(R.id.fmContainer, fragment, null).commit();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                showPermissionDeniedDialog();
            }
        }).start();
    }

    /**
     * 权限错误弹窗
     */
    private void showPermissionDeniedDialog() {
        MessageDialog dialog = new MessageDialog();
        // The app name fills both placeholders in the format string.
        dialog.setMessage(String.format(getString(R.string.zxingcode_camera_permission_denied_tips),
                AppUtil.getAppName(this), AppUtil.getAppName(this)))
                .setButtonTexts(getString(R.string.zxingcode_btn_text_denied_cancel), getString(R.string.zxingcode_btn_text_denied_setting))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Cancel closes the screen without calling setResult, so the caller
                        // receives the default cancelled result.
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // This activity stays open, and permission is not asked again until the
                        // activity is created anew.
                        AppUtil.openAppSettings(getBaseContext());
                    }
                }).showDialog(getSupportFragmentManager());
    }

    @Override
    public void onScanResult(String code) {
        Intent intent = new Intent();
        // Callers read the scanned text from the result intent under the key code_content.
        intent.putExtra("code_content", code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
