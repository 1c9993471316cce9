package com.telrolia.module_workbench;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_workbench.api.bean.WorkBenchMenuBean;
import com.telrolia.module_workbench.menu.WorkBenchPresenter;

import d.a.e0.b_2;
import d.a.g0.e_2;
import d.a.g0.f_2;
import d.a.h;
import d.a.i;
import d.a.j;

import java.util.List;

public class WorkbenchPresenter extends WorkBenchPresenter<WorkbenchView, WorkbenchRepository> {

    private b_2 disposable2;

    @Override
    protected WorkbenchRepository createModel() {
        return new WorkbenchRepository();
    }

    private h<WorkBenchMenuBean> requestRemoteMenus() {
        return model.requestMenus().P(d.a.k0.a_2.b());
    }

    /**
     * 加载工作台菜单。
     * <p>
     * 先读取本地缓存，非空时立即展示；再请求远程接口，将返回结果写入本地后重新读取并展示，
     * 结果为空时展示空数据，失败时通知视图。
     * </p>
     */
    public void loadMenus() {
        // A running load is disposed before a new one starts, so overlapping refreshes do not both
        // save and render.
        if (null != disposable2 && !disposable2.isDisposed()) {
            disposable2.dispose();
        }
        disposable2 = h.d(new j<List<WorkBenchMenuQueries.MenuGroup>>() {
            @Override
            public void a(i<List<WorkBenchMenuQueries.MenuGroup>> emitter) throws Exception {
                emitter.onNext(model.loadLocalMenus());
            }
        }, d.a.a_2.DROP).P(d.a.k0.a_2.b()).G()
                .w(d.a.d0.b.a_2.a()).v(new f_2<List<WorkBenchMenuQueries.MenuGroup>, List<WorkBenchMenuQueries.MenuGroup>>() {
                    @Override
                    public List<WorkBenchMenuQueries.MenuGroup> apply(List<WorkBenchMenuQueries.MenuGroup> menus) throws Exception {
                        // An empty cache shows nothing yet. The empty state is decided only after
                        // the remote result.
                        if (menus.size() != 0) {
                            view.showMenus(menus);
                        }
                        return menus;
                    }
                })
                .G().w(d.a.k0.a_2.b()).o(new f_2<List<WorkBenchMenuQueries.MenuGroup>, f.a.a_2<WorkBenchMenuBean>>() {
            @Override
            public f.a.a_2<WorkBenchMenuBean> apply(List<WorkBenchMenuQueries.MenuGroup> localMenus) throws Exception {
                // The local list is ignored; the remote request always follows the cache step.
                return requestRemoteMenus();
            }
        }).c(SchedulerUtils.transformer(AppHelper.getApplication())).w(d.a.k0.a_2.b()).v(new f_2<WorkBenchMenuBean, List<WorkBenchMenuQueries.MenuGroup>>() {
            @Override
            public List<WorkBenchMenuQueries.MenuGroup> apply(WorkBenchMenuBean bean) {
                // Saving and then re-reading makes the view show exactly what was stored, grouped
                // the same way as the cached path.
                model.saveMenus(bean);
                return model.loadLocalMenus();
            }
        }).G().w(d.a.d0.b.a_2.a()).K(new e_2<List<WorkBenchMenuQueries.MenuGroup>>() {
            @Override
            public void accept(List<WorkBenchMenuQueries.MenuGroup> menus) throws Exception {
                // showLoading is called on success, just before the data or the empty state is
                // shown.
                view.showLoading();
                if (menus.size() == 0) {
                    view.showEmpty();
                } else {
                    view.showMenus(menus);
                }

            }
        }, new e_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Cached menus shown earlier stay on screen when the request fails.
                view.showLoadFailed();
                throwable.printStackTrace();
            }
        });
        disposables.b(disposable2);
    }
}
