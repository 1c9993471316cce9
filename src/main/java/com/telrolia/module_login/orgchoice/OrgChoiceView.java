package com.telrolia.module_login.orgchoice;

import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_login.api.bean.Org;

import java.util.List;

/**
 * 机构选择View
 */

public interface OrgChoiceView extends BaseView2 {
    /**
     * 显示机构列表
     *
     * @param orgList     机构列表
     * @param selectedOrg 选择的机构
     */
    void showOrgList(List<Org.DataBean> orgList, Org.DataBean selectedOrg);

    /**
     * 选择机构成功跳转到主页
     */
    void navigateToMain();
}
