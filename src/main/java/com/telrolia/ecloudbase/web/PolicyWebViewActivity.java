/*
 * Shows a privacy-policy web page with a toolbar and an extra withdraw button. The page is loaded
 * into a WebContainerFragment obtained through ARouter, with the static jsInterfaces entries
 * injected as in the other web screens. The title uses the caller's "title" extra or the URL, and
 * back navigates the web history first. The withdraw button opens a confirmation dialog: cancel
 * only closes it, while confirm closes it and calls AppHelper.clearAppData.
 */
package com.telrolia.ecloudbase.web;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.dwebview.listener.LoadListener;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.widget.view.AlphaTextView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/base/policyWebView")
public class PolicyWebViewActivity extends BaseActivity implements LoadListener, View.OnClickListener {
    /**
     * Bridge classes keyed by JavaScript name. The map is static, shared across instances, and
     * emptied in onDestroy. Each value must be instantiable with newInstance.
     */
    private static final HashMap<String, Class<?>> jsInterfaces = new HashMap<>();
    private TextView titleView;
    private String customTitle = "";
    private WebContainerFragment webFragment;
    private String pageTitle;
    private String pageUrl;
    private AlphaTextView withdrawButton;
    /**
     * Created on the first withdraw click and reused afterwards, so its texts and listeners are
     * configured only once.
     */
    private MessageDialog withdrawDialog;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        titleView = toolbar.findViewById(R.id.tvTitle);
        if (getIntent().getExtras() != null) {
            // With extras but no "title", customTitle becomes null, which the isEmpty checks treat
            // as absent.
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
        // The withdraw button's listener is set here rather than in initToolbar, so this screen's
        // onClick handles four ids instead of three.
        withdrawButton = findViewById(R.id.btnWithdrawPolicy);
        withdrawButton.setOnClickListener(this);
        initToolbar();
        loadWebFragment();
    }

    private void loadWebFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The route string matches the @Route on WebContainerFragment, which is why the cast
        // holds.
        webFragment = (WebContainerFragment) ARouter.getInstance()
                .build("/base/webcontainer")
                .navigation();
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
        // The update is posted to the main thread so the title view is only changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back in page history when possible; otherwise the default back behaviour finishes
        // the activity.
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The R.id values are compared with an if chain; btnWithdrawPolicy is the branch specific
        // to this screen.
        int id = view.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.imgClose) {
            finish();
        } else if (id == R.id.imgRefresh) {
            if (webFragment != null)
                webFragment.reloadWeb();
        } else if (id == R.id.btnWithdrawPolicy) {
            showWithdrawDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_policy_web);
        initViews();
        // Logged after initViews has filled in pageTitle and pageUrl from the intent.
        recordModuleLog("webView", pageTitle, "/base/policyWebView", pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static map here also removes entries for any other open instance of this
        // screen.
        jsInterfaces.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 弹出撤销隐私协议提示框
     */
    private void showWithdrawDialog() {
        // The null check makes the dialog a lazy singleton per activity. dismissAllowingStateLoss
        // lets the buttons close it even after the activity state has been saved. Data clearing
        // runs only from the confirm button and only after the dismiss call.
        if (withdrawDialog == null) {
            withdrawDialog = new MessageDialog();
            withdrawDialog.setButtonTexts("取消", "确定")
                    .setMessage("您需同意我司隐私政策方可使用本软件中的产品和服务，若坚持撤销同意，将自动退出登录，清空相关数据并退出，下次启动生效。")
                    .setTitle("提示")
                    .setMessageColor(Color.RED)
                    .setButtonColors(Color.parseColor("#000000"), Color.RED)
                    .setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            withdrawDialog.dismissAllowingStateLoss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            withdrawDialog.dismissAllowingStateLoss();
                            AppHelper.clearAppData();
                        }
                    });
        }
        withdrawDialog.showDialog(getSupportFragmentManager());
    }
}
