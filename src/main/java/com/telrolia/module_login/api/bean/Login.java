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

    /** One of the user's organisations: the record that Org.DataBean reads back. */
    public static class DataBean extends Org.DataBean {
    }
}
