/*
 * Refreshes the locally stored notices and work notices from the server each time the service
 * receives an intent. Each pull reads the newest stored row for the current sys id and user id and
 * turns its createdTime into a since-time. It then asks the matching NoticeApi endpoint for newer
 * items, saves them through the repository and posts events to refresh the badge and the message
 * page. Both pulls share one CompositeDisposable, which onHandleIntent creates before starting
 * them and onDestroy disposes.
 */
package com.telrolia.module_notification.service;

import android.app.IntentService;
import android.content.Intent;

import com.telrolia.ecloudbase.common.AppConfig;
import com.telrolia.ecloudbase.event.EventData;
import com.telrolia.ecloudbase.http.ApiClient;
import com.telrolia.module_database.dao.WorkNoticeRepository;
import com.telrolia.module_database.dao.NoticeRepository;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;
import com.telrolia.module_notification.helper.NoticeConverter;
import com.telrolia.module_notification.net.NoticeApi;
import com.telrolia.util.DateUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.Date;
import java.util.List;

public class NoticePullService extends IntentService {

  /**
   * Must be set before either pull runs, because each pull adds its subscription here;
   * onHandleIntent creates a fresh one first for exactly that reason.
   */
  private CompositeDisposable disposables;

  public NoticePullService() {
    super(NoticePullService.class.getSimpleName());
  }

  private void pullNotices() {
    // Emits one item, the newest stored notice, which becomes the input of the request below.
    Disposable disposable = Flowable.create(new FlowableOnSubscribe<Notice>() {
      @Override
      public void subscribe(FlowableEmitter<Notice> emitter) throws Exception {
        Notice latest = NoticeRepository.findLatest(NoticeConverter.getSysId(), NoticeConverter.getUserId());
        // With no stored row, a blank Notice is used, so its createdTime of 0 leads to a null
        // since-time below.
        if (latest == null) {
          latest = new Notice();
        }
        emitter.onNext(latest);
      }
    }, BackpressureStrategy.DROP)
        .flatMap(new Function<Notice, Publisher<NoticeBean>>() {
          @Override
          public Publisher<NoticeBean> apply(Notice notice) throws Exception {
            String updateTime = null;
            // A createdTime of 0 (the blank Notice) leaves updateTime null, so the request carries
            // no since-time; any other value, even a negative one, is formatted to millisecond
            // precision.
            if (notice.createdTime != 0) {
              updateTime = DateUtils.format(new Date(notice.createdTime), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            }
            // The endpoint path is appended to the API URL of the selected organisation, so a
            // different organisation means a different server is queried.
            String apiUrl = NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/notice";
            return ApiClient.getInstance().createService(NoticeApi.class).getNotices(apiUrl, AppConfig.appId, NoticeConverter.getSysId(), NoticeConverter.getLoginPhone(), updateTime);
          }
        })
        .map(new Function<NoticeBean, NoticeBean>() {
          @Override
          public NoticeBean apply(NoticeBean noticeBean) throws Exception {
            // Saving happens in map, before the subscriber runs, so the refresh events are posted
            // only after the response has been written; a save that throws goes to the error
            // consumer and no events are posted.
            saveNotices(noticeBean);
            return noticeBean;
          }
        })
        .subscribe(new Consumer<NoticeBean>() {
          @Override
          public void accept(NoticeBean noticeBean) throws Exception {
            // Posted for every response, even one with no data, since saveNotices simply returns
            // on an empty list.
            sendRefreshBroadcast();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Errors are only logged, and the stored notices are left as they were.
            throwable.printStackTrace();
          }
        });
    disposables.add(disposable);
  }

  private void pullWorkNotices() {
    Disposable disposable = Flowable.create(new FlowableOnSubscribe<WorkNotice>() {
      @Override
      public void subscribe(FlowableEmitter<WorkNotice> emitter) throws Exception {
        WorkNotice latest = WorkNoticeRepository.findLatest(NoticeConverter.getSysId(), NoticeConverter.getUserId());
        if (latest == null) {
          latest = new WorkNotice();
        }
        emitter.onNext(latest);
      }
    }, BackpressureStrategy.DROP)
        .flatMap(new Function<WorkNotice, Publisher<WorkNoticeBean>>() {
          @Override
          public Publisher<WorkNoticeBean> apply(WorkNotice notice) throws Exception {
            String updateTime = null;
            // Unlike the notice pull, only a positive createdTime is formatted, so 0 or a negative
            // value both leave updateTime null.
            if (notice != null && notice.createdTime > 0) {
              updateTime = DateUtils.format(new Date(notice.createdTime), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            }
            String apiUrl = NoticeConverter.getSelectedOrgApiUrl() + "/ecloud/api/v1/worknotice/list";
            return ApiClient.getInstance().createService(NoticeApi.class).getWorkNotices(apiUrl, AppConfig.appId, NoticeConverter.getSysId(), NoticeConverter.getLoginPhone(), updateTime);
          }
        })
        .map(new Function<WorkNoticeBean, WorkNoticeBean>() {
          @Override
          public WorkNoticeBean apply(WorkNoticeBean noticeBean) throws Exception {
            saveWorkNotices(noticeBean);
            return noticeBean;
          }
        })
        .subscribe(new Consumer<WorkNoticeBean>() {
          @Override
          public void accept(WorkNoticeBean noticeBean) throws Exception {
            sendRefreshBroadcast();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
    disposables.add(disposable);
  }

  /**
   * Called once per response from either pull, so a single intent can post these two events twice.
   */
  private void sendRefreshBroadcast() {
    // 通知更新角标
    EventData eventData = new EventData("app_msg_op_budge_num_update");
    eventData.put("route", "/notification/entry");
    EventData.postSticky(eventData);
    // 刷新消息页面
    EventData.postSticky(new EventData("notification_msg_op_notice_refresh"));
  }

  /**
   * Converts a response into Notice rows and stores them for the current sys id and user id. A
   * null or empty data list stores nothing. When no local notice exists yet, the whole batch goes
   * in through saveAll; otherwise each notice is passed to save one at a time along with the sys
   * id and user id.
   */
  public void saveNotices(NoticeBean noticeBean) {
    List<NoticeBean.DataBean> dataList = noticeBean.getData();
    if (dataList == null || dataList.size() == 0) {
      return;
    }
    List<Notice> notices = NoticeConverter.convertNotices(noticeBean);
    List<Notice> localNotices = NoticeRepository.queryAll(NoticeConverter.getSysId(),
        NoticeConverter.getUserId());
    if (localNotices == null || localNotices.size() == 0) {
      NoticeRepository.saveAll(notices);
    } else {
      for (Notice notice : notices) {
        NoticeRepository.save(NoticeConverter.getSysId(), NoticeConverter.getUserId(), notice);
      }
    }
  }

  /**
   * Same steps as saveNotices, applied to work notices and WorkNoticeRepository.
   */
  public void saveWorkNotices(WorkNoticeBean noticeBean) {
    List<WorkNoticeBean.DataBean> dataList = noticeBean.getData();
    if (dataList == null || dataList.size() == 0) {
      return;
    }
    List<WorkNotice> notices = NoticeConverter.convertWorkNotices(noticeBean);
    List<WorkNotice> localNotices = WorkNoticeRepository.queryAll(NoticeConverter.getSysId(),
        NoticeConverter.getUserId());
    if (localNotices == null || localNotices.size() == 0) {
      WorkNoticeRepository.saveAll(notices);
    } else {
      for (WorkNotice notice : notices) {
        WorkNoticeRepository.save(NoticeConverter.getSysId(), NoticeConverter.getUserId(), notice);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing cancels any pull still running when the service is destroyed; the null check
    // covers a service destroyed before any intent was handled.
    if (disposables != null) {
      disposables.dispose();
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Runs on the IntentService worker thread. The notice pull is started before the work notice
    // pull, and both add to this new container.
    disposables = new CompositeDisposable();
    pullNotices();
    pullWorkNotices();
  }
}
