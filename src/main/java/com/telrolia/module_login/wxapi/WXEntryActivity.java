/*
 * Receives callbacks from the WeChat client by handing the launch intent to the WeChat SDK, which
 * calls back onReq or onResp. Message requests open a web page, and share results are posted as an
 * event. An authorization result starts a server login through WXLoginPresenter, whose outcome
 * returns through the WXLoginView methods to open binding, organization choice or the main screen.
 * Most paths call finish, so the activity lives only for one callback.
 */
package com.telrolia.module_login.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.event.EventData;
import com.telrolia.module_login.wechatbind.WXBindActivity;
import com.telrolia.util.StatusBarUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends BaseActivity<WXLoginPresenter> implements IWXAPIEventHandler, WXLoginView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        // The presenter is attached before init, because the callbacks reached through init use
        // mPresenter.
        mPresenter = new WXLoginPresenter();
        mPresenter.attachView(this);
        init();
    }

    private void init() {
        //IWXAPI 是第三方app和微信通信的openapi接口
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.appId, false);
        Intent intent = getIntent();
        // The SDK reads the WeChat result from the intent and calls onReq or onResp on this
        // activity.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case 4:
                // 微信发来的展示消息请求
                if (req instanceof ShowMessageFromWX.Req) {
                    // messageExt becomes the url for the /base/web route, and the activity then
                    // closes.
                    openWebPage(((ShowMessageFromWX.Req) req).message.messageExt);
                }
                break;
            default:
                break;
        }
    }

    private void openWebPage(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("url", path);
        ARouter.getInstance().build("/base/web").with(bundle).navigation();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 2：发送消息到微信的结果
        if (resp.getType() == 2) {
            Log.d("TAG", "发消息到微信结果:" + resp.errCode + ",,," + resp.errStr);

            // 向事件总线发送携带微信响应实体数据
            EventData eventData = new EventData("wxRespMessageCode");
            // Writing the SDK response into a Bundle lets receivers of the event rebuild it from
            // plain data.
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            eventData.put("resp", bundle);
            EventData.postSticky(eventData);
            finish();
        } else {
            switch (resp.errCode) {
                // -4：拒绝授权，-2：用户取消
                case -4:
                case -2:
                    finish();
                    break;
                // On success only an auth response leads anywhere; other response types with
                // errCode 0 leave the activity open.
                case 0:
                    // 1：授权登录
                    switch (resp.getType()) {
                        case 1:
                            String code = ((SendAuth.Resp) resp).code;
                            // Progress and the next screen are left to the presenter's callbacks,
                            // and the activity stays open until one of them calls finish.
                            mPresenter.loginByWeChatCode(code);
                            break;
                    }
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * The original WeChat code travels with the openid to the bind screen.
     */
    @Override
    public void navigateToBind(String openId, String wxCode) {
        Intent intent = new Intent(WXEntryActivity.this, WXBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        bundle.putString("wxCode", wxCode);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Policy consent is stored before leaving. greenChannel skips ARouter interceptors, and the
     * launching intent's extras are forwarded.
     */
    @Override
    public void navigateToMain() {
        mPresenter.agreePolicy();
        ARouter.getInstance().build("/main/entry").greenChannel().with(getIntent().getExtras()).navigation();
        finish();
    }

    /**
     * Same steps as navigateToMain, but the target is the organization choice route.
     */
    @Override
    public void navigateToOrgChoice() {
        mPresenter.agreePolicy();
        ARouter.getInstance().build("/login/orgchoice").greenChannel().with(getIntent().getExtras()).navigation();
        finish();
    }

    /**
     * The message is ignored: any login failure just closes the activity.
     */
    @Override
    public void showError(String msg) {
        finish();
    }
}
