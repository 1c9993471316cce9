/*
 * Holder for the user's organisation list read from JSON. data maps to a list of DataBean, each an
 * organisation record with only getters, so its values come only from deserialization.
 * Login.DataBean and WeChatLogin's OrgBean extend DataBean, so the same getters read those
 * answers.
 */
package com.telrolia.module_login.api.bean;

import java.util.List;

/**
 * The user's organisations, as the org list answer and as stored JSON ("login_user_org_list",
 * "login_user_selected_org").
 */
public class Org {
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
        /**
         * Kept as text, unlike LoginBody.pwdType, which is an int.
         */
        private String pwdType;
        private String userPwd;
        private boolean isOpenTest;
        /**
         * A boxed Integer, so a missing value stays null and callers must check before unboxing.
         */
        private Integer isDeveloper;

        public String getSysId() {
            return sysId;
        }

        public String getSysName() {
            return sysName;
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

        public Integer getIsDeveloper() {
            return isDeveloper;
        }
    }
}
