package com.telrolia.module_notification;

import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_database.dao.WorkNoticeRepository;
import com.telrolia.module_database.dao.WorkbenchMenuRepository;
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

/**
 * Local and remote access to notices. Every local query is scoped to the org id and user id from
 * NoticeConverter.
 */
public class NotificationRepository extends NoticeModel {

    public List<Notice> queryAllNotices() {
        List<Notice> notices = WorkbenchMenuRepository.queryAll(
                NoticeConverter.getOrgId(), NoticeConverter.getUserId());
        return notices;
    }

    public WorkNotice queryWorkNotice() {
        WorkNotice notice = WorkNoticeRepository.queryLatest(
                NoticeConverter.getOrgId(), NoticeConverter.getUserId());
        return notice;
    }

    public List<Notice> queryReceivedNotices() {
        List<Notice> notices = WorkbenchMenuRepository.queryReceived(NoticeConverter.getOrgId(),
                NoticeConverter.getUserId());
        return notices;
    }

    public List<Notice> querySentNotices() {
        List<Notice> notices = WorkbenchMenuRepository.querySent(NoticeConverter.getOrgId(),
                NoticeConverter.getUserId());
        return notices;
    }

    public List<Notice> queryUnconfirmedNotices() {
        List<Notice> notices = WorkbenchMenuRepository.queryUnconfirmed(NoticeConverter.getOrgId(),
                NoticeConverter.getUserId());
        return notices;
    }

    public List<Notice> queryUnreadNotices() {
        List<Notice> notices = WorkbenchMenuRepository.queryUnread(NoticeConverter.getOrgId(),
                NoticeConverter.getUserId());
        return notices;
    }

    /**
     * The request is incremental. The notice's publish time is sent as the date, and a null notice
     * or a publish time of 0 sends a null date. NotificationPresenter passes the first local
     * notice.
     */
    public Flowable<NoticeBean> fetchNotices(Notice topNotice) {
        String date = null;
        if (topNotice != null && topNotice.publishTime != 0) {
            // The pattern has milliseconds and no zone designator.
            date = DateUtils.format(new Date(topNotice.publishTime),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        String url = NoticeConverter.getBaseUrl() +
                "/ecloud/api/v1/notice";
        Flowable<NoticeBean> observable = ApiClient.getInstance().
                createService(NoticeApi.class)
                .getNotices(url, AppConfig.appId, NoticeConverter.getOrgId(),
                        NoticeConverter.getLoginId(), date);
        return observable;
    }

    public Flowable<WorkNoticeBean> fetchWorkNotices(WorkNotice notice) {
        String date = null;
        if (notice != null && notice.publishTime != 0) {
            date = DateUtils.format(new Date(notice.publishTime),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        String url = NoticeConverter.getBaseUrl() +
                "/ecloud/api/v1/worknotice/list";
        Flowable<WorkNoticeBean> noticeObservable = ApiClient.getInstance().
                createService(NoticeApi.class)
                .getWorkNotices(url, AppConfig.appId, NoticeConverter.getOrgId(),
                        NoticeConverter.getLoginId(), date);
        return noticeObservable;
    }

    /**
     * Null or empty data returns without writing. This covers the empty NoticeBean that the
     * presenter substitutes.
     */
    public void saveNotices(NoticeBean bean) {
        List<NoticeBean.DataBean> dataBeans = bean.getData();
        if (dataBeans == null || dataBeans.size() == 0) {
            return;
        }
        List<Notice> notices = NoticeConverter.toNotices(bean);
        List<Notice> localNotices = WorkbenchMenuRepository.queryAll(
                NoticeConverter.getOrgId(), NoticeConverter.getUserId());
        // bulk insert into an empty table, otherwise update row by row
        if (localNotices == null || localNotices.size() == 0) {
            WorkbenchMenuRepository.insertAll(notices);
        } else {
            for (Notice notice : notices) {
                WorkbenchMenuRepository.update(NoticeConverter.getOrgId(),
                        NoticeConverter.getUserId(), notice);
            }
        }
    }

    /**
     * Same rules as saveNotices: return on empty data, bulk insert into an empty local set,
     * otherwise update row by row.
     */
    public void saveWorkNotices(WorkNoticeBean bean) {
        List<WorkNoticeBean.DataBean> dataBeans = bean.getData();
        if (dataBeans == null || dataBeans.size() == 0) {
            return;
        }
        List<WorkNotice> notices = NoticeConverter.toWorkNotices(bean);
        List<WorkNotice> localNotices = WorkNoticeRepository.queryAll(
                NoticeConverter.getOrgId(), NoticeConverter.getUserId());
        if (localNotices == null || localNotices.size() == 0) {
            WorkNoticeRepository.insertAll(notices);
        } else {
            for (WorkNotice notice : notices) {
                WorkNoticeRepository.update(NoticeConverter.getOrgId(),
                        NoticeConverter.getUserId(), notice);
            }
        }
    }
}
