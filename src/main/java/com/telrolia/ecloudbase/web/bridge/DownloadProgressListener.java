/*
 * Shows the download progress of an app package in a ProgressDialog on a weakly held
 * FragmentManager, and lets the user cancel the download. Each progress update creates the dialog
 * once, sets its percentage and shows it again. The final done update dismisses it. Cancelling
 * calls WebBridgeUtils.disposeDownload, which stops the shared download subscription, and then
 * closes the dialog.
 */
package com.telrolia.ecloudbase.web.bridge;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.telrolia.dialog.ProgressDialog;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.net.download.ProgressListener;

import java.lang.ref.WeakReference;

public class DownloadProgressListener implements ProgressListener {
    /**
     * Created on the first update that is not done and reused after that, so one dialog serves the
     * whole download.
     */
    private ProgressDialog progressDialog;
    /**
     * Held weakly so a running download does not keep the host's manager alive.
     */
    private WeakReference<FragmentManager> fragmentManagerRef;

    public DownloadProgressListener(FragmentManager fragmentManager) {
        if (null == fragmentManagerRef) {
            fragmentManagerRef = new WeakReference<>(fragmentManager);
        } else {
            FragmentManager reference = fragmentManagerRef.get();
            if (null == reference || reference != fragmentManager) {
                fragmentManagerRef = new WeakReference<>(fragmentManager);
            }
        }
    }

    @Override
    public void onProgress(long soFarBytes, long totalBytes, boolean done) {
        // Once the manager has been collected, every update, including the done one, neither shows
        // nor dismisses anything.
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (null != fragmentManager) {
            if (done) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
                return;
            }

            if (null == progressDialog) {
                progressDialog = new ProgressDialog();
            }

            // Percentage from 0 to 100. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
            // Multiplying in long before dividing keeps a partial download from rounding to 0. An
            // unknown or zero total gives 0.
            int currentProgress = totalBytes > 0 ? (int) (soFarBytes * 100 / totalBytes) : 0;
            // Title, texts and cancel listener are set again on every update, and showDialog is
            // called each time with the current manager.
            progressDialog.setTitle(AppHelper.getApplication().getString(R.string.base_app_downlaod)).
                    setProgress(currentProgress).
                    setProgressText(currentProgress + "%")
                    .setCancelText(AppHelper.getApplication().getString(R.string.base_cancel))
                    .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stops the download subscription before closing the dialog.
                                    WebBridgeUtils.disposeDownload();
                                    progressDialog.dismiss();
                                }
                            })
                    .showDialog(fragmentManager);
        }
    }
}
