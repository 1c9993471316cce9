/*
 * Runs one refresh for WorkNoticeView as a single RxJava chain. On an io thread it reads cached
 * notices and marks them read, then shows them on the main thread. Back on io, it asks the server
 * for notices based on the first cached one, saves the response, marks all read again and rereads
 * the database. It then shows the reread list and reports success. An error anywhere in the chain
 * ends it with showRefreshError.
 */
package com.telrolia.module_notification.worknotice;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

public class WorkNoticePresenter extends BasePresenter2<WorkNoticeView, WorkNoticeModel> {
    /**
     * The chain for the refresh in progress. It is also added to disposables in the base class.
     */
    private Disposable disposable;

    @Override
    protected WorkNoticeModel createModel() {
        return new WorkNoticeModel();
    }

    public void loadNotices() {
        // Disposing the previous chain stops its results from reaching the view after a new
        // refresh has started.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable =
                Flowable.create(new FlowableOnSubscribe<List<WorkNotice>>() {
                    @Override
                    public void subscribe(FlowableEmitter<List<WorkNotice>> emitter) throws Exception {
                        List<WorkNotice> notices = model.loadNoticesFromDb();
                        // The list was read before it was marked read, so the first display shows
                        // the flags as they were loaded.
                        model.markAllRead();
                        // Only one list is emitted, so each refresh makes at most one server
                        // request.
                        emitter.onNext(notices);
                    }
                }, io.reactivex.BackpressureStrategy.DROP).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new Function<List<WorkNotice>, List<WorkNotice>>() {
                            @Override
                            public List<WorkNotice> apply(List<WorkNotice> notices) throws Exception {
                                // The map is used here to show the cached list on the main thread
                                // before the network call, then passes the list on unchanged.
                                view.showNotices(notices);
                                return notices;
                            }
                        })
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(new Function<List<WorkNotice>, org.reactivestreams.Publisher<WorkNoticeBean>>() {
                            @Override
                            public org.reactivestreams.Publisher<WorkNoticeBean> apply(List<WorkNotice> notices) throws Exception {
                                // With an empty cache the request goes out without a time.
                                // Otherwise the first cached notice is passed to fetchNotices as
                                // the latest.
                                if (notices.size() == 0) {
                                    return model.fetchNotices(null);
                                } else {
                                    return model.fetchNotices(notices.get(0));
                                }
                            }
                        })
                        .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new Function<WorkNoticeBean, List<WorkNotice>>() {
                            @Override
                            public List<WorkNotice> apply(WorkNoticeBean bean) throws Exception {
                                // Saving, then marking read, then rereading gives the view the
                                // merged stored list instead of the raw response, with the new
                                // notices also marked read.
                                model.saveNotices(bean);
                                model.markAllRead();
                                return model.loadNoticesFromDb();
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<WorkNotice>>() {
                            @Override
                            public void accept(List<WorkNotice> notices) throws Exception {
                                view.showNotices(notices);
                                view.showRefreshSuccess();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                e.printStackTrace();
                                // Any cached list shown earlier stays on screen. Only the refresh
                                // state ends as failed.
                                view.showRefreshError();
                            }
                        });

        // Added to the presenter's disposables so the base class can clear it.
        disposables.add(disposable);
    }
}
