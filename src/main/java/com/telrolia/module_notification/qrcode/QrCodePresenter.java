package com.telrolia.module_notification.qrcode;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;

import d.a.g0.e_2;

public class QrCodePresenter extends BasePresenter2<QrCodeView, QrCodeModel> {
    @Override
    protected QrCodeModel createModel() {
        return new QrCodeModel();
    }

    /**
     * Progress is hidden on both the success path and the error path before the view is told the
     * outcome.
     */
    public void confirmLogin(String token) {
        mView.showProgress();
        d.a.e0.b_2 disposable = mModel.sendConfirm(token)
                .P(d.a.k0.a_2.b())
                .c(SchedulerUtils.transformer(AppHelper.getApplication()))
                .w(d.a.d0.b.a_2.a())
                .K(new e_2<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        mView.hideProgress();
                        if (baseHttpBean.isSuccess()) {
                            // Forwards the same token that was sent, not a value taken from the
                            // response.
                            mView.openConfirm(token);
                        } else {
                            mView.showScanError(baseHttpBean.getError().getErrorText());
                        }
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgress();
                        // The throwable's message can be null, and that null is passed on to
                        // showScanError as-is.
                        mView.showScanError(throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
        disposables.b(disposable);
    }
}
