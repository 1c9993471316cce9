/*
 * Loads notices for the list screen from the local store and syncs them with the server.
 * loadNotices reads the chosen type on an io thread and passes the sorted rows to the view on the
 * main thread. syncNotices takes the newest stored notice and work notice as starting points,
 * calls both server endpoints together, saves both replies, and then drives the view's refresh
 * callbacks. Each subscription goes into the inherited disposables, and a new sync cancels one
 * that is still running.
 */
package com.telrolia.module_notification;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;
import com.telrolia.module_notification.helper.NoticeConverter;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationPresenter extends BasePresenter2<NoticeListView, NotificationRepository> {

    /**
     * Kept in its own field so a new sync can cancel one that is still in flight.
     */
    private Disposable refreshDisposable;

    /**
     * notice is the first row of the queried list, workNotice is the latest stored work notice,
     * and items is the sorted mix of both kinds.
     */
    class NoticeResult {
        Notice notice;
        WorkNotice workNotice;
        List items;
    }

    @Override
    protected NotificationRepository createModel() {
        return new NotificationRepository();
    }

    private NoticeResult collectNotices(final int type) {
        NoticeResult result = new NoticeResult();
        List<Notice> notices = null;
        List list = new ArrayList();
        // Type codes 0 to 4 follow the fragment's picker order; any other code leaves notices
        // null, so the list holds at most the work notice.
        if (type == 0) {
            notices = model.queryAllNotices();
        } else if (type == 1) {
            notices = model.querySentNotices();
        } else if (type == 2) {
            notices = model.queryReceivedNotices();
        } else if (type == 3) {
            notices = model.queryUnreadNotices();
        } else if (type == 4) {
            notices = model.queryUnconfirmedNotices();
        }
        // The first queried row becomes the cursor for fetchNotices; when nothing is stored it is
        // null, and the request is then sent without a date.
        if (notices == null || notices.size() == 0) {
            result.notice = null;
        } else {
            result.notice = notices.get(0);
        }
        if (notices != null) {
            list.addAll(notices);
        }
        // At most one work notice is added, whatever the type, so filtered views still show the
        // work-notice row.
        WorkNotice workNotice = model.queryWorkNotice();
        if (workNotice != null) {
            list.add(workNotice);
        }
        // Both kinds of row are sorted together with NoticeComparator.
        Collections.sort(list, new NoticeComparator());
        result.items = list;
        result.workNotice = workNotice;
        return result;
    }

    public void loadNotices(final int type) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<NoticeResult>() {
            @Override
            public void subscribe(FlowableEmitter<NoticeResult> emitter) throws Exception {
                emitter.onNext(collectNotices(type));
            }
        }, BackpressureStrategy.DROP).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NoticeResult>() {
                    @Override
                    public void accept(NoticeResult noticeResult) throws Exception {
                        // An empty result shows the no-data placeholder, otherwise it is hidden;
                        // either way the list goes to the adapter.
                        if (noticeResult.items.size() == 0) {
                            view.showNetworkError();
                        } else {
                            view.showError();
                        }
                        view.showNotices(noticeResult.items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged and the view is not told.
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    public void syncNotices() {
        // Cancels any sync still running, so when the user pulls twice only the latest sync
        // continues.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        refreshDisposable = Flowable.create(new FlowableOnSubscribe<NoticeResult>() {
            @Override
            public void subscribe(FlowableEmitter<NoticeResult> emitter) throws Exception {
                // Always uses the unfiltered query (type 0), so the cursor comes from all stored
                // notices, whatever type is on screen.
                emitter.onNext(collectNotices(0));
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<NoticeResult, Publisher<Object>>() {
                    @Override
                    public Publisher<Object> apply(final NoticeResult notices) throws Exception {
                        // Both requests go through SchedulerUtils.transformer and end on io
                        // threads, because the zip function below writes to the database.
                        Flowable<NoticeBean> api = model.fetchNotices(notices.notice)
                                .subscribeOn(Schedulers.io())
                                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                                .observeOn(Schedulers.io());

                        Flowable<WorkNoticeBean> workNoticeApi = ((NotificationRepository) model).
                                fetchWorkNotices(notices.workNotice)
                                .subscribeOn(Schedulers.io())
                                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                                .observeOn(Schedulers.io());

                        // zip pairs one NoticeBean with one WorkNoticeBean, so the sync moves on
                        // only when both replies have arrived, and a failure in either fails the
                        // whole sync.
                        return Flowable.zip(api, workNoticeApi, new BiFunction<NoticeBean, WorkNoticeBean, Object>() {
                            @Override
                            public Object apply(NoticeBean noticeBean, WorkNoticeBean workNoticeBean) throws Exception {
                                model.saveNotices(noticeBean);
                                model.saveWorkNotices(workNoticeBean);
                                // The value itself is unused; the subscriber below only reacts to
                                // its arrival.
                                return "";
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // On success the order is: reload the list, post the badge update, mark
                        // the refresh as done, reload the list again, then hide the network error.
                        view.hideContent();
                        view.hideLoading();
                        view.finishRefresh();
                        view.showLoading();
                        view.finishLoadMore();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Marks the refresh as failed, then shows the network error for network
                        // failures or hides it for any other error.
                        view.showContent();
                        throwable.printStackTrace();
                        if (SchedulerUtils.isNetworkError(throwable)) {
                            view.showEmpty();
                        } else {
                            view.finishLoadMore();
                        }
                    }
                });
        disposables.add(refreshDisposable);
    }

    public String getAccountId() {
        // The account id given to the adapter is the stored user id.
        return NoticeConverter.getUserId();
    }
}
