/*
 * Sits between the map inspection page and InspectModel: suspend methods await the model and
 * report through the nullable view, so results that arrive after the view is gone are dropped.
 * Config and task point loading catch any Exception and report failure. The other model calls let
 * exceptions reach the caller. Location fixes reach a listener the page supplies, through
 * LocationUtil's service.
 */
package com.telrolia.inspectpage.presenter

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.base.inspect.presenter.BaseInspectPresenter
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.service.LocationService
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectpage.contract.InspectContract
import com.telrolia.inspectpage.model.InspectModel

/**
 * 项目巡查页面 Presenter：页面配置、开始巡查、任务点、轨迹点保存、里程、时长与问题数量
 */
class InspectPresenter(v: InspectContract.IInspectView) :
    BaseInspectPresenter<InspectContract.IInspectView, InspectContract.IInspectModel>(v) {

    /**
     * A single model instance, so the timer start and stop calls both reach the same object.
     */
    private val model = InspectModel()

    override fun getModel(): InspectContract.IInspectModel {
        return model
    }

    suspend fun getInspectPageConfig(inspectTypeCode: String) {
        val config = try {
            getModel().getInspectPageConfig(inspectTypeCode)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any Exception becomes a null config, so an attached view gets exactly one of the two
            // config callbacks.
            null
        }
        if (config != null) view?.getInspectPageConfigSuccess(config) else view?.getInspectPageConfigFailed()
    }

    suspend fun requestStartNewInspect(
        inspectType: String,
        taskName: String,
        relationData: String,
        validAMapLocation: ValidAMapLocation
    ) {
        val inspect = getModel().requestStartNewInspect(inspectType, taskName, relationData, validAMapLocation)
        view?.requestStartInspectSuccess(inspect)
    }

    suspend fun getInspectTaskPoint(inspect: Inspect?, relationData: String) {
        val taskPoint = try {
            getModel().getInspectTaskPoint(inspect, relationData)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (taskPoint != null) view?.getInspectTaskPointSuccess(taskPoint) else view?.getInspectTaskPointFailed()
    }

    suspend fun getIssueCount(inspect: Inspect) {
        view?.updateIssueCount(getModel().getIssueCount(inspect).size.toString())
    }

    fun getLastInspectDuration(inspect: Inspect) {
        view?.updateInspectDuration(getModel().getLastInspectDuration(inspect))
    }

    suspend fun getLastInspectTrajectory(inspect: Inspect) {
        val trajectory = getModel().getLastInspectTrajectory(inspect)
        // An empty trajectory counts as failure, e.g. a resumed inspection with no saved points
        // gets getLastInspectTrajectoryFailed.
        if (trajectory.isNotEmpty()) {
            // toMutableList copies into the MutableList type this view callback requires.
            view?.getLastInspectTrajectorySuccess(trajectory.toMutableList())
        } else {
            view?.getLastInspectTrajectoryFailed()
        }
    }

    suspend fun saveLocationPoint(localInspectId: String, validAMapLocation: ValidAMapLocation) {
        getModel().saveLocationPoint(localInspectId, validAMapLocation)
    }

    suspend fun getDistance(latLngList: List<LatLng>) {
        view?.updateDistance(getModel().getDistance(latLngList))
    }

    fun startInspectTimer(nowDuration: String) {
        getModel().startInspectTimer(nowDuration) {
            view?.updateInspectDuration(it)
        }
    }

    fun stopInspectTimer() {
        getModel().stopInspectTimer()
    }

    /**
     * Only registers the listener and starts the service; nothing here unregisters it or stops the
     * service.
     */
    fun startLocationListener(listener: LocationService.LocationPointListener) {
        LocationUtil.registerLocationListener(listener)
        LocationUtil.startLocationService()
    }

    fun getIssueReportCode(reportType: Int): IssueReportCode {
        // Searches the IssueReportCode constants in declaration order for the first matching code;
        // a reportType that matches none falls back to COMMON_REPORT_CODE instead of failing.
        return IssueReportCode.values().firstOrNull { it.code == reportType }
            ?: IssueReportCode.COMMON_REPORT_CODE
    }
}
