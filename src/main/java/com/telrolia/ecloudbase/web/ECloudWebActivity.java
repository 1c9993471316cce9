/*
 * Shows a web page under a toolbar. onCreate inflates the layout, wires the back, close and
 * refresh buttons, then obtains a WebContainerFragment through the ARouter path
 * "/base/webcontainer" and adds it with the intent's "url" as its only argument. Before the
 * fragment is committed, every class in the static jsInterfaces map is instantiated and exposed to
 * the page under its key. The title shows the caller's "title" extra when non-empty and the
 * loading URL otherwise, and onLoadEnd replaces it with the URL. Back walks the web history first
 * and leaves the activity only when none is left.
 */
package com.telrolia.ecloudbase.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dwebview.listener.LoadListener;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/base/web")
public class ECloudWebActivity extends BaseActivity implements LoadListener, View.OnClickListener {
    /**
     * Maps JavaScript object names to bridge classes. The map is static, so every instance of this
     * activity shares it, and onDestroy empties it. Each class needs a no-argument constructor
     * usable by newInstance. One that fails to instantiate is logged and skipped while the others
     * are still added.
     */
    private static final HashMap<String, Class<?>> jsInterfaces = new HashMap<>();
    private TextView titleView;
    private String customTitle = "";
    private WebContainerFragment webFragment;
    private String pageTitle;
    private String pageUrl;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        titleView = toolbar.findViewById(R.id.tvTitle);
        // customTitle stays "" without extras and becomes null when extras lack "title".
        // TextUtils.isEmpty treats both as empty, so the URL is shown instead.
        if (getIntent().getExtras() != null) {
            customTitle = getIntent().getExtras().getString("title");
        }
        if (!TextUtils.isEmpty(customTitle)) {
            titleView.setText(customTitle);
        }
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgClose).setOnClickListener(this);
        findViewById(R.id.imgRefresh).setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        initToolbar();
        loadWebFragment();
    }

    private void loadWebFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The route resolves to WebContainerFragment, whose class carries the matching @Route
        // path, which is why the cast holds.
        webFragment = (WebContainerFragment) ARouter.getInstance()
                .build("/base/webcontainer")
                .navigation();
        // Only the URL goes to the fragment. The title stays here for the toolbar and the log
        // entry.
        Bundle argument = new Bundle();
        pageTitle = bundle.getString("title");
        pageUrl = bundle.getString("url");
        argument.putString("url", pageUrl);
        webFragment.setArguments(argument);
        // 添加公共自定义的jsBridge
        for (Map.Entry<String, Class<?>> entry : jsInterfaces.entrySet()) {
            try {
                webFragment.addJsInterface(entry.getValue().newInstance(), entry.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        transaction.add(R.id.flContainer, webFragment);
        transaction.commit();
    }

    @Override
    public void onLoadStart(String url) {
        if (!TextUtils.isEmpty(customTitle)) {
            titleView.setText(customTitle);
        } else {
            titleView.setText(url);
        }
    }

    @Override
    public void onLoadEnd(final String url) {
        // The text change is posted to the UI thread so the view is touched only from the main
        // thread, whichever thread raises the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // webFragment is assigned during onCreate, so it is set before any back press arrives.
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.imgClose) {
            finish();
        } else if (id == R.id.imgRefresh) {
            if (webFragment != null)
                webFragment.reloadWeb();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_ecloudweb);
        initViews();
        // Must run after initViews, because pageTitle and pageUrl are assigned only inside
        // loadWebFragment and would still be null before it.
        recordModuleLog("webView", pageTitle, "/base/web", pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jsInterfaces.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
