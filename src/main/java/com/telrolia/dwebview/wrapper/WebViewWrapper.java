/*
 * Stacks a DWebView filling the frame with a HorizenProgressBar over its top edge; WebViewFragment
 * builds one per view, feeds the bar from onProgressChanged and reaches the page through
 * getWebView.
 */
package com.telrolia.dwebview.wrapper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrolia.dwebview.DWebView;
import com.telrolia.dwebview.widget.HorizenProgressBar;

/**
 * The page view: a {@link DWebView} filling the layout, with a loading bar across its top.
 */
public class WebViewWrapper extends FrameLayout {

    private final DWebView webView;
    private final HorizenProgressBar webHorizenProgressBar;

    public WebViewWrapper(Context context) {
        super(context);
        webView = new DWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the web view so the frame draws the bar on top of the page.
        webHorizenProgressBar = new HorizenProgressBar(context);
        // Two density-independent pixels rounded to the nearest pixel: density 3.0 gives 6.5, cast
        // to 6.
        int height = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        addView(webHorizenProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public DWebView getWebView() {
        return webView;
    }

    public HorizenProgressBar getWebHorizenProgressBar() {
        return webHorizenProgressBar;
    }
}
