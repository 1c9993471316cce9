package com.telrolia.module_login.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Login answer: the organisations of the user. Each entry is stored as JSON ("login_user_org_list",
 * the selected org) and read back as Org.DataBean.
 */
public class Login extends BaseHttpBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sysId;
        private String sysName;
        private String depId;
        private String depName;
        private String userId;
        private String realName;
        private String sex;
        private String uposts;
        private String phone;
        private String apiUrl;
        private String pwdType;
        private String userPwd;
        private boolean isOpenTest;
        private Integer isDeveloper;

        public String getSysId() {
            return sysId;
        }

        public String getPhone() {
            return phone;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public String getPwdType() {
            return pwdType;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public boolean isOpenTest() {
            return isOpenTest;
        }
    }
}
