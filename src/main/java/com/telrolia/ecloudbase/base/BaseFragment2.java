/*
 * Fragment counterpart of BaseActivity: it holds an optional presenter released in onDestroyView
 * and reports page start and end to analytics under the concrete class name on resume and pause.
 * It offers toast, message-dialog and loading-dialog helpers that return early when no activity is
 * attached, and its dialogs go through the child fragment manager.
 */
package com.telrolia.ecloudbase.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telrolia.dialog.LoadingDialog;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.ecloudbase.mvp.presenter.Presenter;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment2<T extends Presenter> extends Fragment {
    private LoadingDialog mLoadingDialog;
    protected T mPresenter;

    /**
     * Built on first use and reused; unlike the activity's dialog, no cancel settings are changed
     * here.
     */
    protected LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        return mLoadingDialog;
    }

    public void hideProgress() {
        getLoadingDialog().dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released with the view, which can happen before the fragment itself is
        // destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * 显示提示消息对话框
     *
     * @param msg 消息
     */
    public void showMsgDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        new MessageDialog().setMessage(msg).setButtonTexts("确定").showDialog(getChildFragmentManager());
    }


    public void showProgress() {
        if (getActivity() == null) {
            return;
        }
        getLoadingDialog().showDialog(getChildFragmentManager());
    }


    public void showToast(String msg) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
