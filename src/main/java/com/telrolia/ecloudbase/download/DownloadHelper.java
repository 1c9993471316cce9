/*
 * Downloads a URL either through the system DownloadManager or, when the downloads provider
 * package is disabled or can't be queried, by handing the URL to any activity that handles
 * ACTION_VIEW. download is the entry point: isDownloadManagerEnabled chooses the path, and
 * enqueueDownload builds the request. The file is saved under the app's external files Downloads
 * directory, with a name guessed from the URL.
 */
package com.telrolia.ecloudbase.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.telrolia.util.AppUtil;
import com.telrolia.util.FileUtil;

/**
 * Download helper
 */
public class DownloadHelper {

    /**
     * 判断系统下载管理器是否可用
     */
    private static boolean isDownloadManagerEnabled(Context context) {
        int state;
        try {
            PackageManager pm = context.getPackageManager();
            // This throws IllegalArgumentException when the package isn't installed, and any
            // exception here is treated as "not usable", which sends download to the ACTION_VIEW
            // path.
            state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // DEFAULT and ENABLED fall through to true. Only the three disabled states block the
        // DownloadManager path.
        switch (state) {
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
                return false;
            default:
                return true;
        }
    }
    /**
     * 下载文件
     */
    public static void download(Context context, String url) {
        if (isDownloadManagerEnabled(context)) {
            enqueueDownload(context, url);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 使用系统下载器下载文件
     */
    public static void enqueueDownload(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        // The name comes from the URL, the content disposition and the MIME type, so two URLs that
        // guess the same name share one destination path.
        String fileName = URLUtil.guessFileName(url, FileUtil.getContentDisposition(url), AppUtil.getMimeType(url));
        // The file is kept in app-specific external storage, not the public Downloads folder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id that enqueue returns is not kept, so nothing here can later query or
        // cancel the download.
        downloadManager.enqueue(request);
    }


}
