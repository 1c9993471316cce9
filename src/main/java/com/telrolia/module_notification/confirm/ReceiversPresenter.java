/*
 * Loads the receivers of one notice page by page and pushes the results to a ReceiversView. Each
 * call to loadReceivers starts at most one request, which runs on an IO thread and is delivered on
 * the main thread. A successful non-empty page updates the total, appends rows and advances the
 * page counter, and a short page ends paging.
 */
package com.telrolia.module_notification.confirm;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.mvp.presenter.BasePresenter2;
import com.telrolia.ecloudbase.rx.SchedulerUtils;
import com.telrolia.module_notification.api.bean.Receivers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ReceiversPresenter extends BasePresenter2<ReceiversView, ReceiversModel> {

    private Disposable disposable;
    /**
     * The next page to request; it starts at 1 and is advanced only after a non-empty page
     * arrives.
     */
    private int page = 1;

    @Override
    protected ReceiversModel createModel() {
        return new ReceiversModel();
    }

    public void loadReceivers(String noticeId, final boolean isConfirmed) {
        // A call made while the previous request is still live is dropped, so a burst of scroll
        // events issues only one request.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // Asks for 50 rows per page, and the same 50 is the threshold used below.
        disposable = model.requestReceivers(noticeId, isConfirmed, page, 50)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(SchedulerUtils.transformer(AppHelper.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Receivers>() {
                    @Override
                    public void accept(Receivers receivers) throws Exception {
                        // Null or empty data adds no rows: it refreshes the empty view and ends
                        // paging, as after a last page of exactly 50.
                        if (receivers.getData() == null || receivers.getData().getReceivers() == null || receivers.getData().getReceivers().size() == 0) {
                            view.updateEmptyView();
                            view.setNoMoreData();
                            return;
                        }

                        view.updateCount(receivers.getData().getCount());
                        view.addReceivers(receivers.getData().getReceivers());
                        page++;
                        // A page of 30 rows is treated as the last one, while a full page of 50
                        // leaves paging open for the next request.
                        if (receivers.getData().getReceivers().size() < 50) {
                            view.setNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On failure nothing changes and page stays as it is, so the next call asks
                    // for the same page again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // Besides being kept for the in-flight check above, the request is added to the inherited
        // disposables collection.
        disposables.add(disposable);
    }
}
