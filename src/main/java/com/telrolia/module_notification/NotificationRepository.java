/*
 * Data access for the notification list. It holds local queries scoped by the current system id
 * and user id, the two server calls that fetch notices and work notices newer than a given row,
 * and the saves that merge server replies into the local tables. All scoping values and the API
 * base address are read from NoticeConverter at call time, so they follow whichever account and
 * organisation is selected when the call runs.
 */
package com.telrolia.module_notification;

import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_database.dao.WorkNoticeRepository;
import com.telrolia.module_database.dao.NoticeRepository;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;
import com.telrolia.module_notification.net.NoticeApi;
import com.telrolia.module_notification.model.NoticeModel;
import com.telrolia.module_notification.helper.NoticeConverter;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.util.DateUtils;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;

public class NotificationRepository extends NoticeModel {

    public List<Notice> queryAllNotices() {
        return NoticeRepository.queryAll(
                NoticeConverter.getSysId(), NoticeConverter.getUserId());
    }

    /**
     * Returns a single row, the latest work notice, or null when none is stored; collectNotices
     * checks for that null.
     */
    public WorkNotice queryWorkNotice() {
        return WorkNoticeRepository.findLatest(
                NoticeConverter.getSysId(), NoticeConverter.getUserId());
    }

    public List<Notice> queryReceivedNotices() {
        return NoticeRepository.queryReceived(NoticeConverter.getSysId(),
                NoticeConverter.getUserId());
    }

    public List<Notice> querySentNotices() {
        return NoticeRepository.querySent(NoticeConverter.getSysId(),
                NoticeConverter.getUserId());
    }

    public List<Notice> queryUnconfirmedNotices() {
        return NoticeRepository.queryUnconfirmed(NoticeConverter.getSysId(),
                NoticeConverter.getUserId());
    }

    public List<Notice> queryUnreadNotices() {
        return NoticeRepository.queryUnread(NoticeConverter.getSysId(),
                NoticeConverter.getUserId());
    }

    public Flowable<NoticeBean> fetchNotices(Notice topNotice) {
        String date = null;
        // A null row or a zero createdTime sends a null date; otherwise the row's time is
        // formatted with this pattern, down to milliseconds.
        if (topNotice != null && topNotice.createdTime != 0) {
            date = DateUtils.format(new Date(topNotice.createdTime),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        // The path is appended to the selected organisation's API base, so switching organisation
        // changes the host.
        String url = NoticeConverter.getSelectedOrgApiUrl() +
                "/ecloud/api/v1/notice";
        return ApiClient.getInstance().
                createService(NoticeApi.class)
                .getNotices(url, AppConfig.appId, NoticeConverter.getSysId(),
                        NoticeConverter.getLoginPhone(), date);
    }

    public Flowable<WorkNoticeBean> fetchWorkNotices(WorkNotice notice) {
        String date = null;
        // Same cursor rule as fetchNotices, applied to the latest stored work notice.
        if (notice != null && notice.createdTime != 0) {
            date = DateUtils.format(new Date(notice.createdTime),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        String url = NoticeConverter.getSelectedOrgApiUrl() +
                "/ecloud/api/v1/worknotice/list";
        return ApiClient.getInstance().
                createService(NoticeApi.class)
                .getWorkNotices(url, AppConfig.appId, NoticeConverter.getSysId(),
                        NoticeConverter.getLoginPhone(), date);
    }

    public void saveNotices(NoticeBean bean) {
        List<NoticeBean.DataBean> dataBeans = bean.getData();
        // An empty reply writes nothing, so the local table stays as it is.
        if (dataBeans == null || dataBeans.size() == 0) {
            return;
        }
        List<Notice> notices = NoticeConverter.convertNotices(bean);
        List<Notice> localNotices = NoticeRepository.queryAll(
                NoticeConverter.getSysId(), NoticeConverter.getUserId());
        // bulk insert into an empty table, otherwise update row by row
        if (localNotices == null || localNotices.size() == 0) {
            NoticeRepository.saveAll(notices);
        } else {
            for (Notice notice : notices) {
                // Each row is saved with the current system and user ids, one call per row.
                NoticeRepository.save(NoticeConverter.getSysId(),
                        NoticeConverter.getUserId(), notice);
            }
        }
    }

    public void saveWorkNotices(WorkNoticeBean bean) {
        List<WorkNoticeBean.DataBean> dataBeans = bean.getData();
        // Mirrors saveNotices for work notices: an empty reply writes nothing, an empty table gets
        // a bulk insert, and otherwise rows are saved one by one.
        if (dataBeans == null || dataBeans.size() == 0) {
            return;
        }
        List<WorkNotice> notices = NoticeConverter.convertWorkNotices(bean);
        List<WorkNotice> localNotices = WorkNoticeRepository.queryAll(
                NoticeConverter.getSysId(), NoticeConverter.getUserId());
        if (localNotices == null || localNotices.size() == 0) {
            WorkNoticeRepository.saveAll(notices);
        } else {
            for (WorkNotice notice : notices) {
                WorkNoticeRepository.save(NoticeConverter.getSysId(),
                        NoticeConverter.getUserId(), notice);
            }
        }
    }
}
