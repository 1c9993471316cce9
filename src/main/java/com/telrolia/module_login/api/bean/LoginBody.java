package com.telrolia.module_login.api.bean;

/**
 * Body of the password and SMS-code logins, sent as JSON through Gson.
 */
public class LoginBody {
    public String appId;
    public String phone;
    public String pwd;
    public int pwdType;
    public String code;
}
