package com.telrolia.module_login.service;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.OrgConfig;
import com.telrolia.module_login.api.bean.Token;
import com.telrolia.module_login.api.bean.WeChatLogin;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Login service created through ApiClient. Methods with a url argument are sent to the
 * organisation's apiUrl (token, refreshToken) or to a full address (WeChat); the others go to the
 * app server at the client's base URL.
 */
public interface LoginApi {

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     * @param appId 应用id
     */
    @GET("/login/mobile/api/app/v1/smsCode")
    Flowable<BaseHttpBean> getSmsCode(@Query("phone") String phone, @Query("appId") String appId);

    /**
     * 密码登录，body 为 {@link com.telrolia.module_login.api.bean.LoginBody}（appId, phone, pwd, pwdType）
     */
    @POST("/login/mobile/api/app/v1/passwordLogin")
    Flowable<Login> loginByPassword(@Body RequestBody body);

    /**
     * 短信验证码登录，body 为 {@link com.telrolia.module_login.api.bean.LoginBody}（appId, phone, code）
     */
    @POST("/login/mobile/api/app/v1/smsLogin")
    Flowable<Login> loginBySms(@Body RequestBody body);

    /**
     * 一键登录，body 为 {token, appId}
     */
    @POST("/login/mobile/api/app/v1/oneKeyLogin")
    Flowable<Login> loginByToken(@Body RequestBody body);

    /**
     * 获取用户所在的机构列表
     */
    @GET("/login/mobile/api/app/v1/orgList")
    Call<Org> getOrgList(@Query("appId") String appId, @Query("phone") String phone);

    /**
     * 获取机构的应用配置；configVersion 为 null 时不传
     */
    @GET("/login/mobile/api/app/v1/appConfig")
    Flowable<OrgConfig> fetchAppConfig(@Query("appId") String appId, @Query("sysId") String sysId,
                                       @Query("configVersion") String configVersion,
                                       @Query("isTest") boolean isTest);

    /**
     * 获取token，url 为 {apiUrl}/ebu/api/v1/token 或 /ebu/api/v2/token
     */
    @POST
    Flowable<Token> getToken(@Url String url, @Body RequestBody body);

    /**
     * 刷新token，url 为 {apiUrl}/ebu/api/v1/refreshToken
     */
    @POST
    Flowable<Token> refreshToken(@Url String url, @Body RequestBody body);

    /**
     * 同步刷新token
     */
    @POST
    Call<Token> refreshTokenCall(@Url String url, @Body RequestBody body);

    /**
     * 微信授权登录，url 为 AppConfig.baseUrl + /thirdAuth/mobile/api/app/v1/weChatAuth
     */
    @POST
    Flowable<WeChatLogin> postWeChatLogin(@Url String url, @Body RequestBody body);

    /**
     * 绑定微信，url 为 AppConfig.baseUrl + /thirdAuth/mobile/api/app/v1/weChatBinding
     */
    @POST
    Flowable<WeChatLogin> bindWeChat(@Url String url, @Body RequestBody body);
}
