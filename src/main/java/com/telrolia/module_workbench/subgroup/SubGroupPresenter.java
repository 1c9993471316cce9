package com.telrolia.module_workbench.subgroup;

import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_workbench.menu.WorkBenchPresenter;

import d.a.g0.e_2;
import d.a.g0.f_2;
import d.a.h;

import java.util.List;

public class SubGroupPresenter extends WorkBenchPresenter<SubGroupView, SubGroupModel> {

    /**
     * Queries the parent's child menus and hands the list to the view. A failure is only printed,
     * so showMenus is not called and the grid keeps its earlier contents.
     */
    public void loadMenus(WorkBenchMenu parentMenu) {
        h.u(parentMenu).P(d.a.k0.a_2.b())
                .G().v(new f_2<WorkBenchMenu, List<WorkBenchMenu>>() {
            @Override
            public List<WorkBenchMenu> apply(WorkBenchMenu parentMenu) throws Exception {
                // Argument order must match queryMenus.
                return mModel.queryMenus(parentMenu.menuCode, parentMenu.currentMenuCode, parentMenu.userCode, parentMenu.nodeName);
            }
        }).G().w(d.a.d0.b.a_2.a()).K(new e_2<List<WorkBenchMenu>>() {
            @Override
            public void accept(List<WorkBenchMenu> workBenchMenus) throws Exception {
                mView.showMenus(workBenchMenus);
            }
        }, new e_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    protected SubGroupModel createModel() {
        return new SubGroupModel();
    }
}
