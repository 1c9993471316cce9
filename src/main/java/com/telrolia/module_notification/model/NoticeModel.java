package com.telrolia.module_notification.model;

import com.telrolia.ecloudbase.mvp.model.BaseModel2;

/**
 * Declares no members of its own; all behaviour comes from BaseModel2.
 */
public class NoticeModel extends BaseModel2 {
}
