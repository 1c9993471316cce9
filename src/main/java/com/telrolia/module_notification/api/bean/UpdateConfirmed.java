package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 通知确认结果
 */
public class UpdateConfirmed extends BaseHttpBean {
}
