/*
 * ARouter service that other modules look up to have the contacts reloaded.
 */
package com.telrolia.ecloudbase.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IContactProvider extends IProvider {
  /**
   * 重新加载通讯录
   */
  void loadContacts();
}
