/*
 * Loads one department's members and sub-departments and turns them into a flat list of typed rows
 * for the view. loadContacts cancels any pending request and asks DepRepository for the data. It
 * converts the response with convertToItems and delivers the rows to DepView on the main thread,
 * then switches between the content and empty states. Each row is a map holding an integer "type"
 * and, for some rows, a "data" object.
 */
package com.telrolia.module_contacts.dep;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_contacts.api.bean.Contacts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门展示界面 Presenter
 */
public class DepPresenter extends BasePresenter2<DepView, DepRepository> {

    /**
     * The latest request started by loadContacts. A request still pending is cancelled when the
     * next one starts.
     */
    private Disposable disposable;

    /**
     * 将 Contacts 对象转换成列表数据
     * type 即所属 item 类型
     */
    private List<Map<String, Object>> convertToItems(Contacts flowObject) {

        // Row order: each user is a type 2 row, with a data-less type 6 row between consecutive
        // users. A type 3 row follows only when users exist. Each department is a type 4 row,
        // again with type 6 rows between them, and a type 5 row with the user count comes last.
        // Example: two users and one department give 2, 6, 2, 3, 4, 5, six rows in all.
        List<Map<String, Object>> contacts = new ArrayList<>();

        // When data is missing, or both lists are null or empty, nothing is added, and the empty
        // list makes loadContacts show the empty state.
        if (flowObject.getData() == null || ((flowObject.getData().getUsers() == null || flowObject
                .getData().getUsers().size() == 0) && (flowObject.getData().getDepartments() ==
                null || flowObject.getData().getDepartments().size() == 0))) {
            // 数据为空
        } else {
            // 成员列表
            List<Contacts.DataBean.UserBean> users = flowObject.getData().getUsers();
            if (users != null) {

                int size = flowObject.getData().getUsers().size();
                for (int i = 0; i < size; i++) {
                    Contacts.DataBean.UserBean item = flowObject.getData().getUsers().get(i);
                    // No type 6 row goes before the first entry, so n users produce 2n−1 rows.
                    if (i == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 2);
                        map.put("data", item);
                        contacts.add(map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 6);
                        contacts.add(map);

                        map = new HashMap<>();
                        map.put("type", 2);
                        map.put("data", item);
                        contacts.add(map);
                    }
                }
            }

            // 部门列表
            if (flowObject.getData().getDepartments() != null) {

                // The type 3 row is added only when user rows came before the departments.
                if (flowObject.getData().getUsers() != null && !flowObject.getData().getUsers()
                        .isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 3);
                    contacts.add(map);
                }

                int size = flowObject.getData().getDepartments().size();
                for (int i = 0; i < size; i++) {
                    Contacts.DataBean.DepartmentBean item = flowObject.getData().getDepartments()
                            .get(i);
                    if (i == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 4);
                        map.put("data", item);
                        contacts.add(map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 6);
                        contacts.add(map);

                        map = new HashMap<>();
                        map.put("type", 4);
                        map.put("data", item);
                        contacts.add(map);
                    }
                }
            }

            // 成员数量放在最后
            Map<String, Object> map = new HashMap<>();
            // The count row is appended whenever at least one list has entries, even when only
            // departments were returned.
            map.put("type", 5);
            map.put("data", flowObject.getData().getUserNum());
            contacts.add(map);
        }

        return contacts;
    }

    /**
     * 加载部门下的成员与子部门
     */
    public void loadContacts(String depId, boolean isRefresh) {

        // 已有请求未结束时取消该请求
        if (disposable != null && !disposable.isDisposed()) {
            // Disposing keeps an older response from reaching the view after a newer request has
            // started, so a late reply cannot overwrite fresher rows.
            disposable.dispose();
        }

        // A pull-to-refresh (isRefresh true) already shows the refresh layout's own indicator, so
        // the progress indicator is shown only for first loads and retries.
        if (!isRefresh) {
            view.showProgress();
        }

        disposable = model.fetchDepartments(depId)
                .subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .map(new Function<Contacts, List<Map<String, Object>>>() {
                    @Override
                    public List<Map<String, Object>> apply(Contacts flowObject) throws Exception {
                        return convertToItems(flowObject);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Map<String, Object>>>() {
                    @Override
                    public void accept(List<Map<String, Object>> itemList) throws Exception {

                        // This runs on the main thread because of observeOn. The rows are handed
                        // to the view before the empty/content switch, so an empty result also
                        // replaces the previously shown list.
                        view.hideProgress();
                        view.showContacts(itemList);

                        if (itemList.size() == 0) {
                            view.showEmpty();
                        } else {
                            view.showContent();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // showContacts is not called on failure, so the view's showEmpty is what
                        // ends a running pull-to-refresh in SubDepFragment.
                        throwable.printStackTrace();

                        view.hideProgress();
                        view.showEmpty();
                    }
                });

        // The field only lets the latest request be cancelled; adding it to disposables lets the
        // base presenter dispose it together with the others.
        disposables.add(disposable);
    }

    @Override
    protected DepRepository createModel() {
        return new DepRepository();
    }
}
