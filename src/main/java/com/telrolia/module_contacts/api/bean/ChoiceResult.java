/*
 * Carries a chosen set of departments and users; ChoiceActivity reads it from and writes it to the
 * "selected" extra as Gson JSON, and either list may be null after parsing.
 */
package com.telrolia.module_contacts.api.bean;

import java.util.List;

public class ChoiceResult {
    private List<Contacts.DataBean.DepartmentBean> departmentList;
    private List<Contacts.DataBean.UserBean> userList;

    public List<Contacts.DataBean.DepartmentBean> getDepartmentList() {
        return departmentList;
    }

    public List<Contacts.DataBean.UserBean> getUserList() {
        return userList;
    }

    public void setDepartmentList(
        List<Contacts.DataBean.DepartmentBean> departmentList) {
        this.departmentList = departmentList;
    }

    public void setUserList(
        List<Contacts.DataBean.UserBean> userList) {
        this.userList = userList;
    }
}
