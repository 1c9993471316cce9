/*
 * Screen that asks the user to confirm or cancel a system login identified by a token taken from
 * the launching intent; it passes the choice to SysConfirmPresenter and reacts to the result
 * through the SysConfirmView callbacks.
 */
package com.telrolia.module_notification.sysconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.error.ScanErrorActivity;
import com.telrolia.util.StatusBarUtil;

@Route(path = "/notification/confirm")
public class SysConfirmActivity extends BaseActivity<SysConfirmPresenter> implements SysConfirmView, View.OnClickListener {

  private String token;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarUtil.setTranslucent(this);
    setContentView(R.layout.notification_activity_confirm);
    // The presenter is created and attached before the listeners are bound, so any click finds
    // mPresenter set.
    mPresenter = new SysConfirmPresenter();
    mPresenter.attachView(this);
    bindClickListeners();
    initData();
  }

  private void initData() {
    Bundle extras = getIntent().getExtras();
    // A missing token extra gives an empty string, which is then sent unchanged in the confirm and
    // cancel requests.
    token = extras.getString("token", "");
  }

  private void confirmLogin() {
    // Success ends in onLoginSuccess and failure in showError.
    mPresenter.confirmLogin(token);
  }

  private void bindClickListeners() {
    findViewById(R.id.tvClose).setOnClickListener(this);
    findViewById(R.id.tvCancelLogin).setOnClickListener(this);
    findViewById(R.id.btnConfirm).setOnClickListener(this);
  }

  @Override
  public void showError(String errorMsg) {
    // Used both for a rejected response and for a failed request; this screen is finished so that
    // going back does not return to it.
    Intent intent = new Intent(this, ScanErrorActivity.class);
    intent.putExtra("errorContent", errorMsg);
    startActivity(intent);
    finish();
  }

  @Override
  public void onLoginSuccess(String token) {
    showToast("系统登录成功！");
    finish();
  }

  @Override
  public void onClick(View v) {
    // 处理点击事件
    int id = v.getId();
    if (id == R.id.btnConfirm) {
      confirmLogin();
    } else if (id == R.id.tvCancelLogin || id == R.id.tvClose) {
      // The cancel request is fired without waiting for its result, and the screen closes at once.
      mPresenter.cancelLogin(token);
      onBackPressed();
    }
  }

}
