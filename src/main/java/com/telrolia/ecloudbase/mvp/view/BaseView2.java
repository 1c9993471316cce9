/*
 * Callbacks a presenter uses to show progress, toasts and message dialogs.
 */
package com.telrolia.ecloudbase.mvp.view;

/**
 * MVP base View.
 */
public interface BaseView2 {
    void showProgress();

    void hideProgress();

    void showToast(String message);

    void showMsgDialog(String message);
}
