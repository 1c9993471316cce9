package com.telrolia.module_contacts.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

/**
 * Person card response: the user's name, sex, mobile (masked with '*' when the user hides it) and
 * the departments the user belongs to, each with the post held there and its office phone.
 */
public class Person extends BaseHttpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DepartmentsBean> departments;
        private String realName;
        private String sex;
        private String telephone;

        public List<DepartmentsBean> getDepartments() {
            return departments;
        }

        public String getRealName() {
            return realName;
        }

        public String getSex() {
            return sex;
        }

        public String getTelephone() {
            return telephone;
        }

        public static class DepartmentsBean {
            private String fullDepName;
            private String officePhone;
            private String upost;

            public String getFullDepName() {
                return fullDepName;
            }

            public String getOfficePhone() {
                return officePhone;
            }

            public String getUpost() {
                return upost;
            }
        }
    }
}
