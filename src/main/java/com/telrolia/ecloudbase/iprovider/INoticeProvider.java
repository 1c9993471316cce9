/*
 * ARouter service that other modules use to read the unread notice count and to start notice
 * pulling.
 */
package com.telrolia.ecloudbase.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface INoticeProvider extends IProvider {
  /**
   * 获取未读通知数
   *
   * @return 未读数
   */
  int getUnreadCount();

  /**
   * 启动通知拉取服务，刷新通知状态
   */
  void startPullService();
}
