/*
 * Loads the cached org list and current org for OrgChoiceView and logs into the org the user
 * picks. loadOrgs reads both values from OrgCache on an io thread and delivers them together in
 * one OrgListResult on the main thread. selectOrg stores the org's phone and environment flag,
 * hands its credentials to LoginManager and moves to the main screen on success.
 */
package com.telrolia.module_login.orgchoice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.auth.LoginManager;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

/**
 * 机构选择Presenter
 */

public class OrgChoicePresenter extends BasePresenter2<OrgChoiceView, OrgCache> {
    @Override
    protected OrgCache createModel() {
        return new OrgCache();
    }

    /**
     * 加载机构数据
     */
    public void loadOrgs() {
        io.reactivex.disposables.Disposable disposable =
                Flowable.create(new FlowableOnSubscribe<OrgListResult>() {
                    @Override
                    public void subscribe(FlowableEmitter<OrgListResult> e) throws Exception {
                        // Both reads happen inside one emission, so the view gets the list and the
                        // selection as a pair; getSelectedOrg depends on the stored isOpenTest
                        // flag.
                        OrgListResult orgListResult = new OrgListResult();
                        orgListResult.orgs = model.getOrgList();
                        orgListResult.selectedOrg = model.getSelectedOrg();
                        e.onNext(orgListResult);
                    }
                }, io.reactivex.BackpressureStrategy.DROP)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<OrgListResult>() {
                            @Override
                            public void accept(OrgListResult orgListResult) throws Exception {
                                view.showOrgList(orgListResult.orgs, orgListResult.selectedOrg);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
        disposables.add(disposable);

    }

    /**
     * 选择机构
     *
     * @param org 机构信息
     */
    public void selectOrg(Org.DataBean org) {
        view.showProgress();
        // An empty phone leaves the stored login user unchanged.
        if (!TextUtils.isEmpty(org.getPhone())) {
            model.saveLoginUser(org.getPhone());
        }
        // Written before the login starts, which also switches the key that getSelectedOrg reads
        // afterwards.
        model.setOpenTest(org.isOpenTest());

        io.reactivex.disposables.Disposable disposable = LoginManager.getInstance().login(
                org.getApiUrl(),
                org.getPwdType(),
                org.getPhone(),
                org.getUserPwd(),
                org.getSysId(),
                new Gson().toJson(org),
                new LoginManager.LoginCallback() {
                    @Override
                    public void onFailure() {
                        // On failure the user stays on the list, and this presenter shows no
                        // message.
                        view.hideProgress();
                    }

                    @Override
                    public void onSuccess(List<Login.DataBean> orgList) {
                        view.hideProgress();
                        // Progress is hidden before leaving, because navigateToMain finishes this
                        // screen.
                        view.navigateToMain();
                    }
                });
        disposables.add(disposable);

    }

    /**
     * Pairs the two cache reads so they travel through the Flowable as a single item.
     */
    class OrgListResult {
        List<Org.DataBean> orgs;
        Org.DataBean selectedOrg;
    }
}
