/*
 * Callbacks WeChatBindPresenter makes on the bind screen: failure restores inputs, code-request
 * success starts the countdown, and bind success routes onward.
 */
package com.telrolia.module_login.wechatbind;

import com.telrolia.ecloudbase.mvp.view.BaseView2;
import com.telrolia.module_login.api.bean.WeChatLogin;

import java.util.List;

/**
 * desc   : 微信登录绑定账号界面
 */
public interface WeChatBindView extends BaseView2 {

    void onBindFailed();

    void onUnbindSuccess();

    void onBindSuccess(List<WeChatLogin.DataBean.OrgBean> orgBeans, String account);
}
