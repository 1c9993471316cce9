/*
 * Sends the confirmation for a scanned qrcodeId through QrCodeModel and reports the outcome to
 * QrCodeView on the main thread, either as the confirm screen or as an error text.
 */
package com.telrolia.module_notification.qrcode;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;

import io.reactivex.functions.Consumer;

public class QrCodePresenter extends BasePresenter2<QrCodeView, QrCodeModel> {
    @Override
    protected QrCodeModel createModel() {
        return new QrCodeModel();
    }

    public void confirmLogin(String token) {
        // The progress indicator shown here is hidden in both result branches before any
        // navigation.
        view.showProgress();
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // view callbacks below run on the main thread.
        io.reactivex.disposables.Disposable disposable = model.sendConfirm(token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        view.hideProgress();
                        // A response with isSuccess() passes the same qrcodeId on to openConfirm;
                        // otherwise the server's error text goes to the scan-error screen.
                        if (baseHttpBean.isSuccess()) {
                            view.openConfirm(token);
                        } else {
                            view.showScanError(baseHttpBean.getError().getErrorText());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        // Network or parsing failures show the throwable's message on the error
                        // screen, and that message may be null.
                        view.showScanError(throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
        // The subscription is kept in the disposables collection inherited from BasePresenter2.
        disposables.add(disposable);
    }
}
