package com.telrolia.ecloudbase.iprovider;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telrolia.ecloudbase.iprovider.callback.TokenCallback;

import okhttp3.Interceptor;

import java.util.List;

public interface IAccountProvider extends IProvider {

  boolean isLogin();

  /**
   * 获取当前选择的组织机构
   * @return 当前选择的组织机构
   */
  String getSelectedOrg();

  /**
   * 获取当前用户的组织机构列表
   *
   * @return 用户组织机构列表
   */
  String getUserOrgList();

  /**
   * 获取网络拦截器列表
   *
   * @return 拦截器列表
   */
  List<Interceptor> getNetWorkInterceptor();

  /**
   * 通过机构编号（即：机构行政编码）获取机构名称
   *
   * @param code 机构编号
   * @return 机构名称
   */
  @Deprecated
  String getDepName(String code);

  // 账户id（手机号）
  String getLoginPhone();

  // 用户登录类型
  int getLoginType();



  // token管理
  void refreshToken(TokenCallback tokenCallback);
  String getToken();
  String refreshOrgListSync(); // 同步刷新OrgList
  void toggleLogin(String token, Bundle extras);
  void logout();
  String getConfig();

  //获取设备类型
  String getDeviceType();
}
