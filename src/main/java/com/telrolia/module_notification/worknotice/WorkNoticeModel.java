/*
 * Data access for work notices. It reads and updates the local repository, limited to the current
 * system id and user id, and fetches from the work notice list endpoint of the selected
 * organization. fetchNotices sends the creation time of a given notice as the time parameter.
 * saveNotices writes a response back, saving in bulk when nothing is stored yet and one by one
 * otherwise.
 */
package com.telrolia.module_notification.worknotice;

import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_database.dao.WorkNoticeRepository;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.net.NoticeApi;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;
import com.telrolia.module_notification.helper.NoticeConverter;
import com.telrolia.util.DateUtils;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;

public class WorkNoticeModel extends BaseModel2 {

    public List<WorkNotice> loadNoticesFromDb() {
        return WorkNoticeRepository.queryAll(NoticeConverter.getSysId(), NoticeConverter.getUserId());
    }

    public Flowable<WorkNoticeBean> fetchNotices(WorkNotice latest) {
        String time = null;
        // With no notice, or a creation time of 0, time stays null. Otherwise the epoch
        // milliseconds are formatted as local date and time with milliseconds and no zone.
        if (latest != null && latest.createdTime != 0L) {
            time = DateUtils.format(new Date(latest.createdTime), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        // The base URL is read from the selected organization on every call, so a change of
        // organization changes the endpoint.
        String url = NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/worknotice/list";
        return ApiClient.getInstance()
                .createService(NoticeApi.class)
                .getWorkNotices(url,
                        AppConfig.appId,
                        NoticeConverter.getSysId(),
                        NoticeConverter.getLoginPhone(),
                        time);
    }

    public void saveNotices(WorkNoticeBean bean) {
        List<WorkNoticeBean.DataBean> data = bean.getData();
        // A response with missing or empty data leaves the store unchanged.
        if (data == null || data.size() == 0) {
            return;
        }
        List<WorkNotice> notices = NoticeConverter.convertWorkNotices(bean);

        List<WorkNotice> oldNoticeList = WorkNoticeRepository.queryAll(NoticeConverter.getSysId(),
                NoticeConverter.getUserId());
        // saveAll is used only when nothing is stored yet for this system and user. In every other
        // case each notice goes through save with that system and user.
        if (oldNoticeList == null || oldNoticeList.size() == 0) {
            WorkNoticeRepository.saveAll(notices);
        } else {
            for (WorkNotice notice : notices) {
                WorkNoticeRepository.save(NoticeConverter.getSysId(),
                        NoticeConverter.getUserId(),
                        notice);
            }
        }
    }

    /**
     * Marks every work notice of the current system and user read.
     */
    public void markAllRead() {
        WorkNoticeRepository.markAllRead(NoticeConverter.getSysId(),
                NoticeConverter.getUserId());
    }
}
