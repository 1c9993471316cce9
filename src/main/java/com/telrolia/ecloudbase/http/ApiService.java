package com.telrolia.ecloudbase.http;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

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
    @POST
    retrofit2.Call<ResponseBody> postRaw(@Url String url, @Body RequestBody body);

    /**
     * 返回 BaseHttpBean 格式的结果
     *
     * @param url  url
     * @param body 请求体
     * @return 返回的结果
     */
    @POST
    Flowable<BaseHttpBean> postForBaseBean(@Url String url, @Body RequestBody body);

    /**
     * 下载文件，只需要传递需要下载文件的URL即可
     *
     * @param url 文件的路径
     * @return 文件的原始数据流
     */
    @GET
    @Streaming
    Flowable<ResponseBody> downloadFile(@Url String url);

    /**
     * 检测更新
     *
     * @param url 路径
     * @return UpdateInfo
     */
    @GET
    Flowable<UpdateInfo> checkUpdate(@Url String url);


}
