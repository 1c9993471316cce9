/*
 * Loads a parent menu's children through SubGroupModel on an IO thread. It then hands the list to
 * the view on the main thread. The model comes from createModel.
 */
package com.telrolia.module_workbench.subgroup;

import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_workbench.menu.WorkBenchPresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SubGroupPresenter extends WorkBenchPresenter<SubGroupView, SubGroupModel> {

    public void loadMenus(WorkBenchMenu parentMenu) {
        // subscribeOn(io) moves the database query off the main thread. onTerminateDetach drops
        // references to upstream and downstream once the stream ends.
        Flowable.just(parentMenu).subscribeOn(Schedulers.io())
                .onTerminateDetach().map(new Function<WorkBenchMenu, List<WorkBenchMenu>>() {
            @Override
            public List<WorkBenchMenu> apply(WorkBenchMenu parentMenu) throws Exception {
                // The menu's fields map in order to the query's arguments: appId to menuCode,
                // depId to currentMenuCode, userId to userCode and menuId to nodeName.
                return model.queryMenus(parentMenu.appId, parentMenu.depId, parentMenu.userId, parentMenu.menuId);
            }
        }).onTerminateDetach().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<WorkBenchMenu>>() {
            @Override
            public void accept(List<WorkBenchMenu> workBenchMenus) throws Exception {
                view.showMenus(workBenchMenus);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed query is only printed, and the view gets no call.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    protected SubGroupModel createModel() {
        return new SubGroupModel();
    }
}
