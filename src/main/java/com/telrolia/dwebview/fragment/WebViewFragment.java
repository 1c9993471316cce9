package com.telrolia.dwebview.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telrolia.dwebview.listener.LoadListener;
import com.telrolia.dwebview.wrapper.WebViewWrapper;

/**
 * Shows the page named by the argument "url" in a {@link WebViewWrapper}. A host activity that is a
 * {@link LoadListener} hears when a page starts loading (its url) and when its title arrives.
 */
public class WebViewFragment extends Fragment {

    protected WebViewWrapper webViewWrapper;
    private boolean urlLoaded;

    public WebViewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webViewWrapper = new WebViewWrapper(inflater.getContext());
        webViewWrapper.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadListener listener = loadListener();
                if (listener != null) {
                    listener.onLoadStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webViewWrapper.getWebView().injectBridgeScript();
            }
        });
        webViewWrapper.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webViewWrapper.getWebHorizenProgressBar().setProgress(newProgress);
                // Defined early so that scripts running during the load find the namespaces.
                if (newProgress > 25) {
                    webViewWrapper.getWebView().injectBridgeScript();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LoadListener listener = loadListener();
                if (listener != null) {
                    listener.onLoadEnd(title);
                }
            }
        });
        urlLoaded = false;
        return webViewWrapper;
    }

    /**
     * Loads the url once the subclass has set up the view in onViewCreated.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!urlLoaded) {
            urlLoaded = true;
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (!TextUtils.isEmpty(url)) {
                webViewWrapper.getWebView().loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webViewWrapper.getWebView().destroy();
    }

    public WebViewWrapper getWebViewWrapper() {
        return webViewWrapper;
    }

    public boolean canGoBack() {
        return webViewWrapper != null && webViewWrapper.getWebView().canGoBack();
    }

    public void goBack() {
        if (webViewWrapper != null) {
            webViewWrapper.getWebView().goBack();
        }
    }

    /**
     * @param recordCalls          record the page's calls into Java for the debug overlay
     * @param webContentsDebugging let Chrome DevTools inspect the app's pages
     */
    public void setDebugEnabled(boolean recordCalls, boolean webContentsDebugging) {
        webViewWrapper.getWebView().setRecordCalls(recordCalls);
        WebView.setWebContentsDebuggingEnabled(webContentsDebugging);
    }

    private LoadListener loadListener() {
        return getActivity() instanceof LoadListener ? (LoadListener) getActivity() : null;
    }
}
