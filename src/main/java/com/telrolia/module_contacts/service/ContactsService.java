package com.telrolia.module_contacts.service;

import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.api.bean.Person;

import d.a.h;
import d.a.x;

import g.b0.f_2;
import g.b0.t;
import g.b0.y;

/**
 * Every call takes the complete request address first. PersonActivity builds it from
 * AccountInfo.getApiUrl() plus an endpoint path. The other arguments are sent under the quoted
 * names, and pageIndex selects the page of search results.
 */
public interface ContactsService {
    /**
     * 获取部门联系人
     *
     * @param url   接口地址
     * @param depId 部门id
     * @return 部门联系人对象
     */
    @f_2
    h<Contacts> getDepartmentContacts(@y String url, @t("depId") String depId, @t("userId") String
            userId, @t("sysId") String sysId);

    /**
     * 获取联系人详情类
     *
     * @param url
     * @param tarUserId
     * @param userId
     * @param sysId
     * @return Person 类
     */
    @f_2
    h<Person> getPersonDetail(@y String url, @t("tarUserId") String tarUserId, @t("userId") String userId, @t("sysId") String sysId);

    /**
     * 用户搜索
     *
     * @param url        接口地址
     * @param depId      搜索范围部门id
     * @param searchText 搜索关键字
     * @param userId     用户id
     * @param sysId      系统id
     * @param type       搜索范围
     * @param pageIndex  页码
     * @return 搜索结果集
     */
    @f_2
    x<Contacts> searchContacts(@y String url, @t("depId") String depId, @t("userId") String
            userId, @t("type") String type, @t("search") String searchText, @t("sysId") String sysId, @t("pageIndex") int pageIndex);
}
