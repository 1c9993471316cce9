/*
 * Callbacks SendPresenter uses to drive the send screen through compression, upload, the
 * missing-receiver prompt and the result.
 */
package com.telrolia.module_notification.send;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

public interface SendView extends BaseView2 {
    void showUploadProgress(int progress, boolean done);

    void showCompressing();

    void hideCompressing();

    void showNoReceivers();

    void onSendSuccess();

    void onSendFailed();
}
