package com.telrolia.module_me.api.bean;

import java.util.List;

/**
 * "我的工作台"列表
 */
public class MineWorkbench {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry: type 0 opens the app's route with url and name; any other type opens another app
     * (andScheme, else its launcher; andApkUrl downloads it). Status 2 means not open yet.
     */
    public static class DataBean {

        private int type;
        private String route;
        private int status;
        private String name;
        private String url;
        private String iconUrl;
        private String andPkg;
        private String andApkUrl;
        private String andScheme;

        public int getType() {
            return type;
        }

        public String getRoute() {
            return route;
        }

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getIconUrl() {
            return iconUrl;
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
    }
}
