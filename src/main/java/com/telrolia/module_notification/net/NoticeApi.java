package com.telrolia.module_notification.net;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_notification.api.bean.FileUpload;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.NoticeSend;
import com.telrolia.module_notification.api.bean.Receipt;
import com.telrolia.module_notification.api.bean.Receivers;
import com.telrolia.module_notification.api.bean.UpdateConfirmed;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every method except changeLoginState takes its endpoint as the url argument, so callers pass the
 * full address. getNoticeDetail alone returns Call rather than Flowable.
 */
public interface NoticeApi {

    /**
     * 上传文件
     */
    @POST
    Flowable<FileUpload> uploadFile(@Url String url, @Body RequestBody requestBody);

    /**
     * 获取最新通知数据
     */
    @GET
    Flowable<NoticeBean> getNotices(@Url String url, @Query("appId") String appId, @Query("sysId") String sysId, @Query("phone") String phone, @Query("lastTime") String lastTime);

    /**
     * 获取最新工作提醒数据
     */
    @GET
    Flowable<WorkNoticeBean> getWorkNotices(@Url String url, @Query("appId") String appId, @Query("sysId") String sysId, @Query("phone") String phone, @Query("lastTime") String lastTime);

    /**
     * 发布通知
     *
     * @param url         接口地址
     * @param requestBody 要发送的数据
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST
    Flowable<NoticeSend> sendNotice(@Url String url, @Body RequestBody requestBody, @Query("sysId") String sysId);

    /**
     * 更新通知确认状态
     *
     * @param url         接口地址
     * @param requestBody 要提交的数据
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST
    Flowable<UpdateConfirmed> updateConfirmed(@Url String url, @Body RequestBody requestBody, @Query("sysId") String sysId);

    /**
     * 获取通知详情
     */
    @GET
    Call<NoticeDetail> getNoticeDetail(@Url String url, @Query("noticeId") String noticeId, @Query("userId") String userId, @Query("sysId") String sysId);

    /**
     * All notice ids travel in one string under the single key noticeIds.
     */
    @GET
    Flowable<Receipt> getReceipt(@Url String url, @Query("noticeIds") String noticeIds, @Query("sysId") String sysId);

    /**
     * Paged call: pageIndex and pageSize are ints and isConfirm is a boolean, unlike the String
     * ids.
     */
    @GET
    Flowable<Receivers> getReceivers(@Url String url, @Query("noticeId") String noticeId, @Query("isConfirm") boolean isConfirm, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("sysId") String sysId);

    /**
     * The only call with a fixed path; it takes neither url nor sysId.
     */
    @POST("/ecloud/api/v2/login/changeState")
    Flowable<BaseHttpBean> changeLoginState(@Body RequestBody requestBody);
}
