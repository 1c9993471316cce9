package com.telrolia.module_me.service;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_me.api.bean.MineWorkbench;

import io.reactivex.Flowable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * getWorkbench carries no path of its own and takes its address from workUrl, while getContacts
 * always uses a fixed path.
 */
public interface MineApi {

    /**
     * 获取我的工作台信息
     *
     * @param workUrl 工作台地址
     * @param sysId sysId
     * @param userId 用户id
     *
     * @return 工作台信息
     */
    @GET
    Flowable<MineWorkbench> getWorkbench(@Url String workUrl, @Query("sysId") String sysId, @Query("userId") String userId);

    /**
     * 通讯录用户接口
     *
     * @param userId 用户id
     * @param sysId 产品号
     *
     * @return 结果
     */
    @DELETE("/ecloud/api/v1/contacts/user")
    Flowable<BaseHttpBean> getContacts(@Query("userId") String userId, @Query("sysId") String sysId);
}
