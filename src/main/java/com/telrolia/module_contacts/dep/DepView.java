package com.telrolia.module_contacts.dep;

import com.telrolia.ecloudbase.mvp.view.BaseView2;

import java.util.List;
import java.util.Map;

/**
 * 部门界面的 View
 */
public interface DepView extends BaseView2 {

    /**
     * 有数据时展示
     */
    void showContent();

    /**
     * 无数据时展示
     */
    void showEmpty();

    /**
     * 展示部门与所有成员的列表
     */
    void showContacts(List<Map<String, Object>> itemList);
}
