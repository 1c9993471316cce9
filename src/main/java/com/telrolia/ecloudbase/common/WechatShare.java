/*
 * Wraps the WeChat open SDK for authorised login and for sharing text, images, music, video, web
 * pages and mini programs. Each share method first checks that AppConfig.appId is non-empty (else
 * -2) and that the client is installed (else -1), showing a toast either way. It then builds a
 * media object, wraps it in a WXMediaMessage with a thumbnail, tags the request with a transaction
 * string, sends it to the scene in shareTarget and returns 0. Login goes through registerAndAuth,
 * which owns the single static refresh receiver. The share methods recycle the bitmaps passed to
 * them, except shareWebpage.
 */
package com.telrolia.ecloudbase.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Toast;

import com.telrolia.util.ImageCompressor;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信辅助类，用于授权登录以及分享文字、图片、音乐、视频、网页、小程序等内容。
 */
public class WechatShare {

    /**
     * Holds the receiver registered by the latest registerAndAuth call so that the next call can
     * unregister it; it is null until login is first requested.
     */
    private static BroadcastReceiver refreshReceiver;

    /**
     * 以最短边截取成正方形并压缩成JPEG字节数组
     */
    public static byte[] compressToJpeg(Bitmap bm, boolean needRecycle) {
        // width is the shorter side. The source and destination rects are the same square, so the
        // top-left width×width region is copied without scaling; a 300×200 bitmap yields its left
        // 200×200 part.
        int width = bm.getHeight() > bm.getWidth() ? bm.getWidth() : bm.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bm, new Rect(0, 0, width, width), new Rect(0, 0, width, width), null);
        // The caller's bitmap is recycled only when asked for. The intermediate square is always
        // recycled after being written as JPEG at quality 100.
        if (needRecycle) {
            bm.recycle();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bitmap.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 生成唯一标识符
     */
    private static String buildTransaction(String type) {
        // Gives the type followed by the current millisecond count, or the count alone for a null
        // type, so each request is tagged with its kind.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 发起授权登录请求
     */
    private static void sendAuthRequest(IWXAPI api) {
        // When the client is missing, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppHelper.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The method is void, so the login result never comes back through this call.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * 将应用注册到微信，并在微信刷新时重新注册，然后发起授权登录
     */
    private static void registerAndAuth() {
        // Created with signature checking on. The receiver below captures this same api instance,
        // so each refresh broadcast registers it again.
        final IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), AppConfig.appId, true);
        api.registerApp(AppConfig.appId);
        // Re-registers whenever the client broadcasts a refresh; the receiver from an earlier
        // call is unregistered before a new one is registered.
        if (refreshReceiver != null) {
            AppHelper.getApplication().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(AppConfig.appId);
            }
        };
        AppHelper.getApplication().registerReceiver(refreshReceiver,
                new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The authorisation request goes out only after registration and receiver setup are done.
        sendAuthRequest(api);
    }

    /**
     * Public entry point for login; each call registers the app again and replaces the refresh
     * receiver.
     */
    public static void requestAuth() {
        registerAndAuth();
    }

    /**
     * 分享小程序
     *
     * @return 0：已发送  -2：APPID为空  -1：没有安装微信客户端
     */
    public static int shareMiniProgram(String username, String path, String title, String desc, Bitmap thumbBmp,
                                       int shareTarget) {
        // The app-id check comes first, so -2 is returned even when the client is also missing.
        if (TextUtils.isEmpty(AppConfig.appId)) {
            Toast.makeText(AppHelper.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), AppConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppHelper.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // The web page URL is fixed and does not depend on the arguments; username and path choose
        // the mini program.
        miniProgram.webpageUrl = "https://app.example:8443/app/downLoad_tqs/html/index.html";
        miniProgram.miniprogramType = 0;
        miniProgram.userName = username;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = desc;
        // The thumbnail is forced to 200×200 whatever its aspect ratio, and then the caller's
        // bitmap is recycled, so callers must not draw it after this call.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
        thumbBmp.recycle();
        msg.thumbData = ImageCompressor.getInstance().compress(resizeBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // shareTarget is passed through unchecked as the request's scene, one of
        // SendMessageToWX.Req's scene constants.
        req.scene = shareTarget;
        api.sendReq(req);
        return 0;
    }

    /**
     * 分享音乐
     *
     * @return 0：已发送  -2：APPID为空  -1：没有安装微信客户端
     */
    public static int shareMusic(String musicUrl, String title, String desc, Bitmap thumbBmp, int shareTarget) {
        if (TextUtils.isEmpty(AppConfig.appId)) {
            Toast.makeText(AppHelper.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), AppConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppHelper.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        WXMediaMessage msg = new WXMediaMessage();
        // Music takes the no-argument constructor and sets mediaObject afterwards; the other
        // fields are filled as in the other share methods.
        msg.mediaObject = music;
        msg.title = title;
        msg.description = desc;
        // Same thumbnail handling as shareMiniProgram: scaled to 200×200, with the original
        // recycled.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
        thumbBmp.recycle();
        msg.thumbData = ImageCompressor.getInstance().compress(resizeBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        req.scene = shareTarget;
        api.sendReq(req);
        return 0;
    }

    /**
     * 分享图片
     *
     * @return 0：已发送  -2：APPID为空  -1：没有安装微信客户端
     */
    public static int shareImage(Bitmap bm, int shareTarget) {
        if (TextUtils.isEmpty(AppConfig.appId)) {
            Toast.makeText(AppHelper.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        // Unlike the other share methods, this api is created with false as its signature-check
        // flag.
        IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), AppConfig.appId, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppHelper.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        // Both the image object and the 200×200 thumbnail are made from bm before it is recycled,
        // so callers must not use bm afterwards.
        WXImageObject imgObj = new WXImageObject(bm);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bm, 200, 200, true);
        bm.recycle();
        msg.thumbData = ImageCompressor.getInstance().compress(resizeBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = shareTarget;
        api.sendReq(req);
        return 0;
    }

    /**
     * 分享纯文本
     *
     * @return 0：已发送  -2：APPID为空  -1：没有安装微信客户端
     */
    public static int shareText(String text, int shareTarget) {
        if (TextUtils.isEmpty(AppConfig.appId)) {
            Toast.makeText(AppHelper.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), AppConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppHelper.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // No thumbnail is attached, and the text also serves as the description.
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = shareTarget;
        api.sendReq(req);
        return 0;
    }

    /**
     * 分享视频
     *
     * @return 0：已发送  -2：APPID为空  -1：没有安装微信客户端
     */
    public static int shareVideo(String videoUrl, String title, String desc, Bitmap thumbBmp, int shareTarget) {
        if (TextUtils.isEmpty(AppConfig.appId)) {
            Toast.makeText(AppHelper.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), AppConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppHelper.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = desc;
        // The video thumbnail follows the same scale-then-recycle rule, so thumbBmp is unusable
        // after the call.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
        thumbBmp.recycle();
        msg.thumbData = ImageCompressor.getInstance().compress(resizeBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = shareTarget;
        api.sendReq(req);
        return 0;
    }

    /**
     * 分享网页
     *
     * @return 0：已发送  -2：APPID为空  -1：没有安装微信客户端
     */
    public static int shareWebpage(String title, String desc, String pageUrl, Bitmap thumbBmp, int shareTarget) {
        if (TextUtils.isEmpty(AppConfig.appId)) {
            Toast.makeText(AppHelper.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), AppConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppHelper.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = pageUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = desc;
        // Here compressToJpeg recycles the scaled copy, not thumbBmp, so the caller keeps
        // ownership of thumbBmp. The copy is already square, so the crop keeps all of it.
        msg.thumbData = compressToJpeg(Bitmap.createScaledBitmap(thumbBmp, 200, 200, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareTarget;
        // As in every share method, 0 means only that the request was handed to the SDK.
        api.sendReq(req);
        return 0;
    }
}
