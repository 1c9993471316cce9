package com.telrolia.ecloudbase.common;

/**
 * App-wide settings, set once by the Application (or a module's debug application) before the
 * first request. Every field is read where it is used, so a later assignment is seen by later
 * calls.
 */
public class AppConfig {

    /**
     * Server address; request paths are appended to it.
     */
    public static String baseUrl;
    /**
     * The app's id at the server (org config, logs, login) and at WeChat.
     */
    public static String appId;
    public static String appKey;
    /**
     * Address of the update description JSON.
     */
    public static String updateUrl;
    public static String privacyPolicyUrl;
    public static String userAgreementUrl;
    public static String serviceContractUrl;
    public static String aboutUrl;
    public static String shareUrl;
    public static String registerUrl;
    /**
     * Route opened instead of /login/entry when not empty.
     */
    public static String customLoginPath;
    public static boolean oneKeyLoginEnabled;
    public static boolean wechatLoginEnabled;
    public static String umVerifySecret;
    /**
     * SM2 public key that passwords are encrypted with.
     */
    public static String sm2PublicKey;
    /**
     * SM2 private key that encrypted response data fields are decrypted with.
     */
    public static String privateKey;
    /**
     * Key handed to DebugMode.enable after login.
     */
    public static String debugOption;
}
