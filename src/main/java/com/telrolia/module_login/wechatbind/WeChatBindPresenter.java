/*
 * Runs the WeChat binding network calls for WeChatBindView on IO threads and delivers results on
 * the main thread. submitUnbind sends the repository's code request and submitBind sends the bind
 * request. A bound account is saved through the repository, then either logged in directly when it
 * has exactly one org or handed to the view to choose. Each subscription goes into disposables.
 * The SchedulerUtils transformer receives the view cast to AppCompatActivity, so the attached view
 * must be one.
 */
package com.telrolia.module_login.wechatbind;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.WeChatLogin;
import com.telrolia.module_login.auth.LoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WeChatBindPresenter extends BasePresenter2<WeChatBindView, WeChatBindRepository> {


    @Override
    protected WeChatBindRepository createModel() {
        return new WeChatBindRepository();
    }

    /**
     * Shows progress and hides it on both outcomes. A success reply calls onUnbindSuccess, a
     * failure reply toasts the server error text, and a thrown error is only logged.
     */
    public void submitUnbind(final String account) {
        view.showProgress();
        Disposable subscribeUnbind = model.unbindWeChat(account, AppConfig.appId).subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer((AppCompatActivity) this.view))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        view.hideProgress();
                        if (baseHttpBean.isSuccess()) {
                            view.onUnbindSuccess();
                        } else {
                            view.showToast(baseHttpBean.getError().getErrorText());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        throwable.printStackTrace();
                    }
                });

        disposables.add(subscribeUnbind);
    }

    /**
     * Requires success plus non-null data, and a data status of "0" still counts as failure. Every
     * failure path calls onBindFailed so the view re-enables its inputs; server failures also show
     * the error text in a dialog.
     */
    public void submitBind(final String account, String verifyCode, String openId, String wxCode) {

        Disposable subscribeBind = model.bindWeChat(account, verifyCode, openId, AppConfig.appId).subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer((AppCompatActivity) this.view))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeChatLogin>() {
                    @Override
                    public void accept(WeChatLogin weChatLogin) throws Exception {
                        if (weChatLogin.isSuccess() && weChatLogin.getData() != null) {
                            WeChatLogin.DataBean dataBean = weChatLogin.getData();
                            if ("0".equals(dataBean.getStatus())) {
                                view.onBindFailed();
                                view.showMsgDialog(weChatLogin.getError().getErrorText());
                                return;
                            }
                            String msg = AppHelper.getApplication().getString(
                                    R.string.login_bind_success_text);
                            view.showToast(msg);
                            handleBindData(dataBean);
                        } else {
                            view.onBindFailed();
                            view.showMsgDialog(weChatLogin.getError().getErrorText());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onBindFailed();
                        throwable.printStackTrace();
                    }
                });

        disposables.add(subscribeBind);
    }

    /**
     * Phone, org list and WeChat login type are saved before branching. With one org, its
     * isOpenTest flag is saved before loginWithOrg so later key lookups use that flag; with zero
     * or several orgs the view receives the list.
     */
    private void handleBindData(WeChatLogin.DataBean dataBean) {
        model.savePhone(dataBean.getPhoneNumber());
        model.saveOrgList(new Gson().toJson(dataBean.getOrg()));
        model.saveLoginType();
        if (dataBean.getOrg().size() == 1) {
            WeChatLogin.DataBean.OrgBean orgBean = dataBean.getOrg().get(0);
            model.saveOpenTest(orgBean.isOpenTest());
            loginWithOrg(dataBean.getPhoneNumber(), orgBean);
        } else {
            view.onBindSuccess(dataBean.getOrg(), dataBean.getPhoneNumber());
        }
    }

    private void loginWithOrg(final String account, WeChatLogin.DataBean.OrgBean orgBean) {
        view.showProgress();
        // Passes the org's apiUrl, pwdType, userPwd and sysId, plus its Gson JSON, to LoginManager
        // with the phone as the account.
        Disposable subscribeLogin = LoginManager.getInstance().login(orgBean.getApiUrl(), orgBean.getPwdType(),
                account, orgBean.getUserPwd(), orgBean.getSysId(), new Gson().toJson(orgBean),
                new LoginManager.LoginCallback() {
                    @Override
                    public void onFailure() {
                        view.hideProgress();
                        view.onBindFailed();
                    }

                    @Override
                    public void onSuccess(List<Login.DataBean> bodiesBean) {
                        view.hideProgress();
                        // Reads the list back from storage. handleBindData just saved a one-org
                        // list, so onBindSuccess routes to /main/entry.
                        view.onBindSuccess(model.getOrgList(), account);
                    }
                });

        disposables.add(subscribeLogin);
    }

    /**
     * Called by the view on bind success to store the policy-agreement flag.
     */
    public void agreePolicy() {
        model.saveAgreePolicy();
    }
}
