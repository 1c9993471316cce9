/*
 * Drives WeChat login after the client returns an auth code. loginByWeChatCode asks the server,
 * then either sends the view to account binding or stores the user and organization list and
 * continues. With exactly one organization it logs in there through LoginManager and opens the
 * main screen; otherwise the view opens organization choice. Subscriptions go into the inherited
 * disposables, and each callback hides progress before navigating or reporting an error.
 */
package com.telrolia.module_login.wxapi;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.WeChatLogin;
import com.telrolia.module_login.auth.LoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WXLoginPresenter extends BasePresenter2<WXLoginView, WXLoginModel> {
    @Override
    protected WXLoginModel createModel() {
        return new WXLoginModel();
    }

    public void loginByWeChatCode(String code) {
        // The view is cast to AppCompatActivity for SchedulerUtils.transformer, so this presenter
        // needs an activity view such as WXEntryActivity.
        Disposable disposable = model.requestWeChatLogin(code, AppConfig.appId)
                .subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer((AppCompatActivity) view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeChatLogin>() {
                    @Override
                    public void accept(WeChatLogin weChatLogin) throws Exception {
                        view.hideProgress();
                        WeChatLogin.DataBean data = weChatLogin.getData();
                        // The openid and the original auth code go to the bind screen.
                        if ("0".equals(data.getStatus())) {
                            // 未绑定
                            view.navigateToBind(data.getInfoData().getOpenid(), code);
                        } else {
                            chooseOrgAndLogin(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        // A throwable's message may be null; WXEntryActivity ignores the text
                        // anyway.
                        view.showError(throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Phone number, organization list as JSON and the WeChat login type are saved before
     * branching, so they are stored whichever branch follows.
     */
    private void chooseOrgAndLogin(WeChatLogin.DataBean data) {
        model.saveUser(data.getPhoneNumber());
        model.saveOrgList(new Gson().toJson(data.getOrg()));
        model.saveLoginType();

        // Zero organizations also fall to the else branch and open organization choice, as do two
        // or more.
        if (data.getOrg().size() == 1) {
            // 在唯一的机构登录
            WeChatLogin.DataBean.OrgBean orgBean = data.getOrg()
                    .get(0);
            model.saveOpenTest(orgBean.isOpenTest());
            loginWithOrg(data.getPhoneNumber(), orgBean);
        } else {
            // 有多个机构则跳转机构选择
            view.navigateToOrgChoice();
        }
    }

    /**
     * Logs in with the organization's api url, password type, stored password and system id,
     * passing the whole organization as JSON. Success opens the main screen. Failure reports an
     * empty error, which closes WXEntryActivity.
     */
    private void loginWithOrg(final String userName, final WeChatLogin.DataBean.OrgBean orgBean) {
        view.showProgress();
        Disposable disposable = LoginManager.getInstance()
                .login(orgBean.getApiUrl(), orgBean.getPwdType(), userName, orgBean.getUserPwd(),
                        orgBean.getSysId(), new Gson().toJson(orgBean), new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess(List<Login.DataBean> data) {
                                view.hideProgress();
                                view.navigateToMain();
                            }

                            @Override
                            public void onFailure() {
                                view.hideProgress();
                                view.showError("");
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * The view calls this just before moving on after a successful login.
     */
    public void agreePolicy() {
        model.saveAgreePolicy();
    }
}
