/*
 * Listener for WebView page events: page start, with or without a favicon, page finish, and three
 * kinds of error. These cover request errors, HTTP error responses, and the older error form that
 * gives a code, a description and the failing URL.
 */
package com.telrolia.dwebview.listener;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface WebClientListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onPageStartedWithFavicon(String url, Bitmap favicon);

    void onReceivedRequestError(WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedError(int errorCode, String description,
                         String failingUrl);
}
