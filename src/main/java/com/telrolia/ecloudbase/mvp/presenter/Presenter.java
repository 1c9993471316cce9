package com.telrolia.ecloudbase.mvp.presenter;

/**
 * MVP base Presenter.
 */
public interface Presenter {

    /**
     * Called once when the owner is destroyed; implementations release everything they hold.
     */
    void onDestroy();
}
