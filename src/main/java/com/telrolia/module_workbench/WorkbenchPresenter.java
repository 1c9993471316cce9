/*
 * Loads workbench menus for the view in two stages, cached first and remote second, on one RxJava
 * chain. loadMenus reads the local database on an IO thread and shows the groups on the main
 * thread if there are any. It then requests the remote menus, saves them, reads the database again
 * and hands that result to the view. Only the most recent chain is kept in disposable2, and each
 * chain is also added to the inherited disposables container.
 */
package com.telrolia.module_workbench;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_workbench.api.bean.WorkBenchMenuBean;
import com.telrolia.module_workbench.menu.WorkBenchPresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.List;

public class WorkbenchPresenter extends WorkBenchPresenter<WorkbenchView, WorkbenchRepository> {

    private Disposable disposable2;

    @Override
    protected WorkbenchRepository createModel() {
        return new WorkbenchRepository();
    }

    private Flowable<WorkBenchMenuBean> requestRemoteMenus() {
        return model.requestMenus().subscribeOn(Schedulers.io());
    }

    /**
     * 加载工作台菜单。
     * <p>
     * 先读取本地缓存，非空时立即展示；再请求远程接口，将返回结果写入本地后重新读取并展示，
     * 结果为空时展示空数据，失败时通知视图。
     * </p>
     */
    public void loadMenus() {
        // Disposes the previous load first, so a second refresh started while one is running
        // leaves only the newer chain delivering results to the view.
        if (null != disposable2 && !disposable2.isDisposed()) {
            disposable2.dispose();
        }
        // Emits the local groups once; DROP backpressure discards any emission the downstream
        // cannot take yet.
        disposable2 = Flowable.create(new FlowableOnSubscribe<List<WorkBenchMenuQueries.MenuGroup>>() {
            @Override
            public void subscribe(FlowableEmitter<List<WorkBenchMenuQueries.MenuGroup>> emitter) throws Exception {
                emitter.onNext(model.loadLocalMenus());
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<List<WorkBenchMenuQueries.MenuGroup>, List<WorkBenchMenuQueries.MenuGroup>>() {
                    @Override
                    public List<WorkBenchMenuQueries.MenuGroup> apply(List<WorkBenchMenuQueries.MenuGroup> menus) throws Exception {
                        // An empty cache shows nothing here, but the list is still passed on, so
                        // the remote request runs either way.
                        if (menus.size() != 0) {
                            view.showMenus(menus);
                        }
                        return menus;
                    }
                })
                .onTerminateDetach().observeOn(Schedulers.io()).flatMap(new Function<List<WorkBenchMenuQueries.MenuGroup>, Publisher<WorkBenchMenuBean>>() {
            @Override
            public Publisher<WorkBenchMenuBean> apply(List<WorkBenchMenuQueries.MenuGroup> localMenus) throws Exception {
                // The local list is not used; each local emission triggers one remote request on
                // an IO thread.
                return requestRemoteMenus();
            }
        }).compose(SchedulerUtils.transformer(AppHelper.getApplication())).observeOn(Schedulers.io()).map(new Function<WorkBenchMenuBean, List<WorkBenchMenuQueries.MenuGroup>>() {
            @Override
            public List<WorkBenchMenuQueries.MenuGroup> apply(WorkBenchMenuBean bean) {
                // Saves and then reads back, so the view receives groups as grouped by the
                // database rather than the raw response.
                model.saveMenus(bean);
                return model.loadLocalMenus();
            }
        }).onTerminateDetach().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<WorkBenchMenuQueries.MenuGroup>>() {
            @Override
            public void accept(List<WorkBenchMenuQueries.MenuGroup> menus) throws Exception {
                // showLoading ends the refresh before the result is shown; for zero groups,
                // showEmpty then switches to the error frame.
                view.showLoading();
                if (menus.size() == 0) {
                    view.showEmpty();
                } else {
                    view.showMenus(menus);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure in the local read, the remote request or the save lands here and only
                // ends the refresh as failed.
                view.showLoadFailed();
                throwable.printStackTrace();
            }
        });
        disposables.add(disposable2);
    }
}
