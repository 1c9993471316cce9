/*
 * Presenters that connect the temporary-record views to TemporaryModel. Each suspend method awaits
 * one model call and passes the result, or a success or failure signal, to the view. Every view
 * call uses a safe call, so when view is null the result is dropped.
 * DeviceTemporaryActivityPresenter reuses TemporaryDetailPresenter as it is, and
 * TemporaryIssueDetailPresenter holds an empty BaseModel.
 */
package com.telrolia.inspecttemporary.presenter

import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspecttemporary.contract.DeviceTemporaryActivityContract
import com.telrolia.inspecttemporary.contract.TemporaryDetailContract
import com.telrolia.inspecttemporary.contract.TemporaryFragmentContract
import com.telrolia.inspecttemporary.contract.TemporaryIssueDetailContract
import com.telrolia.inspecttemporary.model.TemporaryModel

class TemporaryFragmentPresenter(view: TemporaryFragmentContract.ITemporaryView) :
    BasePresenter<TemporaryFragmentContract.ITemporaryView, TemporaryModel>(view) {
    private val model = TemporaryModel()
    override fun getModel(): TemporaryModel = model

    /** 本类型已结束(暂存)而未上传、未删除的巡查 */
    suspend fun getTemporaryTask(inspectType: String) {
        val list = getModel().getTemporaryTask(inspectType)
        // An empty list is reported through getTemporaryTaskFailed rather than as an empty
        // success. Exceptions from the model are not caught here and reach the calling coroutine.
        if (list.isEmpty()) view?.getTemporaryTaskFailed() else view?.getTemporaryTaskSuccess(list)
    }
}

/**
 * Open so that the device variant below inherits the detail, delete and upload flow without
 * changes.
 */
open class TemporaryDetailPresenter(view: TemporaryDetailContract.ITemporaryDetailView) :
    BasePresenter<TemporaryDetailContract.ITemporaryDetailView, TemporaryModel>(view) {
    private val model = TemporaryModel()
    override fun getModel(): TemporaryModel = model

    suspend fun getInspectData(inspect: Inspect) {
        // There is no failure callback here; an exception from getInspectData propagates to the
        // caller's coroutine.
        view?.getInspectDataSuccess(getModel().getInspectData(inspect))
    }

    suspend fun deleteInspect(inspect: Inspect) {
        if (getModel().deleteInspect(inspect)) view?.deleteInspectSuccess() else view?.deleteInspectFailed()
    }

    suspend fun uploadInspect(inspect: Inspect) {
        if (getModel().uploadInspect(inspect)) view?.uploadInspectSuccess() else view?.uploadInspectFailed()
    }
}

/**
 * Passes its view on as a TemporaryDetailContract view, so IDeviceTemporaryActivityView has to
 * extend ITemporaryDetailView.
 */
class DeviceTemporaryActivityPresenter(view: DeviceTemporaryActivityContract.IDeviceTemporaryActivityView) :
    TemporaryDetailPresenter(view)


class TemporaryIssueDetailPresenter(view: TemporaryIssueDetailContract.ITemporaryIssueDetailView) :
    BasePresenter<TemporaryIssueDetailContract.ITemporaryIssueDetailView, BaseModel>(view) {
    /**
     * An anonymous BaseModel with no members, since this presenter makes no model calls.
     */
    private val model = object : BaseModel {}
    override fun getModel(): BaseModel = model
}
