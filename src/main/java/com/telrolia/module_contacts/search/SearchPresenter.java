/*
 * Drives the search screen through SearchView. It reads the contacts tab's search mode from
 * account config and runs searches through SearchModel, off the main thread with results delivered
 * on the main thread. Only one search request is tracked at a time: a new search or clearResults
 * disposes the previous one, and each outcome ends by hiding both loading indicators and then
 * showing either results or the error view.
 */
package com.telrolia.module_contacts.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_contacts.api.bean.Contacts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPresenter extends BasePresenter2<SearchView, SearchModel> {
    private final SearchRowConverter rowConverter = new SearchRowConverter();
    /**
     * The most recent search request. It is replaced on each search, so only the latest result
     * reaches the view.
     */
    private Disposable disposable;

    /**
     * createModel is the override that supplies this presenter's model instance.
     */
    @Override
    protected SearchModel createModel() {
        return new SearchModel();
    }

    /**
     * The config is JSON fetched from the account provider service. The first match on a
     * "mainPageTabs" entry whose "route" is "/contacts/entry" sets the mode: an empty or
     * "textChanged" "search" value selects live search, and anything else selects submit mode. A
     * missing array or any exception falls back to live search. If no entry matches, no mode is
     * set.
     */
    public void loadSearchMode() {
        try {
            //获得设置
            IAccountProvider accountService = (IAccountProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/accountservice").navigation();
            String config = accountService.getConfig();
            JSONObject jsonObject = new JSONObject(config);
            JSONArray mainPageTabs = jsonObject.optJSONArray("mainPageTabs");
            if (mainPageTabs == null) {
                view.setTextChangeMode();
                return;
            }
            JSONObject item;
            // Every matching entry is applied in order, so when several entries name the contacts
            // route, the last one decides.
            for (int i = 0; i < mainPageTabs.length(); i++) {
                item = mainPageTabs.optJSONObject(i);
                if (item != null) {
                    if ("/contacts/entry".equals(item.optString("route"))) {

                        Log.d("TAG", "找到通讯录配置:" + item);
                        String searchMode = item.optString("search");
                        if (TextUtils.isEmpty(searchMode) || "textChanged".equals(searchMode)) {
                            //实时搜索
                            view.setTextChangeMode();
                        } else {
                            //搜索按钮
                            view.setSubmitMode();
                        }
                    }
                }
            }
        } catch (Exception e) {
            //文字改变搜索
            view.setTextChangeMode();
        }
    }

    public void search(Context context, String type, String keyword, int currentPage, int searchMode) {
        // A still-running request has its indicators hidden and is disposed before the new one
        // starts, so its late result cannot overwrite the new search.
        if (disposable != null && !disposable.isDisposed()) {
            view.hideProgress();
            view.hideLoading();
            disposable.dispose();
        }
        // Submit mode (non-zero) uses the inherited progress display, and live mode uses the
        // activity's loading layout.
        if (searchMode != 0) {
            view.showProgress();
        } else {
            view.showLoading();
        }
        // onTerminateDetach drops references to the downstream consumers once the Single finishes,
        // so the completed chain does not keep the view reachable.
        disposable = model.searchDepartments(type, keyword, currentPage)
                .subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.<Contacts>transformer(context))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Contacts>() {
                    @Override
                    public void accept(Contacts contacts) throws Exception {
                        // Both null data and data with no users and no departments count as "no
                        // result" and show the error view.
                        Contacts.DataBean data = contacts.getData();
                        if (data == null) {
                            view.hideProgress();
                            view.hideLoading();
                            view.showError();
                        } else {
                            List<Contacts.DataBean.UserBean> users = data.getUsers();
                            List<Contacts.DataBean.DepartmentBean> departments = data.getDepartments();
                            if ((users == null || users.isEmpty()) && (departments == null || departments.isEmpty())) {
                                view.hideProgress();
                                view.hideLoading();
                                view.showError();
                            } else {
                                // On success the error is hidden before the results are drawn, and
                                // the indicators are removed last.
                                view.hideError();
                                view.showResult(contacts);
                                view.hideProgress();
                                view.hideLoading();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request, such as a network or parse error, ends the same way as
                        // an empty result: indicators hidden, error shown.
                        throwable.printStackTrace();
                        view.hideProgress();
                        view.hideLoading();
                        view.showError();
                    }
                });
        // Each request is also added to the inherited disposables collection.
        disposables.add(disposable);
    }

    /**
     * Disposes any pending search without checking its state, resets all indicators and the error
     * view, and passes an empty Contacts so the view hides both result sections.
     */
    public void clearResults() {
        if (disposable != null) {
            disposable.dispose();
        }
        view.hideProgress();
        view.hideError();
        view.hideLoading();
        view.showResult(new Contacts());
    }

}
