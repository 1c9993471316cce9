/*
 * Declares both sides of the map inspection page: the view callbacks a presenter pushes results
 * into, and the model operations the presenters call. Suspend model calls return data that a
 * presenter turns into a success or failure callback. The timer is started with a callback and
 * stopped by a separate call. The trajectory page and the device page reuse this model interface
 * with their own views.
 */
package com.telrolia.inspectpage.contract

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.base.inspect.contract.BaseInspectContract
import com.telrolia.inspectbase.base.inspect.model.BaseInspectModel
import com.telrolia.inspectbase.data.config.InspectPageConfig
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue

/**
 * 地图巡查页面（项目巡查、轨迹巡查）的 View 与 Model
 */
class InspectContract {

    /**
     * 巡查页面 View
     */
    interface IInspectView : BaseInspectContract.IBaseInspectView {
        fun getInspectPageConfigSuccess(inspectPageConfig: InspectPageConfig)
        fun getInspectPageConfigFailed()
        fun requestStartInspectSuccess(inspect: Inspect)
        fun getInspectTaskPointSuccess(taskPointWrapper: TaskPointShowWrapper)
        fun getInspectTaskPointFailed()
        /**
         * Takes a MutableList; InspectPresenter copies the model's list with toMutableList before
         * calling.
         */
        fun getLastInspectTrajectorySuccess(latLngList: MutableList<LatLng>)
        fun getLastInspectTrajectoryFailed()
        fun updateGpsAccuracy(validAMapLocation: ValidAMapLocation)
        fun updateDistance(distance: String)
        fun updateInspectDuration(duration: String?)
        fun updateIssueCount(count: String)
    }

    /**
     * 巡查页面 Model
     */
    interface IInspectModel : BaseInspectModel {
        fun getLastInspectDuration(inspect: Inspect): String
        /**
         * action receives each new duration string, which the presenters forward to
         * updateInspectDuration; the presenters end the timer through stopInspectTimer on the same
         * model instance.
         */
        fun startInspectTimer(nowDuration: String, action: (String) -> Unit)
        fun stopInspectTimer()
        suspend fun getDistance(latLngList: List<LatLng>): String
        suspend fun getInspectPageConfig(inspectTypeCode: String): InspectPageConfig
        /**
         * inspect may be null here, and the presenters pass relationData through unchanged.
         */
        suspend fun getInspectTaskPoint(inspect: Inspect?, relationData: String): TaskPointShowWrapper
        /**
         * The presenters show only the size of the returned list as the issue count.
         */
        suspend fun getIssueCount(inspect: Inspect): List<Issue>
        suspend fun requestStartNewInspect(
            inspectType: String,
            taskName: String,
            relationData: String,
            validAMapLocation: ValidAMapLocation
        ): Inspect
        suspend fun getLastInspectTrajectory(inspect: Inspect): List<LatLng>
        suspend fun saveLocationPoint(localInspectId: String, validAMapLocation: ValidAMapLocation)
        fun getDefaultLatLng(): LatLng?
    }
}
