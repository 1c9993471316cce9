/*
 * Push provider contract that lets callers register ProviderCallback listeners for logout and
 * token events, or clear them all.
 */
package com.telrolia.ecloudbase.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telrolia.ecloudbase.iprovider.callback.ProviderCallback;

public interface IPushProvider extends IProvider {
  /**
   * 添加回调
   *
   * @param callback 回调
   */

  void addCallback(ProviderCallback callback);
  /**
   * 清空回调
   */
  void clearCallback();
}
