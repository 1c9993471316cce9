/*
 * Response for the workbench menu list. It is a flat list of menus, each tagged with its group
 * (groupId, groupName, groupSort) and a parentId, from which a group's menu tree can be built.
 * Each menu also carries type, route, url, andPkg, andApkUrl, andScheme and status, the same
 * launch fields as MineWorkbench.DataBean.
 */
package com.telrolia.module_workbench.api.bean;

import java.util.List;

/**
 * 工作台菜单列表
 */
public class WorkBenchMenuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One menu. Top-level menus of a group have parentId equal to groupId; a child menu has its
     * parent menu's id.
     */
    public static class DataBean {

        private String groupId;
        private String groupName;
        private int groupSort;
        private String id;
        /**
         * Top-level menus are found by matching parentId against groupId, and children by matching
         * it against a menu's id. A menu id equal to its groupId would therefore make the two
         * cases indistinguishable.
         */
        private String parentId;
        private String iconUrl;
        private String name;
        private String route;
        private String url;
        private int type;
        private int sort;
        private String andPkg;
        private String andApkUrl;
        private String andScheme;
        private int status;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupSort() {
            return groupSort;
        }

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public String getRoute() {
            return route;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public int getSort() {
            return sort;
        }

        public String getAndPkg() {
            return andPkg;
        }

        public String getAndApkUrl() {
            return andApkUrl;
        }

        public String getAndScheme() {
            return andScheme;
        }

        public int getStatus() {
            return status;
        }
    }
}
