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

import d.a.h;

import e.c0;

import g.b0.a_2;
import g.b0.f_2;
import g.b0.k;
import g.b0.o;
import g.b0.t;
import g.b0.y;
import g.d_2;

/**
 * Every method except changeLoginState takes its endpoint as the url argument, so callers pass the
 * full address. getNoticeDetail alone returns d_2 rather than h.
 */
public interface NoticeApi {

    /**
     * 上传文件
     */
    @o
    h<FileUpload> uploadFile(@y String url, @a_2 c0 requestBody);

    /**
     * 获取最新通知数据
     */
    @f_2
    h<NoticeBean> getNotices(@y String url, @t("appId") String appId, @t("sysId") String sysId, @t("phone") String phone, @t("lastTime") String lastTime);

    /**
     * 获取最新工作提醒数据
     */
    @f_2
    h<WorkNoticeBean> getWorkNotices(@y String url, @t("appId") String appId, @t("sysId") String sysId, @t("phone") String phone, @t("lastTime") String lastTime);

    /**
     * 发布通知
     *
     * @param url         接口地址
     * @param requestBody 要发送的数据
     */
    @k({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @o
    h<NoticeSend> sendNotice(@y String url, @a_2 c0 requestBody, @t("sysId") String sysId);

    /**
     * 更新通知确认状态
     *
     * @param url         接口地址
     * @param requestBody 要提交的数据
     */
    @k({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @o
    h<UpdateConfirmed> updateConfirmed(@y String url, @a_2 c0 requestBody, @t("sysId") String sysId);

    /**
     * 获取通知详情
     */
    @f_2
    d_2<NoticeDetail> getNoticeDetail(@y String url, @t("noticeId") String noticeId, @t("userId") String userId, @t("sysId") String sysId);

    /**
     * All notice ids travel in one string under the single key noticeIds.
     */
    @f_2
    h<Receipt> getReceipt(@y String url, @t("noticeIds") String noticeIds, @t("sysId") String sysId);

    /**
     * Paged call: pageIndex and pageSize are ints and isConfirm is a boolean, unlike the String
     * ids.
     */
    @f_2
    h<Receivers> getReceivers(@y String url, @t("noticeId") String noticeId, @t("isConfirm") boolean isConfirm, @t("pageIndex") int pageIndex, @t("pageSize") int pageSize, @t("sysId") String sysId);

    /**
     * The only call with a fixed path; it takes neither url nor sysId.
     */
    @o("/ecloud/api/v2/login/changeState")
    h<BaseHttpBean> changeLoginState(@a_2 c0 requestBody);
}
