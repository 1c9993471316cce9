/*
 * Base activity that subclasses parameterize with a presenter type. It attaches with a font scale
 * of 1.0 and answers getResources from the application. Before super.onCreate it colors the status
 * bar and installs ThemeLayoutInflaterFactory when AppHelper holds a global theme color. Resume
 * and pause attach and detach a debug floating view while the stored "isDeveloper" flag is true,
 * and destroy passes on to the presenter. The toast, message-dialog and loading-dialog helpers do
 * nothing once the activity is finishing or destroyed.
 */
package com.telrolia.ecloudbase.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import com.telrolia.debuginfo.DebugFloatingView;
import com.telrolia.dialog.LoadingDialog;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.OperationLogUploader;
import com.telrolia.ecloudbase.mvp.presenter.Presenter;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.util.SpUtils;

public class BaseActivity<T extends Presenter> extends AppCompatActivity {
    private final DebugFloatingView debugInfoViewUtils = new DebugFloatingView();
    private LoadingDialog mLoadingDialog;

    protected T mPresenter;

    /**
     * 固定字体缩放比例为默认值
     *
     * @param newBase 基本的上下文
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        // The check is strictly greater than N, so from API 25 on fontScale is set to 1.0 on
        // newBase's configuration and the activity attaches to a context built from it; on N and
        // below newBase is attached unchanged and the system font size still applies.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = 1.0f;
            Context context = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Built on the first call and reused by showProgress and hideProgress; back-press and
     * outside-touch cancelling are off, so the dialog stays up until code dismisses it.
     */
    protected LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCancelOnTouchOutside(false);
        }
        return mLoadingDialog;
    }

    @Override
    public Resources getResources() {
        // Resources asked for through this activity come from the application, not from the
        // configuration context made in attachBaseContext.
        return AppHelper.getApplication().getResources();
    }

    public void hideProgress() {
        // Only a showing dialog is dismissed; dismissAllowingStateLoss lets it close even after
        // the activity's state has been saved.
        if (getLoadingDialog().isDialogShowing()) {
            getLoadingDialog().dismissAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String themeColor = AppHelper.getGlobalTheme();
        // Without a stored color, the status bar and inflation keep their defaults; a string
        // Color.parseColor cannot read throws IllegalArgumentException here. The factory is set
        // before super.onCreate so it becomes the inflater's factory in place of AppCompat's,
        // while still creating views through getDelegate().
        if (!TextUtils.isEmpty(themeColor)) {
            int color = Color.parseColor(themeColor);
            getWindow().setStatusBarColor(color);
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), new ThemeLayoutInflaterFactory(getDelegate(), color));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is read again on every resume and pause, so a change takes effect at the next
        // resume; attach and detach both use the one DebugFloatingView held by this activity.
        Boolean isDeveloper = (Boolean) SpUtils.get(AppHelper.getApplication(),
                "isDeveloper", false);
        if (isDeveloper) {
            debugInfoViewUtils.detachFromActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Boolean isDeveloper = (Boolean) SpUtils.get(AppHelper.getApplication(),
                "isDeveloper", false);
        if (isDeveloper) {
            debugInfoViewUtils.attachToActivity(this);
        }
    }

    /**
     * 记录各模块的日志
     */
    public void recordModuleLog(String module, String action, String detail, String remark) {

        // With module logging off nothing is recorded; otherwise recordOperation runs on the
        // shared thread pool, off the caller's thread.
        if(AccountInfo.isModuleLogEnabled()){
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    OperationLogUploader.getInstance().recordOperation(module, action, detail, remark);
                }
            });
        }

    }

    /**
     * 显示提示消息对话框
     *
     * @param msg 消息
     */
    public void showMsgDialog(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new MessageDialog().setMessage(msg).setButtonTexts(getString(R.string.base_ok)).showDialog(getSupportFragmentManager());
    }

    public void showProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        getLoadingDialog().showDialog(getSupportFragmentManager());
    }

    public void showToast(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
