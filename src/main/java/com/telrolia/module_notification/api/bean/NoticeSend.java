package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 发布通知结果
 */
public class NoticeSend extends BaseHttpBean {
}
