package com.telrolia.module_login.api.bean;

/**
 * An organisation's app config. DataBean is stored as JSON under its sysId in "login_org_config";
 * appConfig is itself a JSON string (mainPageTabs, theme, workbench, splashPage, ...).
 */
public class OrgConfig {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sysId;
        private String configVersion;
        private String appConfig;

        public String getSysId() {
            return sysId;
        }
    }
}
