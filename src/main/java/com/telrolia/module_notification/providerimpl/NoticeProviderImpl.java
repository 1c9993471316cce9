package com.telrolia.module_notification.providerimpl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.iprovider.INoticeProvider;
import com.telrolia.module_database.dao.NoticeRepository;
import com.telrolia.module_notification.service.NoticePullService;

import org.json.JSONObject;

/**
 * 通知服务接口实现类
 */
@Route(path = "/notification/noticeservice")
public class NoticeProviderImpl implements INoticeProvider {

    /**
     * Set in init; startPullService needs it.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getUnreadCount() {
        IAccountProvider accountProvider = (IAccountProvider) ARouter.getInstance().build("/login/accountservice").navigation();
        String selectedOrg = accountProvider.getSelectedOrg();
        try {
            JSONObject jsonObject = new JSONObject(selectedOrg);
            String sysId = jsonObject.optString("sysId");
            String userId = jsonObject.optString("userId");
            // Any parse or query failure is logged and reported as zero unread.
            return NoticeRepository.countPending(sysId, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void startPullService() {
        // A failure to start the service, including one caused by init never having been called,
        // is only logged and not retried.
        try {
            Intent intent = new Intent(context, NoticePullService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
