package com.telrolia.module_contacts.service;

import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.api.bean.Person;

import io.reactivex.Flowable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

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
    @GET
    Flowable<Contacts> getDepartmentContacts(@Url String url, @Query("depId") String depId, @Query("userId") String
            userId, @Query("sysId") String sysId);

    /**
     * 获取联系人详情类
     *
     * @param url
     * @param tarUserId
     * @param userId
     * @param sysId
     * @return Person 类
     */
    @GET
    Flowable<Person> getPersonDetail(@Url String url, @Query("tarUserId") String tarUserId, @Query("userId") String userId, @Query("sysId") String sysId);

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
    @GET
    Single<Contacts> searchContacts(@Url String url, @Query("depId") String depId, @Query("userId") String
            userId, @Query("type") String type, @Query("search") String searchText, @Query("sysId") String sysId, @Query("pageIndex") int pageIndex);
}
