package com.telrolia.inspectbase.base

/**
 * A page's presenter: holds its view until [detachView]; each presenter names its model.
 */
abstract class BasePresenter<V, M>(v: V) {

    var view: V? = v
        private set

    abstract fun getModel(): M

    fun detachView() {
        view = null
    }
}
