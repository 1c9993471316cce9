/*
 * Data access for the detail screen, combining network calls through NoticeApi with local storage
 * through NoticeRepository. Each endpoint URL is built on the currently selected organization's
 * API base, and requests and queries are scoped by the system id and, for most, the user id from
 * NoticeConverter. fetchNoticeDetail runs synchronously and returns the response body.
 * fetchReceipt and confirmNotice instead return Flowables that the presenter subscribes to on io
 * threads.
 */
package com.telrolia.module_notification.detail;

import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_database.dao.NoticeRepository;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.Receipt;
import com.telrolia.module_notification.api.bean.UpdateConfirmed;
import com.telrolia.module_notification.net.NoticeApi;
import com.telrolia.module_notification.model.NoticeModel;
import com.telrolia.module_notification.helper.NoticeConverter;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class DetailModel extends NoticeModel {

    /**
     * 获取通知详情
     */
    public NoticeDetail fetchNoticeDetail(String noticeId) throws IOException {
        String url = NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/notice/item";
        // execute() blocks the calling thread until the response arrives, so this must run off the
        // main thread; the presenter calls it on an io thread.
        return ApiClient.getInstance().createService(NoticeApi.class)
                .getNoticeDetail(url, noticeId, NoticeConverter.getUserId(), NoticeConverter.getSysId())
                .execute().body();
    }

    /**
     * 获取回执
     */
    public Flowable<Receipt> fetchReceipt(String noticeId) {
        String url = NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/notice/receipt";
        return ApiClient.getInstance().createService(NoticeApi.class).getReceipt(url, noticeId, NoticeConverter.getSysId());
    }

    public Notice queryNotice(String noticeId) {
        // Local lookup keyed by system id, user id and notice id. A null result makes the
        // presenter fetch from the network.
        return NoticeRepository.findByKeys(NoticeConverter.getSysId(), NoticeConverter.getUserId(), noticeId);
    }

    public void saveNotice(Notice notice) {
        // Saved under the sysId and userId stored on the entity itself, not under the current
        // ones.
        NoticeRepository.save(notice.sysId, notice.userId, notice);
    }

    public Flowable<UpdateConfirmed> confirmNotice(String noticeId) {
        // The body is a JSON object with noticeId and the current userId. A failed put is only
        // logged, leaving the object partly filled.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("noticeId", noticeId);
            jsonObject.put("userId", NoticeConverter.getUserId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String url = NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/notice/receiver";
        return ApiClient.getInstance().createService(NoticeApi.class)
                .updateConfirmed(url, body, NoticeConverter.getSysId());
    }

    /**
     * 标记为已确认状态
     */
    public void markConfirmed(String noticeId) {
        NoticeRepository.markConfirmed(NoticeConverter.getSysId(), NoticeConverter.getUserId(), noticeId);
    }

    public void markRead(String noticeId) {
        NoticeRepository.markRead(NoticeConverter.getSysId(), NoticeConverter.getUserId(), noticeId);
    }

    /**
     * Only the first receipt entry is used: its noticeId and confirmCount update the stored
     * notice. A null or empty response changes nothing.
     */
    public void updateConfirmCount(Receipt receiptList) {
        if (receiptList == null) {
            return;
        }
        List<Receipt.DataBean> list = receiptList.getData();
        if (list == null || list.size() == 0) {
            return;
        }
        NoticeRepository.updateConfirmCount(NoticeConverter.getSysId(), NoticeConverter.getUserId(), list.get(0).getNoticeId(), list.get(0).getConfirmCount());
    }
}
