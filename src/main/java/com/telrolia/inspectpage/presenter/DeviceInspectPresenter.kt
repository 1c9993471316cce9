/*
 * Drives the device inspection page: each public method calls the shared InspectModel and forwards
 * the result to the view, skipping the callback when no view is attached. Task point errors are
 * caught and turned into the failure callback. Errors from starting an inspection or counting
 * issues propagate to the calling coroutine.
 */
package com.telrolia.inspectpage.presenter

import com.amap.api.location.AMapLocation
import com.telrolia.inspectbase.base.inspect.presenter.BaseInspectPresenter
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectpage.contract.DeviceInspectContract
import com.telrolia.inspectpage.contract.InspectContract
import com.telrolia.inspectpage.model.InspectModel

/**
 * 设备巡查页面 Presenter：开始巡查、任务项、时长与问题数量。设备巡查不采集轨迹，开始位置取当前已知的定位点，
 * 没有时记为无效位置。
 */
class DeviceInspectPresenter(v: DeviceInspectContract.IDeviceInspectView) :
    BaseInspectPresenter<DeviceInspectContract.IDeviceInspectView, InspectContract.IInspectModel>(v) {

    /**
     * One model per presenter, so startInspectTimer and stopInspectTimer reach the same instance.
     */
    private val model = InspectModel()

    override fun getModel(): InspectContract.IInspectModel {
        return model
    }

    suspend fun requestStartNewInspect(inspectType: String, taskName: String, relationData: String) {
        val startLocation = LocationUtil.getNowLocationPoint()
            ?: ValidAMapLocation(AMapLocation(""), false)
        val inspect = getModel().requestStartNewInspect(inspectType, taskName, relationData, startLocation)
        view?.requestStartInspectSuccess(inspect)
    }

    suspend fun getInspectTaskPoint(inspect: Inspect?, relationData: String) {
        val taskPoint = try {
            getModel().getInspectTaskPoint(inspect, relationData)
        } catch (e: Exception) {
            e.printStackTrace()
            // A null result selects getInspectTaskPointFailed below.
            null
        }
        if (taskPoint != null) view?.getInspectTaskPointSuccess(taskPoint) else view?.getInspectTaskPointFailed()
    }

    suspend fun getIssueCount(inspect: Inspect) {
        // Only the list size is shown, e.g. three issues display as "3".
        view?.updateIssueCount(getModel().getIssueCount(inspect).size.toString())
    }

    fun getLastInspectDuration(inspect: Inspect) {
        view?.updateInspectDuration(getModel().getLastInspectDuration(inspect))
    }

    fun startInspectTimer(nowDuration: String) {
        getModel().startInspectTimer(nowDuration) {
            view?.updateInspectDuration(it)
        }
    }

    fun stopInspectTimer() {
        getModel().stopInspectTimer()
    }
}
