/*
 * Numeric status codes, with TOKEN = 1 and MAIN_ACTIVITY_STATE = 2, exposed through the public
 * code field.
 */
package com.telrolia.ecloudbase.listener.status;

/**
 * 类描述：状态枚举
 */

public enum StatusType {
    /**
     * token
     */
    TOKEN(1),
    /**
     * MainActivity状态
     */
    MAIN_ACTIVITY_STATE(2);

    public int code;
    StatusType(int code) {
        this.code = code;
    }
}
