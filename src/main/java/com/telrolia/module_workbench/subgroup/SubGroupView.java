/*
 * Adds to WorkBenchView the one callback the presenter uses to hand loaded child menus to the
 * screen.
 */
package com.telrolia.module_workbench.subgroup;

import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_workbench.menu.WorkBenchView;

import java.util.List;

public interface SubGroupView extends WorkBenchView {

    void showMenus(List<WorkBenchMenu> menuList);
}
