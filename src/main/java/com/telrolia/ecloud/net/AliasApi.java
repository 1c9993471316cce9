package com.telrolia.ecloud.net;

import com.telrolia.ecloud.api.bean.AliasBind;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Push alias service created through ApiClient; the caller passes the full address.
 */
public interface AliasApi {
    /**
     * 绑定推送别名
     *
     * @param url  AppConfig.baseUrl + /notice/mobile/api/app/v1/alias
     * @param body {phone, userId, appId, alias, deviceId, deviceType}
     * @return AliasBind
     */
    @POST
    Flowable<AliasBind> postAlias(@Url String url, @Body RequestBody body);
}
