/*
 * Retrofit declarations for fetching workbench menus from a full URL given by the caller.
 */
package com.telrolia.module_workbench.network;

import com.telrolia.module_workbench.api.bean.WorkBenchMenuBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WorkBenchApi {

    @GET
    Flowable<WorkBenchMenuBean> fetchMenu(@Url String url, @Query("appId") String appId,
                                   @Query("sysId") String sysId, @Query("userId") String userId);

    /**
     * Same request as fetchMenu plus a mobile query parameter.
     */
    @GET
    Flowable<WorkBenchMenuBean> fetchMenuByMobile(@Url String url, @Query("appId") String appId,
                                           @Query("sysId") String sysId, @Query("userId") String userId, @Query("mobile") String mobile);
}
