/*
 * Handles a tap on a push notification. The message body from the click intent goes to PushHelper,
 * the notice service is started if routing finds one, and the activity then finishes without ever
 * setting a layout.
 */
package com.telrolia.ecloud.push2;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloud.push.PushHelper;
import com.telrolia.ecloudbase.iprovider.INoticeProvider;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 推送点击传递动作实现类
 */
public class PushReceiveActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The payload is read from the "body" extra, so a click intent without that extra passes
        // null to handlePushJson.
        String message = intent.getStringExtra("body");
        PushHelper.handlePushJson(message);
        //服务状态处理
        INoticeProvider iNoticeProvider = (INoticeProvider) ARouter.getInstance().build("/notification/noticeservice").navigation();
        if (iNoticeProvider != null) {
            iNoticeProvider.startPullService();
        }
        finish();
    }
}
