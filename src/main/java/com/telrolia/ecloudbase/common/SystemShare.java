/*
 * Opens the system chooser so the user can send either some text or one local file to another app.
 * shareFile turns the path into a content URI through the given FileProvider authority and lets
 * the receiving app read it.
 */
package com.telrolia.ecloudbase.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.telrolia.util.AppUtil;

import java.io.File;

/**
 * 系统分享：通过系统分享面板分享文本或文件
 */
public class SystemShare {

    public static void shareText(Activity activity, String text) {
        // A null activity makes the call do nothing, and no chooser is shown.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the title to the system.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * @param authority 文件的 FileProvider authority
     * @param path      本地文件路径
     */
    public static void shareFile(Activity activity, String authority, String path) {
        if (activity == null) {
            return;
        }
        File file = new File(path);
        // FileProvider throws here when the file is outside the paths that the authority's
        // provider is set up to share.
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        String mimeType = AppUtil.getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // When no MIME type is found for the path, any app that accepts a stream can offer itself.
        intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
