/*
 * Loads one department's contacts and turns them into the row maps the adapter expects.
 * loadContacts cancels any unfinished request and shows progress. It then fetches through the
 * model, converts the response with buildItems, and on the main thread hands the rows to the view
 * and picks the content or empty state. getCurrentDepId and getCurrentUserId pass through the
 * model's reads of the signed-in account.
 */
package com.telrolia.module_contacts.choice;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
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

public class ContactsChoicePresenter extends BasePresenter2<ContactsChoiceView, ContactsChoiceModel> {

    private Disposable disposable;

    /**
     * Builds user rows (type 2) separated by dividers (type 6). If there are departments, a spacer
     * (type 3) follows, then department rows (type 4), also separated by dividers. The list always
     * ends with a count row (type 5) holding getUserNum, or 0 when there is no data. For example,
     * two users and one department give user, divider, user, spacer, department, count: six rows.
     */
    private List<Map<String, Object>> buildItems(Contacts contacts) {
        List<Map<String, Object>> itemArray = new ArrayList<>();

        if (contacts.getData() != null) {
            if (contacts.getData().getUsers() != null) {
                int userNum = contacts.getData().getUsers().size();

                Contacts.DataBean.UserBean tmpUser = null;

                for (int i = 0; i < userNum; i++) {
                    tmpUser = contacts.getData().getUsers().get(i);

                    // The first row of each block gets no divider before it; each later row gets
                    // one.
                    if (i == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 2);
                        map.put("data", tmpUser);

                        itemArray.add(map);
                    } else {
                        Map<String, Object> line = new HashMap<>();
                        line.put("type", 6);
                        itemArray.add(line);

                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 2);
                        map.put("data", tmpUser);

                        itemArray.add(map);
                    }
                }
            }

            if (contacts.getData().getDepartments() != null) {
                if (contacts.getData().getDepartments().size() > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 3);
                    itemArray.add(map);

                    int departNum = contacts.getData().getDepartments().size();
                    Contacts.DataBean.DepartmentBean tmpDep = null;

                    for (int i = 0; i < departNum; i++) {
                        tmpDep = contacts.getData().getDepartments().get(i);

                        if (i == 0) {
                            Map<String, Object> depRow = new HashMap<>();
                            depRow.put("type", 4);
                            depRow.put("data", tmpDep);

                            itemArray.add(depRow);
                        } else {
                            Map<String, Object> line = new HashMap<>();
                            line.put("type", 6);
                            itemArray.add(line);

                            Map<String, Object> depRow = new HashMap<>();
                            depRow.put("type", 4);
                            depRow.put("data", tmpDep);

                            itemArray.add(depRow);
                        }
                    }
                }
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", 5);
        // The count row is added even when data is null, so the list is never empty.
        map.put("data", contacts.getData() != null ? contacts.getData().getUserNum() : 0);

        itemArray.add(map);

        return itemArray;
    }

    public void loadContacts(String depId) {
        // A request still running is cancelled, so only the department asked for last is shown.
        if (disposable != null && !disposable.isDisposed()) {//如果已订阅，则取消上一次
            disposable.dispose();
        }
        view.showProgress();
        disposable = model.fetchDepartments(depId)
                .subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .map(new Function<Contacts, List<Map<String, Object>>>() {//接口数据解析
                    @Override
                    public List<Map<String, Object>> apply(Contacts contacts) throws Exception {
                        return buildItems(contacts);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Map<String, Object>>>() {
                    @Override
                    public void accept(List<Map<String, Object>> mapList) throws Exception {
                        view.hideProgress();
                        view.showItems(mapList);
                        // A list holding only the count row means no users or departments were
                        // returned.
                        if (mapList.size() == 1) {
                            view.showEmpty();
                        } else {
                            view.showContent();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // showItems is not called on failure, so the view only switches to its
                        // empty state.
                        view.hideProgress();
                        view.showEmpty();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected ContactsChoiceModel createModel() {
        //模块内部model注入
        return new ContactsChoiceModel();
    }

    public String getCurrentDepId() {
        return model.getSelectedDepId();
    }

    public String getCurrentUserId() {
        return model.getSelectedUserId();
    }
}
