package com.telrolia.inspecthomepage.contract

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.base.BaseView
import com.telrolia.inspectbase.data.api.response.InspectTaskListResponse

/**
 * getInspectTask gives a list, empty when the request fails or finds nothing; the presenter turns
 * an empty one into the cached list or the failure callback. getInspectTaskList returns nothing;
 * results arrive only through these view callbacks.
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
        suspend fun getInspectTask(nowLocationPoint: LatLng): List<InspectTaskListResponse>
    }

    /**
     * 巡检活动 Activity View
     */
    interface IInspectTaskSelectActivityView : BaseView {

        /**
         * 巡检任务列表获取成功回调
         * @param inspectTaskList 附近巡检任务列表
         */
        fun getInspectTaskConfigSuccess(inspectTaskList: List<InspectTaskListResponse>)

        /**
         * 巡检任务列表获取失败回调
         */
        fun getInspectTaskConfigFailed()
    }

}
