/*
 * Gets the child menus for a parent by passing the four codes straight to
 * WorkBenchMenuQueries.queryChildMenus.
 */
package com.telrolia.module_workbench.subgroup;

import com.telrolia.module_database.workbench.model.WorkBenchMenu;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuQueries;
import com.telrolia.module_workbench.menu.WorkBenchModel;

import java.util.List;

public class SubGroupModel extends WorkBenchModel {

    public List<WorkBenchMenu> queryMenus(String menuCode, String currentMenuCode, String userCode, String nodeName) {
        return WorkBenchMenuQueries.queryChildMenus(menuCode, currentMenuCode, userCode, nodeName);
    }
}
