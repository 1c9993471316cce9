package com.telrolia.module_notification.worknotice;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_database.db.entity.WorkNotice;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;

import d.a.e0.b_2;
import d.a.g0.e_2;
import d.a.g0.f_2;
import d.a.h;
import d.a.i;
import d.a.j;

import java.util.List;

public class WorkNoticePresenter extends BasePresenter2<WorkNoticeView, WorkNoticeModel> {
    private b_2 disposable;

    @Override
    protected WorkNoticeModel createModel() {
        return new WorkNoticeModel();
    }

    public void loadNotices() {
        // Only one load runs at a time: a pending earlier load is disposed before a new one
        // starts.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable =
                h.d(new j<List<WorkNotice>>() {
                    @Override
                    public void a(i<List<WorkNotice>> emitter) throws Exception {
                        // Read before marking read, so the first display shows the stored list
                        // from before this refresh.
                        List<WorkNotice> notices = model.loadNoticesFromDb();
                        model.clearNotices();
                        emitter.onNext(notices);
                    }
                }, d.a.a_2.DROP).P(d.a.k0.a_2.b())
                        .w(d.a.d0.b.a_2.a())
                        .v(new f_2<List<WorkNotice>, List<WorkNotice>>() {
                            @Override
                            public List<WorkNotice> apply(List<WorkNotice> notices) throws Exception {
                                // Stored notices are shown at once, before the network request.
                                view.showNotices(notices);
                                return notices;
                            }
                        })
                        .w(d.a.k0.a_2.b())
                        .o(new f_2<List<WorkNotice>, f.a.a_2<WorkNoticeBean>>() {
                            @Override
                            public f.a.a_2<WorkNoticeBean> apply(List<WorkNotice> notices) throws Exception {
                                // An empty store fetches without a time filter. Otherwise the
                                // first stored notice is passed as the reference for the time
                                // filter.
                                if (notices.size() == 0) {
                                    return model.fetchNotices(null);
                                } else {
                                    return model.fetchNotices(notices.get(0));
                                }
                            }
                        })
                        .c(SchedulerUtils.transformer(AppHelper.getApplication()))
                        .w(d.a.k0.a_2.b())
                        .v(new f_2<WorkNoticeBean, List<WorkNotice>>() {
                            @Override
                            public List<WorkNotice> apply(WorkNoticeBean bean) throws Exception {
                                // Save, then mark read, then reload, so the final display comes
                                // from the database, not the raw response.
                                model.saveNotices(bean);
                                model.clearNotices();
                                return model.loadNoticesFromDb();
                            }
                        })
                        .w(d.a.d0.b.a_2.a())
                        .K(new e_2<List<WorkNotice>>() {
                            @Override
                            public void accept(List<WorkNotice> notices) throws Exception {
                                view.showNotices(notices);
                                view.showRefreshSuccess();
                            }
                        }, new e_2<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Any failure in the chain, whether database, network or save,
                                // ends in showRefreshError.
                                e.printStackTrace();
                                view.showRefreshError();
                            }
                        });

        // Registered with the presenter's shared disposables so it is also cleared with them.
        disposables.b(disposable);
    }
}
