package com.telrolia.inspectbase.util

import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.extension.retrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Starts inspections on the server and stops them there: an inspection gets its server id
 * (inspectId) when started; stopping sends its trajectories and issues first, then its end.
 */
object InspectUploadUtil {

    private fun jsonBody(json: JSONObject) = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /** Starts an inspection for [relation] at [startPos] on the server; its inspectId, or null. */
    suspend fun startANewInspect(relation: String, startPos: JSONObject): String? = withContext(Dispatchers.IO) {
        val body = JSONObject().apply {
            put("relation", if (TextUtils.isEmpty(relation)) JSONObject() else JSONObject(relation))
            put("startPosition", startPos)
            put("userInfo", JSONObject(ECloudConfig.userInfo))
            put("startTime", TrueTimeUtils.getNowTimeMillis())
        }
        var inspectId: String? = null
        retrofit({ ApiUtil.eCloudApiManager.startInspect(requestBody = jsonBody(body)) }) {
            onSuccess = { inspectId = it.inspectId }
            onFailure = { e, message, _ -> Logger.e("开始巡查上报失败:$message ${e ?: ""}") }
        }
        inspectId
    }

    /**
     * The inspection with local id [localInspectId] ([inspect] when given), started on the server
     * first when it has no inspectId yet (the id is saved); null when it is not on this device or
     * the server can't start it.
     */
    suspend fun checkAndSetInspectId(inspect: Inspect?, localInspectId: String): Inspect? = withContext(Dispatchers.IO) {
        val checked = inspect ?: InspectDataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId)
            ?: return@withContext null
        if (TextUtils.isEmpty(checked.inspectId)) {
            val startPos = checked.startPosition?.let { JSONObject(it) } ?: JSONObject()
            val inspectId = startANewInspect(checked.relation ?: "", startPos) ?: return@withContext null
            checked.inspectId = inspectId
            InspectDataBaseUtil.inspectRepository.updateInspect(checked)
        }
        checked
    }

    /**
     * Sends the inspection's trajectories and issues, then its end (time, position, duration,
     * distance); the inspection and its issues leave the device when the server took it all.
     */
    suspend fun uploadInspectDataToStopInspect(inspect: Inspect): Boolean = withContext(Dispatchers.IO) {
        val checked = checkAndSetInspectId(inspect, inspect.id) ?: return@withContext false
        if (!TrajectoryUploadUtil.uploadTrajectory(checked) || !IssueUploadUtil.uploadIssue(checked)) {
            return@withContext false
        }
        val body = JSONObject().apply {
            put("inspectId", checked.inspectId)
            put("endTime", checked.endTime ?: TrueTimeUtils.getNowTimeMillis())
            put("endPosition", checked.endPosition?.let { if (it.startsWith("{")) JSONObject(it) else null } ?: JSONObject())
            put("duration", checked.inspectDuration)
            put("distance", checked.distance.toDouble())
            put("userInfo", JSONObject(ECloudConfig.userInfo))
        }
        var stopped = false
        retrofit({ ApiUtil.eCloudApiManager.stopInspect(requestBody = jsonBody(body)) }) {
            onSuccess = { stopped = it.finished }
            onFailure = { e, message, _ -> Logger.e("结束巡查上报失败:$message ${e ?: ""}") }
        }
        if (stopped) {
            InspectDataBaseUtil.issueRepository.deleteIssueByLocalInspectId(checked.id)
            InspectDataBaseUtil.inspectRepository.deleteInspect(checked)
        }
        stopped
    }
}
