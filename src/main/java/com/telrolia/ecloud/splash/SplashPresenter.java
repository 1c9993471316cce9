/*
 * Drives the splash sequence. startSplash waits at least two seconds while it fetches and saves
 * the organization config, then asks the view to navigate with the current login state.
 * checkLoginState sorts the stored token and refresh-token timestamps into three states off the
 * main thread, refreshes the token for one of them, and tells the view to open main or to log out.
 * Each subscription is added to disposables.
 */
package com.telrolia.ecloud.splash;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.common.AccountInfo;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.module_login.api.bean.OrgConfig;
import com.telrolia.module_login.service.LoginApi;
import com.telrolia.util.SpUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashPresenter extends BasePresenter2<SplashView, LoginSettings> {
    /**
     * Resolved once, when the presenter is built, and shared by the login checks below.
     */
    private final IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();

    @Override
    protected LoginSettings createModel() {
        return new LoginSettings();
    }

    private boolean isTestMode() {
        return (Boolean) SpUtils.get(AppHelper.getApplication(), "isOpenTest", false);
    }

    /**
     * 校验登录状态
     * <p>
     * 1.登录状态（是否登录）有效登录？跳转主页：跳转登录
     * 2.登录状态是否有效：是
     * 3.否：刷新Token？1.刷新成功：跳转主页 2.重新登录
     */
    public void checkLoginState() {
        // States: 0 logs out and opens login, 1 opens main directly, and 2 refreshes the token and
        // then opens main.
        io.reactivex.disposables.Disposable disposable = Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                Object accountTimestamp = model.getStoredValue("login_token_timestamp");
                Object refreshTokenTimestamp = model.getStoredValue("refreshToken_timestamp");
                long systemTimestamp = System.currentTimeMillis();

                // A valid login needs the stored timestamp to be at least 24 hours ahead of now.
                // Stored now+25h is 1h past that mark, giving state 1; stored now+23h falls
                // through to the refresh check.
                if (accountTimestamp == null) {
                    emitter.onNext(0); //未登录，去登录页
                } else if ((long) accountTimestamp - 24 * 60 * 60 * 1000 >= systemTimestamp) {
                    emitter.onNext(1); //已登录not24h，去主页
                } else {
                    // A refresh timestamp that is missing, 0, or still in the future gives state
                    // 2. Only one already in the past sends the user to login.
                    if (refreshTokenTimestamp == null || (long) refreshTokenTimestamp == 0 || (long) refreshTokenTimestamp > systemTimestamp) {
                        emitter.onNext(2); //登录过期，刷新Token，去主页
                    } else {
                        emitter.onNext(0); //登录过期，刷新Token过期，去登录页
                    }
                }
            }
        }, io.reactivex.BackpressureStrategy.DROP).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer state) throws Exception {
                        if (state == 2) {
                            // Runs on the computation thread before the state reaches the main
                            // thread. The refresh's outcome is not checked here, so state 2 opens
                            // main regardless.
                            accountProvider.refreshToken(null);
                        }
                        return state;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer state) throws Exception {
                        if (state == 0) {
                            view.logoutAndGoLogin();
                        } else if (state == 1 || state == 2) {
                            view.gotoMain();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in the chain logs the user out and opens login.
                        view.logoutAndGoLogin();
                        throwable.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Returns the cached configVersion for sysId from the key LoginSettings.saveOrgConfig writes.
     * It returns null when nothing is stored, the sysId has no entry, or the JSON does not parse.
     */
    public String getOrgConfigVersion(String sysId, boolean openTest) {
        String key = openTest ? "login_org_config" + "test" : "login_org_config";
        String orgConfig = SpUtils.get(AppHelper.getApplication(), key, "") + "";
        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(orgConfig)) {
            try {
                jsonObject = new JSONObject(orgConfig);
                JSONObject dataObject = jsonObject.optJSONObject(sysId);

                if (dataObject != null) {
                    return dataObject.optString("configVersion");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Flowable<OrgConfig> fetchOrgConfig() {
        // Starting from just("") defers the reads of sysId, test mode and cached version until
        // subscription, on the io scheduler.
        return Flowable.just("").flatMap(new Function<String, org.reactivestreams.Publisher<OrgConfig>>() {
            @Override
            public org.reactivestreams.Publisher<OrgConfig> apply(String s) throws Exception {
                String sysId = AccountInfo.getSysId();
                final boolean openTest = isTestMode();
                String configVersion = getOrgConfigVersion(sysId, openTest);

                // An empty sysId ends in an error. onErrorReturnItem below turns that error, and
                // any network failure, into an empty OrgConfig, so this stream never errors.
                if (TextUtils.isEmpty(sysId)) {
                    return Flowable.error(new Throwable("不需要获取配置"));
                }
                //service
                LoginApi loginApi = ApiClient.getInstance().createService(LoginApi.class);
                // A null configVersion is passed through when nothing is cached.
                return loginApi.fetchAppConfig(AppConfig.appId, sysId, configVersion, openTest);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorReturnItem(new OrgConfig());
    }

    public void startSplash() {
        // The zip pairs the first 2-second tick with the config result, so navigation waits for
        // whichever comes later. Config at 0.5s pairs at 2s; config at 2.5s pairs at 2.5s. If
        // nothing arrives within the 3-second timeout, the error consumer still navigates.
        // onTerminateDetach drops the chain's references on termination.
        io.reactivex.disposables.Disposable disposable = Flowable.interval(2L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .zipWith(fetchOrgConfig(), new io.reactivex.functions.BiFunction<Long, OrgConfig, Long>() {
                    @Override
                    public Long apply(Long aLong, OrgConfig orgConfig) throws Exception {
                        OrgConfig.DataBean dataBean = orgConfig.getData();
                        if (dataBean != null) {
                            // Saves only when the response carries data, keyed by the sysId the
                            // server returned.
                            model.saveOrgConfig(dataBean.getSysId(), new Gson().toJson(dataBean));
                        }
                        return aLong;
                    }
                })
                .timeout(3, TimeUnit.SECONDS)
                .onTerminateDetach()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        view.navigateNext(accountProvider.isLogin());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.navigateNext(accountProvider.isLogin());
                    }
                });

        disposables.add(disposable);
    }

    public boolean isPolicyAgreed() {
        return model.isAgreePolicy();
    }

    public void setPolicyAgreed(boolean agree) {
        model.setAgreePolicy(agree);
    }
}
