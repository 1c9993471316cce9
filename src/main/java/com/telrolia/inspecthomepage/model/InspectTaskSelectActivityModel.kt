/*
 * Fetches the inspection tasks for a location on the IO dispatcher through the retrofit helper.
 * Coordinates go to the API as strings. A successful response is copied into a local list. A
 * failure only prints the throwable, so callers receive an empty list instead of an error.
 */
package com.telrolia.inspecthomepage.model

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.data.api.response.InspectTaskListResponse
import com.telrolia.inspectbase.extension.retrofit
import com.telrolia.inspectbase.util.ApiUtil
import com.telrolia.inspecthomepage.contract.InspectTaskListSelectActivityContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InspectTaskSelectActivityModel : InspectTaskListSelectActivityContract.IInspectTaskSelectActivityModel {
    override suspend fun getInspectTask(nowLocationPoint: LatLng): List<InspectTaskListResponse> {
        return withContext(Dispatchers.IO) {
            val taskList = arrayListOf<InspectTaskListResponse>()
            retrofit(request = {
                ApiUtil.eCloudApiManager.getInspectHomePageTask(
                        lng = nowLocationPoint.longitude.toString(),
                        lat = nowLocationPoint.latitude.toString()
                )
            }) {
                onSuccess = {
                    taskList.addAll(it)
                }
                onFailure = { t, _, _ ->
                    t?.printStackTrace()
                }
            }
            // This returns whatever onSuccess has added by this point, so the list is empty when
            // the request failed.
            return@withContext taskList
        }
    }
}
