/*
 * Extends WebViewFragment and configures its WebView once the view exists. It creates a WebBridge
 * exposed to JavaScript as "ec", enables JavaScript and pinch zoom without on-screen controls,
 * chooses the cache mode from AccountInfo, and registers for EventBus. After that, the bridge
 * receives the fragment's activity results, hidden-state changes and resume notifications, plus
 * response bundles from EventBus events. jsBridge exists only after onViewCreated, so these
 * forwarding methods depend on the view having been created.
 */
package com.telrolia.ecloudbase.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.dwebview.fragment.WebViewFragment;
import com.telrolia.dwebview.wrapper.WebViewWrapper;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.event.EventData;
import com.telrolia.ecloudbase.web.bridge.WebBridge;
import com.telrolia.util.SpUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/base/webcontainer")
public class WebContainerFragment extends WebViewFragment {
    private WebBridge jsBridge;

    @Override
    public WebViewWrapper getWebViewWrapper() {
        return webViewWrapper;
    }

    // 将微信回调结果交给js桥处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnHandleMessage(EventData data) {
        // Only events keyed "wxRespMessageCode" are handled; any other key is ignored. The bundle
        // stored under "resp" is handed to the bridge's restoreState.
        if (data.getKey().equals("wxRespMessageCode")) {
            Bundle bundle = (Bundle) data.get("resp");
            jsBridge.restoreState(bundle);
        }
    }

    /**
     * 添加webView对javaBridge接口
     *
     * @param javaScriptBridge 接口实现类
     * @param webJsName        js对应的接口名
     */
    public void addJsInterface(Object javaScriptBridge, String webJsName) {
        // The activities in this package call this right after setArguments and before committing
        // the transaction that adds the fragment.
        webViewWrapper.getWebView().addJavascriptObject(javaScriptBridge, webJsName);
    }

    /**
     * 更新web界面
     */
    public void reloadWeb() {
        // The null check makes a refresh a no-op when the wrapper holds no web view.
        if (webViewWrapper.getWebView() != null)
            webViewWrapper.getWebView().reload();
    }

    /**
     * 隐藏缩放工具条
     */
    public void disableZoomControls(View webView) {
        try {
            // Reflection replaces WebView's private zoom controller with one whose controls are
            // GONE. Any failure, such as a missing field or refused access, is swallowed, and the
            // controls stay as they were.
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            field.set(webView, mZoomButtonsController);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the bridge receives the same request and
        // result codes.
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. The isRegistered check skips unregistering
        // when registration never took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden flag as given: true when the fragment becomes hidden, false when it
        // is shown again.
        jsBridge.onVisibilityChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible requires the fragment to be added, not hidden and attached, so resuming while
        // hidden sends the bridge nothing.
        if (isVisible()) {
            jsBridge.sendEmptyVisibleResult();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jsBridge = new WebBridge(this);
        // The developer flag comes from shared preferences under "isDeveloper" and defaults to
        // false. It decides whether WebView debugging is enabled.
        Boolean isDeveloper = (Boolean) SpUtils.get(AppHelper.getApplication(), "isDeveloper", false);
        setDebugEnabled(isDeveloper, false);
        webViewWrapper.getWebHorizenProgressBar().setColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.colorPrimary));
        webViewWrapper.getWebView().addJavascriptObject(jsBridge, "ec");
        webViewWrapper.getWebView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webViewWrapper.getWebView().getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        //支持手势缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //设置缓存模式
        int cacheMode = AccountInfo.getWebCacheMode() == 1 ? -1 /*(默认缓存策略)*/ : 2 /*(不使用缓存)*/;
        webSettings.setCacheMode(cacheMode);
        // 去掉缩放工具条
        disableZoomControls(webViewWrapper.getWebView());
        // Registration comes last, after jsBridge is created, so OnHandleMessage never sees a null
        // bridge.
        EventData.registerIfNeeded(this);
    }

}
