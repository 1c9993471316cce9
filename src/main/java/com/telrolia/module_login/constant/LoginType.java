package com.telrolia.module_login.constant;

/**
 * Login kinds stored under "login_type" (0 when none was saved). ACCOUNT is the state passed to
 * LoginLogUploader.recordLogin for a login (a logout records 0).
 */
public class LoginType {
    public static final int ACCOUNT = 1;
    public static final int PASSWORD = 1;
    public static final int SMS_CODE = 2;
    public static final int ONE_KEY = 3;
    public static final int WECHAT = 4;
}
