/*
 * Hands a web page's file chooser request, with its result callback and chooser options, to the
 * host.
 */
package com.telrolia.dwebview.listener;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface FileChooserListener {

    void onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);
}
