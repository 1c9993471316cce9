package com.telrolia.inspecthomepage.contract

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.base.BaseView
import com.telrolia.inspectbase.data.api.response.InspectTaskListResponse

/**
 * getInspectTask may return null, but getInspectTaskConfigSuccess takes a non-null list. The
 * presenter must turn null into the failure callback or a list before calling the view.
 * getInspectTaskList returns nothing; results arrive only through these view callbacks.
 */
class InspectTaskListSelectActivityContract {
    /**
     * 巡检活动 Activity Presenter
     */
    abstract class AbsInspectTaskSelectActivityPresenter(v: IInspectTaskSelectActivityView) :
        BasePresenter<IInspectTaskSelectActivityView, IInspectTaskSelectActivityModel>(v) {

        /**
         * 获取巡检任务列表
         * @param nowLocationPoint 当前定位经纬度
         */
        abstract suspend fun getInspectTaskList(nowLocationPoint: LatLng)
    }

    /**
     * 巡检活动 Activity Model
     */
    interface IInspectTaskSelectActivityModel : BaseModel {
        /**
         * 获取巡检任务列表
         * @param nowLocationPoint 当前定位经纬度
         */
        suspend fun getInspectTask(nowLocationPoint: LatLng): MutableList<InspectTaskListResponse>?
    }

    /**
     * 巡检活动 Activity View
     */
    interface IInspectTaskSelectActivityView : BaseView {

        /**
         * 巡检任务列表获取成功回调
         * @param inspectTaskList 附近巡检任务列表
         */
        fun getInspectTaskConfigSuccess(inspectTaskList: MutableList<InspectTaskListResponse>)

        /**
         * 巡检任务列表获取失败回调
         */
        fun getInspectTaskConfigFailed()
    }

}
