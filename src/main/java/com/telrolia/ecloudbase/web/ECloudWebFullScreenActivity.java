/*
 * Shows a web page edge to edge with no toolbar. Before the layout is inflated, setFullScreen lets
 * content draw under the status bar. A WebContainerFragment is then fetched through ARouter and
 * added with the intent's "url" as its only argument. Unlike the toolbar screens, it registers no
 * extra JavaScript interfaces and leaves back presses to the default activity behaviour.
 */
package com.telrolia.ecloudbase.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;

@Route(path = "/base/webFullScreen")
public class ECloudWebFullScreenActivity extends BaseActivity {
    private WebContainerFragment webFragment;
    private String pageTitle;
    private String pageUrl;

    private void initViews() {
        loadWebFragment();
    }

    private void loadWebFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        webFragment = (WebContainerFragment) ARouter.getInstance()
                .build("/base/webcontainer")
                .navigation();
        Bundle argument = new Bundle();
        pageTitle = bundle.getString("title");
        pageUrl = bundle.getString("url");
        argument.putString("url", pageUrl);
        webFragment.setArguments(argument);
        transaction.add(R.id.flContainer, webFragment);
        transaction.commit();
    }

    /**
     * On Lollipop and newer, the layout flags extend content under the status bar and the
     * translucent flags are cleared. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
     * setStatusBarColor requires it, and the bar colour is then set to transparent. On KitKat only
     * the translucent-status flag is available, and earlier versions are left untouched.
     */
    public static void setFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // 让应用主题内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // 清除半透明状态栏和导航栏
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decorView.setSystemUiVisibility(option);
            activity // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                    .getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity //设置状态栏颜色为透明
                    .getWindow()
                    .setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = activity
                    .getWindow()
                    .getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are applied before setContentView inflates the layout.
        setFullScreen(this);
        setContentView(R.layout.base_activity_ecloudwebfullscreen);
        initViews();
        // Called after initViews, because the title and URL are read from the intent only while
        // the fragment is being loaded.
        recordModuleLog("webView", pageTitle, "/base/webFullScreen", pageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
