/*
 * Presenter for the notice detail screen, using RxJava to move work between io threads and the
 * main thread. loadDetail reads the notice from the local database and falls back to the network
 * only when it is missing. It then stores the fetched copy, schedules a read mark, and tells the
 * view what to show depending on whether the current user sent the notice. loadReadCount and
 * confirmNotice each call the server, write the result to the database, then update the view. The
 * subscriptions of loadDetail, loadReadCount and confirmNotice are added to disposables from the
 * base presenter.
 */
package com.telrolia.module_notification.detail;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_database.db.entity.Notice;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.Receipt;
import com.telrolia.module_notification.api.bean.UpdateConfirmed;
import com.telrolia.module_notification.helper.NoticeConverter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

public class DetailPresenter extends BasePresenter2<DetailView, DetailModel> {

    @Override
    protected DetailModel createModel() {
        return new DetailModel();
    }

    /**
     * 加载通知详情
     */
    public void loadDetail(String noticeId) {
        view.showProgress();
        // The source emits one result holding the cached notice, or null, read on an io thread.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<DetailLoadResult>() {
            @Override
            public void subscribe(FlowableEmitter<DetailLoadResult> emitter) throws Exception {
                Notice cachedNotice = model.queryNotice(noticeId);
                DetailLoadResult detailLoadResult = new DetailLoadResult();
                detailLoadResult.cached = cachedNotice;
                emitter.onNext(detailLoadResult);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<DetailLoadResult, Publisher<DetailLoadResult>>() {
                    @Override
                    public Publisher<DetailLoadResult> apply(DetailLoadResult detailLoadResult) throws Exception {
                        //是否需要远程获取
                        if (detailLoadResult.cached == null) {
                            // Only a cache miss goes to the network. A cached notice is shown
                            // without any remote request.
                            detailLoadResult.remote = model.fetchNoticeDetail(noticeId);
                        }
                        return Flowable.just(detailLoadResult);
                    }
                })
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(Schedulers.io())
                .map(new Function<DetailLoadResult, Notice>() {
                    @Override
                    public Notice apply(DetailLoadResult detailLoadResult) throws Exception {
                        //保存到数据库
                        if (detailLoadResult.cached == null) {
                            // The remote detail becomes an entity and is saved, so the next load
                            // of the same id is served from the database.
                            detailLoadResult.cached = NoticeConverter.buildNoticeDetailEntity(noticeId, detailLoadResult.remote);
                            model.saveNotice(detailLoadResult.cached);
                        }

                        // Scheduled on every load, whether the notice came from the cache or the
                        // network.
                        markReadDelayed(detailLoadResult.cached.noticeId);
                        return detailLoadResult.cached;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Notice>() {
                    @Override
                    public void accept(Notice notice) throws Exception {
                        // The sender sees read counts, first the stored ones and then a fresh
                        // receipt query. A receiver instead sees the confirm button, but only when
                        // a receipt is required and not yet given.
                        view.hideProgress();
                        view.showNotice(notice);
                        //如果是发送者进入则显示已读人数
                        if (NoticeConverter.getUserId().equals(notice.senderId)) {
                            if (notice.needReceipt) {
                                view.showReadCount(notice.hasConfirmCount, notice.receiptTotal);
                            }
                            // This refresh also runs when needReceipt is false. The predicate in
                            // loadReadCount then drops the result.
                            loadReadCount(notice.noticeId);
                        } else {
                            //不是发送者进入并且通告需要确认则显示确认按钮
                            if (notice.needReceipt && !notice.isConfirm) {
                                view.showConfirmButton();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any failure the progress indicator is hidden and nothing else is
                        // shown.
                        view.hideProgress();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Receipt counts are stored first. The notice is then read again so hasConfirmCount and receiptTotal
     * reflect that update.
     */
    private void loadReadCount(String noticeId) {
        Disposable disposable = model.fetchReceipt(noticeId).subscribeOn(Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(Schedulers.io())
                .map(new Function<Receipt, Notice>() {
                    @Override
                    public Notice apply(Receipt receiptList) throws Exception {
                        // A null or empty receipt leaves the stored counts as they were, and the
                        // notice is still read again.
                        model.updateConfirmCount(receiptList);
                        return model.queryNotice(noticeId);
                    }
                })
                //如果通知发送者是当前用户，则显示已读人数
                .filter(new Predicate<Notice>() {
                    @Override
                    public boolean test(Notice notice) throws Exception {
                        return NoticeConverter.getUserId().equals(notice.senderId) && notice.needReceipt;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Notice>() {
                    @Override
                    public void accept(Notice notice) throws Exception {
                        view.showReadCount(notice.hasConfirmCount, notice.receiptTotal);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, and any count already shown stays on screen.
                        throwable.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * 确认通知
     */
    public void confirmNotice(String id) {
        view.showProgress();
        // The local record is marked confirmed only after the server answers, so a failed request
        // leaves it unconfirmed and the button visible.
        Disposable disposable = model.confirmNotice(id).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(new Function<UpdateConfirmed, UpdateConfirmed>() {
                    @Override
                    public UpdateConfirmed apply(UpdateConfirmed updateConfirmed) throws Exception {
                        //记录到数据库
                        model.markConfirmed(id);
                        return updateConfirmed;
                    }
                })
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateConfirmed>() {
                    @Override
                    public void accept(UpdateConfirmed updateConfirmed) throws Exception {
                        // On success the toast, the progress indicator and the button are updated
                        // together. On failure only the progress indicator is hidden, so the user
                        // can tap again.
                        view.showConfirmedToast();
                        view.hideProgress();
                        view.hideConfirmButton();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * 标记通告为已读
     */
    public void markReadDelayed(String id) {
        // Runs after a 100 ms delay and is not added to disposables, so it still runs after the
        // view detaches.
        Flowable.just(id)
                .delay(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        model.markRead(s);
                        return "";
                    }
                }).subscribe();
    }

    /**
     * Carries the cached entity and, on a cache miss, the remote detail between the stages of
     * loadDetail. The save step fills in cached later.
     */
    class DetailLoadResult {
        public Notice cached;
        public NoticeDetail remote;
    }
}
