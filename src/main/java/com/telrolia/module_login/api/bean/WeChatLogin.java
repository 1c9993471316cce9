package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Answer of the WeChat login and binding: status "0" = not bound (infoData.openid to bind),
 * otherwise the phone number and the organisations.
 */
public class WeChatLogin extends BaseHttpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String phoneNumber;
        private InfoDataBean infoData;
        private List<OrgBean> org;

        public String getStatus() {
            return status;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public InfoDataBean getInfoData() {
            return infoData;
        }

        public List<OrgBean> getOrg() {
            return org;
        }

        public static class InfoDataBean {
            private String openid;

            public String getOpenid() {
                return openid;
            }
        }

        /** One of the bound user's organisations: the record that Org.DataBean reads back. */
        public static class OrgBean extends Org.DataBean {
        }
    }
}
