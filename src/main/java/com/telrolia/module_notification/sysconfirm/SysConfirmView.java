/*
 * Callbacks through which the presenter reports a login confirmation outcome.
 */
package com.telrolia.module_notification.sysconfirm;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

public interface SysConfirmView extends BaseView2 {
  void showError(String error);

  void onLoginSuccess(String token);
}
