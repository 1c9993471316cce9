package com.telrolia.ecloudbase.http;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;

import d.a.h;

import e.c0;
import e.e0;

import g.b0.a_2;
import g.b0.f_2;
import g.b0.o;
import g.b0.w;
import g.b0.y;

/**
 * Service interface created through ApiClient. Every method takes its request url as an argument
 * instead of a fixed path.
 */
public interface ApiService {
    /**
     * 直接返回原始响应
     *
     * @param url  url
     * @param body body
     * @return 原始响应
     */
    @o
    g.d_2<e0> postRaw(@y String url, @a_2 c0 body);

    /**
     * 返回 BaseHttpBean 格式的结果
     *
     * @param url  url
     * @param body 请求体
     * @return 返回的结果
     */
    @o
    h<BaseHttpBean> postForBaseBean(@y String url, @a_2 c0 body);

    /**
     * 下载文件，只需要传递需要下载文件的URL即可
     *
     * @param url 文件的路径
     * @return 文件的原始数据流
     */
    @f_2
    @w
    h<e0> downloadFile(@y String url);

    /**
     * 检测更新
     *
     * @param url 路径
     * @return UpdateInfo
     */
    @f_2
    h<UpdateInfo> checkUpdate(@y String url);


}
