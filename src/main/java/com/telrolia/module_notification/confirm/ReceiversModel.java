/*
 * Builds the receivers endpoint under the currently selected organisation's base URL and returns
 * the NoticeApi call as a Flowable, passing the notice id, the confirmed flag, the page number and
 * page size from the presenter, and the system id.
 */
package com.telrolia.module_notification.confirm;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_notification.api.bean.Receivers;
import com.telrolia.module_notification.helper.NoticeConverter;
import com.telrolia.module_notification.model.NoticeModel;
import com.telrolia.module_notification.net.NoticeApi;

import io.reactivex.Flowable;

public class ReceiversModel extends NoticeModel {

    public Flowable<Receivers> requestReceivers(String noticeId, boolean isConfirmed, int count, int pageSize) {
        String apiUrl = NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/notice/receivers";
        return ApiClient.getInstance().createService(NoticeApi.class).getReceivers(apiUrl, noticeId, isConfirmed, count, pageSize, NoticeConverter.getSysId());
    }
}
