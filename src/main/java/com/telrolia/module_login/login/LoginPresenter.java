/*
 * Drives the login screen. Token, password and SMS login each send their request through the
 * repository, record which method was used and then pass the response to handleLoginResult.
 * handleLoginResult rejects server errors, empty org lists and any entry whose apiUrl isn't an
 * http or https URL. It then saves the list and either logs straight into a single org through
 * LoginManager or hands several orgs to the view. Repository results are observed on the main
 * thread, and the login subscriptions are added to the inherited disposables set.
 */
package com.telrolia.module_login.login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.auth.LoginManager;
import com.telrolia.util.AppUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

public class LoginPresenter extends BasePresenter2<LoginView, LoginRepository> {
    @Override
    protected LoginRepository createModel() {
        return new LoginRepository();
    }

    /**
     * 使用token获取机构信息
     *
     * @param token authorization
     */
    public void loginByToken(String token) {
        view.showProgress();
        // The cast requires the attached view to be an AppCompatActivity; any other LoginView
        // implementation throws ClassCastException here, and the same holds for the other login
        // requests.
        io.reactivex.disposables.Disposable disposable = model.loginByToken(token, AppConfig.appKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(SchedulerUtils.transformer((AppCompatActivity) view))
                .onTerminateDetach()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Login>() {
                    @Override
                    public void accept(Login loginResponse) throws Exception {
                        // Token login is the only login that shows progress, and both of its paths
                        // hide it before anything else runs.
                        view.hideProgress();
                        // The login type is recorded before the response is checked, so it is
                        // saved even when handleLoginResult then rejects the login.
                        model.saveLoginTypeOneKey();

                        handleLoginResult(loginResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        // A network or parsing error only reports failure, while a login refused
                        // by the server also shows the server's text in a dialog.
                        view.onLoginFailed();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 发送验证码
     *
     * @param phone 电话号码
     */
    public void sendVerifyCode(String phone) {
        view.showProgress();
        // Only a successful send notifies the view; a failed send just hides the progress
        // indicator without any callback.
        model.requestSmsCode(phone, AppConfig.appKey)
                .compose(SchedulerUtils.transformer((AppCompatActivity) view))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onTerminateDetach()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHttpBean>() {
                    @Override
                    public void accept(BaseHttpBean baseHttpBean) throws Exception {
                        view.onSendCodeSuccess();
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                    }
                });
    }

    /**
     * 是否使用测试环境
     *
     * @return true：测试环境，false：正式环境
     */
    public boolean isOpenTest() {
        return model.isOpenTest();
    }

    /**
     * 密码登录
     *
     * @param account  账号
     * @param password 密码
     */
    public void loginByPassword(final String account, String password) {
        io.reactivex.disposables.Disposable disposable = model.loginByPassword(account, password, AppConfig.appKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(SchedulerUtils.transformer((AppCompatActivity) view))
                .onTerminateDetach()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Login>() {

                    @Override
                    public void accept(Login loginResponse) throws Exception {
                        // Account and login type are stored before handleLoginResult runs, so they
                        // persist even if the server refuses the login or returns no organisation.
                        model.saveUser(account);
                        model.saveLoginTypePassword();

                        handleLoginResult(loginResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onLoginFailed();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 短信登录
     *
     * @param phone   电话号码
     * @param smsCode 短信验证码
     */
    public void loginBySms(final String phone, String smsCode) {
        io.reactivex.disposables.Disposable disposable = model.loginBySms(phone, AppConfig.appKey, smsCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(SchedulerUtils.transformer((AppCompatActivity) view))
                .onTerminateDetach()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Login>() {
                    @Override
                    public void accept(Login loginResponse) throws Exception {
                        // As with password login, the phone is stored before the response is
                        // checked.
                        model.saveUser(phone);
                        model.saveLoginTypeSms();

                        handleLoginResult(loginResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onLoginFailed();
                    }
                });
        disposables.add(disposable);
    }

    public boolean isPolicyAgreed() {
        return model.isPolicyAgreed();
    }

    /**
     * Only records that the policy was agreed; no login data is written here.
     */
    public void saveLoginInfo() {
        model.saveAgreePolicy();
    }

    public void clearUserInfo() {
        model.clear();
    }

    public void checkUpdate(final Context context){
        model.checkUpdate().subscribeOn(io.reactivex.schedulers.Schedulers.io()).onTerminateDetach().filter(new Predicate<UpdateInfo>() {
            @Override
            public boolean test(UpdateInfo updateInfo) throws Exception {
                // Passes only when the status is "success", the remote versionCode is strictly
                // greater than the installed one and no whitelist is set. For example, installed
                // 12 and remote 13 with an empty whitelist shows the dialog, while remote 12 or a
                // non-empty whitelist drops the item silently.
                return "success".equals(updateInfo.getStatu())
                        && updateInfo.getResult().getVersionCode() > AppUtil.getVersionCode(context)
                        && TextUtils.isEmpty(updateInfo.getResult().getWhiteList());
            }
        }).onTerminateDetach()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        view.showUpdateDialog(updateInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Update-check failures are only logged, and the user sees nothing.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The checks run in a fixed order, and each early return skips everything after it: a refused
     * login never reaches saving, and an invalid URL keeps the org list from being stored.
     */
    private void handleLoginResult(Login loginResponse) {
        // A refused login (wrong password or code) carries the server's message.
        if (!loginResponse.isSuccess() && loginResponse.getError() != null) {
            view.onLoginFailed();
            view.showMsgDialog(loginResponse.getError().getErrorText());
            return;
        }
        // This check is also reached by an unsuccessful response that has no error object; a null
        // or empty data list then ends in onNoOrganization.
        if (loginResponse.getData() == null || loginResponse.getData().size() == 0) {
            // 没有机构信息
            view.onNoOrganization();
            return;
        }

        // 检查所有apiUrl是否有效
        if (!isAllUrlsValid(loginResponse)) {
            // isAllUrlsValid has already told the view to log in again, so nothing is saved or
            // opened.
            return;
        }

        // 保存机构列表
        model.saveOrgList(new Gson().toJson(loginResponse.getData()));

        // 只有一个机构时直接登录
        if (loginResponse.getData().size() == 1) {
            // With exactly one org, a non-empty phone on that org replaces the stored account, and
            // its openTest flag is saved before logging into it directly.
            Login.DataBean userInfo = loginResponse.getData().get(0);
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                model.saveUser(userInfo.getPhone());
            }
            model.saveOpenTest(userInfo.isOpenTest());
            loginWithBean(userInfo);
        } else {
            // 显示机构列表
            view.onOrgListReceived(loginResponse.getData());
        }
    }

    private boolean isAllUrlsValid(Login loginResponse) {
        for (Login.DataBean data : loginResponse.getData()) {
            // api url是不是一个有效的网络地址
            if (!URLUtil.isNetworkUrl(data.getApiUrl())) {
                view.onReLoginRequired();
                return false;
            }
        }
        return true;
    }

    /**
     * 使用登录返回的单个用户信息登录
     */
    private void loginWithBean(final Login.DataBean userInfo) {
        // Logs in with the credentials carried in the response entry itself and passes the whole
        // entry serialized as JSON. On success the view receives the list saved earlier by
        // handleLoginResult, not the callback's orgList argument.
        io.reactivex.disposables.Disposable disposable = LoginManager.getInstance()
                .login(userInfo.getApiUrl(), userInfo.getPwdType(), userInfo.getPhone(), userInfo.getUserPwd(), userInfo.getSysId(), new Gson().toJson(userInfo), new LoginManager.LoginCallback() {

                    @Override
                    public void onFailure() {
                        view.onLoginFailed();
                    }

                    @Override
                    public void onSuccess(List<Login.DataBean> orgList) {
                        view.onOrgListReceived(model.getOrgList());
                    }
                });

        disposables.add(disposable);
    }

    /**
     * 获取登录界面填写的账号
     */
    public String getLoginAccount() {
        return model.getLoginUser();
    }
}
