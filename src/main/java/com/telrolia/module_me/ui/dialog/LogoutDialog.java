/*
 * Bottom sheet that confirms logging out. Tapping logout shows the host activity's progress
 * indicator and registers this dialog as a callback on the push provider; the flow continues only
 * when that provider calls back. onTokenUpdate ends it with a failure toast, while onLogout
 * records a log entry on a worker thread and then, on the main thread, clears the account through
 * the account provider and restarts at the login screen in a new task. The host activity must be a
 * BaseActivity.
 */
package com.telrolia.module_me.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.dialog.fragment.BottomDialog;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.LoginLogUploader;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.telrolia.ecloudbase.iprovider.callback.ProviderCallback;
import com.telrolia.module_me.R;

public class LogoutDialog extends BottomDialog implements View.OnClickListener, ProviderCallback {

    /**
     * Bound to the main looper so work posted from the provider callbacks and from the worker
     * thread touches views on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.me_dialog_logout, null, false);
        bindClickListeners(root);
        return root;
    }

    private void bindClickListeners(View root) {
        View tvLogout = root.findViewById(R.id.tvLogout);
        tvLogout.setOnClickListener(this);
        View tvCancel = root.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLogout) {
            // A detached dialog has no host to show progress on, so the tap is ignored.
            if (getActivity() == null) return;
            ((BaseActivity) getActivity()).showProgress();
            IPushProvider pushProvider = (IPushProvider) ARouter.getInstance().build("/main/pushservice").navigation();
            // Nothing else happens here; the progress indicator stays up until onTokenUpdate or
            // onLogout hides it.
            pushProvider.addCallback(this);
        } else if (id == R.id.tvCancel) {
            dismiss();
        }
    }

    @Override
    public void onTokenUpdate(String error) {
        // Posted to the main thread; hides the progress indicator and shows a fixed failure
        // message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).hideProgress();
                Toast.makeText(AppHelper.getApplication(), AppHelper.getApplication().getString(R.string.me_logout_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;

                // The log is recorded on the executor before the session is cleared, so it holds
                // this account; its upload is not awaited.
                ThreadPoolHelper.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // A failure while recording is only printed, so logout still goes ahead.
                        try {
                            LoginLogUploader.getInstance().recordLogin(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only hiding progress needs the activity; the account logout and
                                // the jump to the login screen run even if the dialog has been
                                // detached.
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).hideProgress();
                                }
                                IAccountProvider provider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
                                if (provider != null) {
                                    provider.logout();
                                }
                                // NEW_TASK with CLEAR_TASK drops the existing task, so back cannot
                                // return to the logged-in screens.
                                ARouter.getInstance().build("/login/entry")
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        .navigation();
                            }
                        });
                    }
                });
            }
        });
    }
}
