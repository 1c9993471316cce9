/*
 * Declares the callbacks the trajectory inspection page receives from TrajectoryInspectPresenter.
 * Besides the map page's set, it gets the route lines with their key points and the previous
 * issues to draw. Its last-trajectory callback takes a read-only List, where the map page takes a
 * MutableList.
 */
package com.telrolia.inspectpage.contract

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.base.inspect.contract.BaseInspectContract
import com.telrolia.inspectbase.data.InspectLineAndKeyPointDataWrapper
import com.telrolia.inspectbase.data.config.InspectPageConfig
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue

/**
 * 轨迹巡查页面的 View；Model 与地图巡查页面共用 InspectContract.IInspectModel
 */
class TrajectoryInspectContract {

    interface ITrajectoryInspectView : BaseInspectContract.IBaseInspectView {
        fun getInspectPageConfigSuccess(inspectPageConfig: InspectPageConfig)
        fun getInspectPageConfigFailed()
        fun requestStartInspectSuccess(inspect: Inspect)
        /**
         * Receives either the wrapper parsed from a resumed record or one built from the server
         * response.
         */
        fun getInspectLineAndKeyPointSuccess(lineAndKeyPoint: InspectLineAndKeyPointDataWrapper)
        fun getInspectLineAndKeyPointFailed()
        fun getLastInspectTrajectorySuccess(latLngList: List<LatLng>)
        fun getLastInspectTrajectoryFailed()
        fun drawLastIssuePoint(issueList: List<Issue>)
        fun updateGpsAccuracy(validAMapLocation: ValidAMapLocation)
        fun updateDistance(distance: String)
        fun updateInspectDuration(duration: String?)
        fun updateIssueCount(count: String)
    }
}
