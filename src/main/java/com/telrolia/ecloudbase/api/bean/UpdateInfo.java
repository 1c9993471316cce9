/*
 * Plain container for a version update response: a status string plus a nested ResultBean.
 * ResultBean holds the version number and name, a message, a download link, force-update
 * thresholds and whitelist data. Every field is exposed through a getter and a setter, with no
 * other logic.
 */
package com.telrolia.ecloudbase.api.bean;

/**
 * @desc 版本更新信息Bean
 */

public class UpdateInfo {

    private ResultBean result;
    private String statu;

    public ResultBean getResult() {
        return result;
    }

    public String getStatu() {
        return statu;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    /**
     * Fields stay at 0 or null until they are set.
     */
    public static class ResultBean {

        private int versionCode;
        private String versionName;
        private String msg;
        private String updateUrl;
        /**
         * The iOS threshold is kept as a string while the Android one is an int, so the two cannot
         * be compared in the same way.
         */
        private String iosForceVersion;
        private int andForceVersion;
        private String whiteMsg;
        /**
         * A single string; this class does not split or parse it.
         */
        private String whiteList;

        public int getAndForceVersion() {
            return andForceVersion;
        }

        public String getIosForceVersion() {
            return iosForceVersion;
        }

        public String getMsg() {
            return msg;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getWhiteList() {
            return whiteList;
        }

        public String getWhiteMsg() {
            return whiteMsg;
        }


        public void setAndForceVersion(int andForceVersion) {
            this.andForceVersion = andForceVersion;
        }

        public void setIosForceVersion(String iosForceVersion) {
            this.iosForceVersion = iosForceVersion;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setWhiteList(String whiteList) {
            this.whiteList = whiteList;
        }

        public void setWhiteMsg(String whiteMsg) {
            this.whiteMsg = whiteMsg;
        }
    }
}
