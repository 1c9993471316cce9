/*
 * Loads inspection task groups for a location through the model and hands them to the view,
 * between showing and cancelling the loading dialog. An empty result falls back to the list last
 * saved under "dutyAreaData", and the view is told of failure only when that cache is also missing
 * or empty.
 */
package com.telrolia.inspecthomepage.presenter

import com.orhanobut.hawk.Hawk
import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.data.api.response.InspectTaskListResponse
import com.telrolia.inspecthomepage.contract.InspectTaskListSelectActivityContract
import com.telrolia.inspecthomepage.model.InspectTaskSelectActivityModel

class InspectTaskSelectActivityPresenter(v: InspectTaskListSelectActivityContract.IInspectTaskSelectActivityView) :
    InspectTaskListSelectActivityContract.AbsInspectTaskSelectActivityPresenter(v) {

    private val model = InspectTaskSelectActivityModel()

    override suspend fun getInspectTaskList(nowLocationPoint: LatLng) {
        view?.showLoadingDialog()
        val inspectTaskList = getModel().getInspectTask(nowLocationPoint)
        // 获取结果为空时展示缓存的数据
        if (inspectTaskList.isNotEmpty()) {
            // Only a non-empty result overwrites the cache, so an empty response never erases the
            // last good list.
            Hawk.put("dutyAreaData", inspectTaskList)
            view?.getInspectTaskConfigSuccess(inspectTaskList)
        } else {
            // The nullable cast lets a missing cache entry reach the isNullOrEmpty check below.
            @Suppress("UNCHECKED_CAST")
            val cacheList = Hawk.get("dutyAreaData") as List<InspectTaskListResponse>?
            if (cacheList.isNullOrEmpty()) {
                view?.getInspectTaskConfigFailed()
            } else {
                view?.getInspectTaskConfigSuccess(cacheList)
            }
        }
        view?.cancelLoadingDialog()
    }

    override fun getModel(): InspectTaskListSelectActivityContract.IInspectTaskSelectActivityModel {
        return model
    }

}
