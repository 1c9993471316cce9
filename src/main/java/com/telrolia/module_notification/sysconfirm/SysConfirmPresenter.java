/*
 * Runs the confirm and cancel login requests from SysConfirmModel and reports the confirm result
 * to SysConfirmView; cancel has no view callback.
 */
package com.telrolia.module_notification.sysconfirm;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SysConfirmPresenter extends BasePresenter2<SysConfirmView, SysConfirmModel> {

  /**
   * Fire-and-forget: the request runs on the io scheduler, the response is ignored and errors are
   * only logged, so the screen can close right away.
   */
  public void cancelLogin(String token) {
    model.cancelLoginRequest(token)
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  public void confirmLogin(final String token) {
    Disposable disposable = model.confirmLoginRequest(token)
        .subscribeOn(Schedulers.io())
        .compose(SchedulerUtils.<BaseHttpBean>transformer(AppHelper.getApplication()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseHttpBean>() {
          @Override
          public void accept(BaseHttpBean b) throws Exception {
            // A response whose isSuccess is false goes to showError with the server's error text,
            // and a thrown error goes there with its message, so the view handles both failures
            // through one path.
            if (b.isSuccess()) {
              view.onLoginSuccess(token);
            } else {
              view.showError(b.getError().getErrorText());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.showError(throwable.getMessage());
            throwable.printStackTrace();
          }
        });
    disposables.add(disposable);
  }

  @Override
  protected SysConfirmModel createModel() {
    return new SysConfirmModel();
  }
}
