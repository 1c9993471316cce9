/*
 * Starts CaptureActivity for a result from a fragment, copying the scan options into intent extras
 * under the same keys the activity reads.
 */
package com.telrolia.zxingcode;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * 功能：启动器
 * ========================================================================
 */
public class CaptureLauncher {

    /**
     * 启动扫码界面
     *
     * @param fragment 调用启动扫码界面的fragment
     * @param options  扫描配置
     */
    public static void startCapture(Fragment fragment, ScanOptions options, int requestCode) {
        // A null options falls back to the builder defaults: album button shown and the builder's
        // default frame color.
        if (options == null) {
            options = new ScanOptions.ScanOptionsBuilder().build();
        }
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        intent.putExtra("showAlbum", options.getShowAlbum());
        intent.putExtra("scanColor", options.getScanColor());
        // The result comes back to the fragment's onActivityResult with this requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
}
