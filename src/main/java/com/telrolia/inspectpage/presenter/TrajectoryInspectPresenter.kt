/*
 * Coordinates the trajectory inspection page with InspectModel, reporting through the nullable
 * view as the map page does. Route lines and key points come from JSON saved in the inspection
 * record or, when that is empty, from the server through the retrofit helper; either way they
 * reach the view as one wrapper. Previous issues are read from the local issue repository on the
 * IO dispatcher. Valid and invalid fixes are stored through the same model call.
 */
package com.telrolia.inspectpage.presenter

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.base.inspect.presenter.BaseInspectPresenter
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.InspectKeyPointDataWrapper
import com.telrolia.inspectbase.data.InspectLineAndKeyPointDataWrapper
import com.telrolia.inspectbase.data.InspectLineDataWrapper
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.retrofit
import com.telrolia.inspectbase.service.LocationService
import com.telrolia.inspectbase.util.ApiUtil
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectpage.contract.InspectContract
import com.telrolia.inspectpage.contract.TrajectoryInspectContract
import com.telrolia.inspectpage.model.InspectModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 轨迹巡查页面 Presenter：在项目巡查的基础上，还取巡查路线与关键点、上次的问题点位，并保存无效定位点
 */
class TrajectoryInspectPresenter(v: TrajectoryInspectContract.ITrajectoryInspectView) :
    BaseInspectPresenter<TrajectoryInspectContract.ITrajectoryInspectView, InspectContract.IInspectModel>(v) {

    /**
     * One model instance, shared by every call below, including the timer start and stop.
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
            null
        }
        // An attached view gets exactly one of the two config callbacks, since any Exception is
        // turned into null.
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

    /**
     * 巡查路线与关键点：继续巡查时用巡查记录里保存的（含抵达状态），否则向服务端获取
     */
    suspend fun getInspectLineAndKeyPoint(inspect: Inspect?, id: String) {
        // A null inspect, or a record whose keyPoint is null or empty, takes the server branch.
        val keyPoint = inspect?.keyPoint
        val lineAndKeyPoint = if (!keyPoint.isNullOrEmpty()) {
            // Gson parse errors are not caught here and reach the calling coroutine.
            GenericInspect.GSONInstance.fromJson(keyPoint, InspectLineAndKeyPointDataWrapper::class.java)
        } else {
            // Only onSuccess assigns fetched; if it is still null when read below, the view gets
            // the failure callback.
            var fetched: InspectLineAndKeyPointDataWrapper? = null
            retrofit(request = { ApiUtil.eCloudApiManager.getInspectLineAndPoint(id = id) }) {
                // Server coordinates are longitude, latitude pairs and are swapped into LatLng,
                // e.g. [120.1, 30.2] becomes LatLng(30.2, 120.1); a null lines or points list
                // stays null in the wrapper.
                onSuccess = { response ->
                    fetched = InspectLineAndKeyPointDataWrapper(
                        response.lines?.map { line ->
                            InspectLineDataWrapper(line.id, line.coordinates.map { LatLng(it[1], it[0]) })
                        },
                        response.points?.map {
                            // Fresh points pass false and null in the fourth and fifth positions,
                            // and a null detailContent becomes an empty string.
                            InspectKeyPointDataWrapper(
                                it.id, LatLng(it.lat, it.lng), it.radius, false, null, it.detailContent ?: ""
                            )
                        }
                    )
                }
                // Failure only logs the throwable, which may be null; fetched then stays null.
                onFailure = { t, _, _ -> t?.printStackTrace() }
            }
            fetched
        }
        if (lineAndKeyPoint != null) view?.getInspectLineAndKeyPointSuccess(lineAndKeyPoint)
        else view?.getInspectLineAndKeyPointFailed()
    }

    suspend fun getIssueCount(inspect: Inspect) {
        view?.updateIssueCount(getModel().getIssueCount(inspect).size.toString())
    }

    fun getLastInspectDuration(inspect: Inspect) {
        view?.updateInspectDuration(getModel().getLastInspectDuration(inspect))
    }

    suspend fun getLastInspectTrajectory(inspect: Inspect) {
        val trajectory = getModel().getLastInspectTrajectory(inspect)
        if (trajectory.isNotEmpty()) {
            // Passed as-is; this view takes a read-only List, so no copy is made as on the map
            // page.
            view?.getLastInspectTrajectorySuccess(trajectory)
        } else {
            view?.getLastInspectTrajectoryFailed()
        }
    }

    suspend fun getLastIssuePoint(inspect: Inspect) {
        // The database read runs on Dispatchers.IO; withContext resumes on the caller's dispatcher
        // before the view is called.
        val issueList = withContext(Dispatchers.IO) {
            InspectDataBaseUtil.issueRepository.getAllTypeIssueByLocalInspectId(inspect.id)
        }
        view?.drawLastIssuePoint(issueList)
    }

    suspend fun saveLocationPoint(localInspectId: String, validAMapLocation: ValidAMapLocation) {
        getModel().saveLocationPoint(localInspectId, validAMapLocation)
    }

    /** An invalid fix is kept in the trajectory too, marked invalid (its point's "valid" is false). */
    suspend fun saveInvalidLocationPoint(localInspectId: String, validAMapLocation: ValidAMapLocation) {
        // Same model call as saveLocationPoint; the two differ only in the location the caller
        // passes.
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

    fun startLocationListener(listener: LocationService.LocationPointListener) {
        LocationUtil.registerLocationListener(listener)
        LocationUtil.startLocationService()
    }

    fun getIssueReportCode(reportType: Int): IssueReportCode {
        // Unknown report types fall back to COMMON_REPORT_CODE rather than failing.
        return IssueReportCode.values().firstOrNull { it.code == reportType }
            ?: IssueReportCode.COMMON_REPORT_CODE
    }
}
