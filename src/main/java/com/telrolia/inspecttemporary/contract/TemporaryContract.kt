/*
 * View-side callbacks for the saved-inspection screens. The list view gets a success with the
 * items or a bare failure. The detail view gets the loaded details and the outcome of upload and
 * delete, each as a success or a failure. The device detail view reuses those callbacks unchanged,
 * and the issue detail view adds nothing beyond BaseView.
 */
package com.telrolia.inspecttemporary.contract

import com.telrolia.inspectbase.base.BaseView
import com.telrolia.inspecttemporary.data.TemporaryInspectDetailWrapper
import com.telrolia.inspecttemporary.data.TemporaryInspectWrapper

/**
 * 暂存列表
 */
interface TemporaryFragmentContract {
    interface ITemporaryView : BaseView {
        fun getTemporaryTaskSuccess(dataList: List<TemporaryInspectWrapper>)
        fun getTemporaryTaskFailed()
    }
}

/**
 * 暂存巡查详情：查看、上传、删除
 */
interface TemporaryDetailContract {
    interface ITemporaryDetailView : BaseView {
        fun getInspectDataSuccess(temporaryInspectDetailWrapper: TemporaryInspectDetailWrapper)
        fun uploadInspectSuccess()
        fun uploadInspectFailed()
        fun deleteInspectSuccess()
        fun deleteInspectFailed()
    }
}

/**
 * 设备巡查的暂存详情，同暂存巡查详情
 */
interface DeviceTemporaryActivityContract {
    interface IDeviceTemporaryActivityView : TemporaryDetailContract.ITemporaryDetailView
}

/**
 * 暂存巡查中一种类型的问题
 */
interface TemporaryIssueDetailContract {
    interface ITemporaryIssueDetailView : BaseView
}
