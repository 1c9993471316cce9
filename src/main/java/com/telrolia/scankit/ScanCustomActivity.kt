/*
 * Hosts CustomScanFragment in fmContainer and returns the scanned text to whoever started it.
 * onCreate styles the status bar, sets the layout, then asks for camera and storage permissions.
 * Granting both, or denying only storage, attaches the fragment, while a denied camera permission
 * opens a dialog offering to leave or go to app settings. The "showAlbum" and "scanColor" extras
 * are copied into the fragment's arguments, and a scan result ends the activity with RESULT_OK.
 */
package com.telrolia.scankit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.telrolia.dialog.MessageDialog
import com.telrolia.scankit.listener.OnScanListener
import com.telrolia.util.AppUtil
import com.telrolia.util.StatusBarUtil
import com.yanzhenjie.permission.AndPermission

/**
 * 自定义扫码界面
 */
class ScanCustomActivity : AppCompatActivity(), OnScanListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setTranslucent(this)
        setContentView(R.layout.activity_scan_custom)
        initViews()
        requestCameraPermission()
    }

    /**
     * 初始化View
     */
    private fun initViews() {

    }

    private fun requestCameraPermission() {
        AndPermission.with(this).runtime().permission(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).onGranted { permissions ->
            startScanFragment(permissions)
        }.onDenied { permissions ->
            if (permissions.contains(Manifest.permission.CAMERA)) {
                onPermissionDenied(permissions)
            } else {
                startScanFragment(permissions)
            }
        }.start()
    }

    private fun startScanFragment(permissions: MutableList<String>) {
        // After recreation the fragment manager restores the fragment but not its listener, so the
        // listener is reattached and no duplicate fragment is added.
        val restoredFragment =
            supportFragmentManager.findFragmentById(R.id.fmContainer) as? CustomScanFragment
        if (restoredFragment != null) {
            restoredFragment.setOnScanListener(this)
            return
        }
        val customScanFragment = CustomScanFragment()

        val bundle = Bundle()
        // A value is always put under both keys, so the fragment's own defaults never apply when
        // launched from here.
        bundle.putBoolean("showAlbum", intent.getBooleanExtra("showAlbum", true))
        bundle.putInt(
            "scanColor",
            intent.getIntExtra("scanColor", ContextCompat.getColor(baseContext, R.color.colorAccent))
        )
        customScanFragment.arguments = bundle
        customScanFragment.setOnScanListener(this)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fmContainer, customScanFragment, null)
            .commit()
    }

    private fun onPermissionDenied(denied: MutableList<String>) {
        showPermissionDeniedDialog()
    }

    private fun showPermissionDeniedDialog() {
        val permissionDeniedDialog = MessageDialog()
        val tips = getString(R.string.scankit_camera_permission_denied_tips)
        // The app name is supplied as both format arguments of the tip string.
        val message = String.format(tips, AppUtil.getAppName(this), AppUtil.getAppName(this))
        permissionDeniedDialog.setMessage(message)
            .setButtonTexts(
                getString(R.string.scankit_btn_text_denied_cancel),
                getString(R.string.scankit_btn_text_denied_setting)
            )
            .setButtonListeners({
                onDeniedCancelClick(permissionDeniedDialog, it)
            }, {
                onDeniedSettingClick(permissionDeniedDialog, it)
            })
            .showDialog(supportFragmentManager)
    }

    private fun onDeniedCancelClick(
        permissionDeniedDialog: MessageDialog,
        view: View
    ) {
        permissionDeniedDialog.dismiss()
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish()
    }

    private fun onDeniedSettingClick(
        permissionDeniedDialog: MessageDialog,
        view: View
    ) {
        permissionDeniedDialog.dismiss()
        // The activity stays open, and nothing in this class asks for the permission again on
        // return.
        AppUtil.openAppSettings(this)
    }

    override fun getResources(): Resources {
       // Resources are always taken from the application context instead of this activity's own.
       return applicationContext.resources
    }

    override fun onScanResult(result: String?) {
        // The caller reads the text under "code_content"; it may be null.
        val intent = Intent()
        intent.putExtra("code_content", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
