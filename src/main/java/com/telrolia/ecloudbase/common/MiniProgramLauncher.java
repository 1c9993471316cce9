/*
 * Opens a mini program in the WeChat client through the open SDK, using AppConfig.appId. An empty
 * mpPath falls back to a fixed page, and mpPath must not be null because equals is called on it.
 * Unlike WechatShare, there is no check of the app id or the installation.
 */
package com.telrolia.ecloudbase.common;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {

    /**
     *
     * @param mpUserName 小程序原始ID
     * @param mpPath 小程序页面路径，为空时打开首页
     */
    public static void launchMiniProgram(String mpUserName, String mpPath) {
        String appId = AppConfig.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(),appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mpUserName; // 填小程序原始id
        req.path = mpPath.equals("") ? "pages/index/index" : mpPath;  //填小程序页面路径
        req.miniprogramType = 0;//0表示正式版
        api.sendReq(req);
    }
}
