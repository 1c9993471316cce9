/*
 * Declares the callbacks a device inspection page receives from DeviceInspectPresenter: the
 * started record, the task items or their failure, and the timer and issue count as ready-made
 * display strings. It has no map, distance or GPS callbacks.
 */
package com.telrolia.inspectpage.contract

import com.telrolia.inspectbase.base.inspect.contract.BaseInspectContract
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.database.entity.Inspect

/**
 * 设备巡查页面（无地图）的 View；Model 与地图巡查页面共用 InspectContract.IInspectModel
 */
class DeviceInspectContract {

    interface IDeviceInspectView : BaseInspectContract.IBaseInspectView {
        fun requestStartInspectSuccess(inspect: Inspect)
        fun getInspectTaskPointSuccess(taskPointWrapper: TaskPointShowWrapper)
        fun getInspectTaskPointFailed()
        fun updateInspectDuration(duration: String)
        fun updateIssueCount(count: String)
    }
}
