/*
 * Base presenter that holds a view, a model and a CompositeDisposable. The constructor creates the
 * disposables and then the subclass's model. attachView sets the view. onDestroy disposes
 * subscriptions, releases the model and drops the view.
 */
package com.telrolia.ecloudbase.mvp.presenter;

import com.telrolia.ecloudbase.mvp.model.BaseModel2;
import com.telrolia.ecloudbase.mvp.view.BaseView2;

/**
 * MVP base Presenter.
 */
public abstract class BasePresenter2<T extends BaseView2, P extends BaseModel2> implements Presenter {

    protected T view;
    /**
     * Created before the model so createModel can already use it.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;
    protected P model;

    public BasePresenter2() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // createModel runs inside this constructor, before the subclass's field initializers, so
        // it must not depend on subclass fields.
        model = createModel();
    }

    public void attachView(BaseView2 baseView) {
        // Unchecked cast: a view that isn't a T fails only when the view is first used as T.
        this.view = (T) baseView;
    }

    @Override
    public void onDestroy() {
        // After dispose, anything added to this CompositeDisposable is disposed at once.
        disposables.dispose();
        if (model != null) {
            model.release();
        }
        view = null;
    }

    protected abstract P createModel();
}
