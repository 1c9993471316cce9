/*
 * Backs the inspection page with time, distance, configuration, task point, issue, inspection and
 * trajectory data. startInspectTimer and stopInspectTimer share the timer field, so stop cancels
 * whichever timer was started last. getInspectPageConfig reads a cached config string from Hawk
 * and falls back to a bundled asset when nothing is cached. requestStartNewInspect registers a new
 * inspection with the server and stores it locally. saveLocationPoint then grows that inspection's
 * trajectory one point at a time. Database and upload work runs inside
 * withContext(Dispatchers.IO).
 */
package com.telrolia.inspectpage.model

import android.text.TextUtils
import com.orhanobut.hawk.Hawk
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.ModuleConfigBaseData
import com.telrolia.inspectbase.data.config.InspectPageConfig
import com.telrolia.inspectbase.data.wrapper.TaskPointShowWrapper
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.database.entity.Trajectory
import com.telrolia.inspectbase.initializer.GenericInitializer
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.InspectTaskPointUtil
import com.telrolia.inspectbase.util.InspectUploadUtil
import com.telrolia.inspectbase.util.ModuleConfigUtil
import com.telrolia.inspectbase.util.TrajectoryUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.inspectpage.contract.InspectContract
import java.util.Locale
import java.util.Timer
import java.util.UUID
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class InspectModel : InspectContract.IInspectModel {

    /**
     * 计时器
     */
    private var timer: Timer? = null

    /**
     * A null or empty stored duration falls back to "00:00:00", so callers can always pass the
     * result on to startInspectTimer.
     */
    override fun getLastInspectDuration(inspect: Inspect): String {
        val duration = inspect.inspectDuration
        if (!TextUtils.isEmpty(duration)) {
            return duration
        }
        return "00:00:00"
    }

    override fun startInspectTimer(nowDuration: String, action: (String) -> Unit) {
        // The count resumes from the given duration, and a null parse starts it at zero. For
        // example, if the parse gives 3,599,000 ms, the first tick reaches 3600 s and reports
        // "01:00:00".
        var duration = TrueTimeUtils.getDurationMillis(nowDuration) ?: 0L
        // Ticks once per second and reports the elapsed duration as HH:mm:ss
        timer = fixedRateTimer("inspectDurationTimer", true, 1000, 1000) {
            duration += 1000
            val seconds = duration / 1000
            action("%02d:%02d:%02d".format(seconds / 3600, seconds % 3600 / 60, seconds % 60))
        }
    }

    override fun stopInspectTimer() {
        // The field is not cleared, so later calls cancel the same timer again, which Timer
        // tolerates.
        timer?.cancel()
    }

    override suspend fun getDistance(latLngList: List<LatLng>): String =
        withContext(Dispatchers.IO) {
            // Sums straight-line distances between consecutive points. An empty or one-point list
            // returns "0.0", and gaps of 10 and 15 return "25.0".
            var dis = 0F
            for (i in 1 until latLngList.size) {
                dis += AMapUtils.calculateLineDistance(latLngList[i - 1], latLngList[i])
            }
            dis.toString()
        }

    override suspend fun getInspectPageConfig(inspectTypeCode: String): InspectPageConfig {
        // Fetches every module config first when it hasn't been fetched yet, so that the Hawk
        // lookups below can find a cached entry.
        if (!GenericInitializer.moduleConfigAlreadyGet) {
            ModuleConfigUtil.getAllConfig()
        }
        // With type code "A", the key is "A_startInspect" followed by sysId; with an empty code,
        // it is "startInspect" followed by sysId.
        val inspectPageConfigStr = if (!TextUtils.isEmpty(inspectTypeCode)) {
            Hawk.get<String>(inspectTypeCode + "_startInspect" + ECloudConfig.sysId)
        } else {
            Hawk.get<String>("startInspect" + ECloudConfig.sysId)
        }
        if (TextUtils.isEmpty(inspectPageConfigStr)) {
            // With no cached string, the page config is parsed from the InspectPageConfig.json
            // asset instead.
            GenericInspect.application.assets.open("InspectPageConfig.json")
                .bufferedReader().use { it.readText() }
                .run {
                    return GenericInspect.GSONInstance
                        .fromJson(this, InspectPageConfig::class.java)
                }
        } else {
            // The cached string is a ModuleConfigBaseData envelope. Its config field is turned
            // back into text with toString and then parsed a second time as InspectPageConfig.
            val inspectPageResponse = GenericInspect.GSONInstance.fromJson(
                inspectPageConfigStr,
                ModuleConfigBaseData::class.java
            )
            return GenericInspect.GSONInstance
                .fromJson(
                    inspectPageResponse?.config.toString(),
                    InspectPageConfig::class.java
                )
        }
    }

    override suspend fun getInspectTaskPoint(
        inspect: Inspect?,
        relationData: String
    ): TaskPointShowWrapper = withContext(Dispatchers.IO) {
        return@withContext InspectTaskPointUtil.getInspectTaskPointList(inspect, relationData)
    }

    override suspend fun getIssueCount(inspect: Inspect): List<Issue> =
        withContext(Dispatchers.IO) {
            // Returns the repository's issue list for the inspection's local id, not a number.
            return@withContext InspectDataBaseUtil.issueRepository
                .getIssueExceptSnapShot(inspect.id)
        }


    override suspend fun requestStartNewInspect(
        inspectType: String,
        taskName: String,
        relationData: String,
        validAMapLocation: ValidAMapLocation
    ): Inspect =
        withContext(Dispatchers.IO) {

            //新增巡检任务
            val id = UUID.randomUUID().toString().lowercase(Locale.CHINA)
            val sysId = ECloudConfig.sysId
            // The location is converted to JSON here for the local record and converted again
            // below for the upload.
            val startPoint = ECloudConfig.validAMapLocation2JsonObject(validAMapLocation).toString()
            val inspectUserId = ECloudConfig.userInfo
            // The start time comes from TrueTimeUtils rather than directly from the device clock.
            val nowTimeMillis = TrueTimeUtils.getNowTimeMillis()
            val newInspect = Inspect(
                id, sysId, inspectType = inspectType, startPosition = startPoint, userInfo = inspectUserId,
                relation = relationData, taskName = taskName, startTime = nowTimeMillis
            )

            //上传巡查数据并保存inspectId到数据库
            val inspectId = InspectUploadUtil.startANewInspect(
                relationData,
                ECloudConfig.validAMapLocation2JsonObject(validAMapLocation)
            )
            // When the server returns no id, inspectId stays unset, but the record is still
            // inserted locally.
            if (!TextUtils.isEmpty(inspectId)) {
                newInspect.inspectId = inspectId
            }
            InspectDataBaseUtil.inspectRepository.insertInspect(newInspect)
            return@withContext newInspect
        }

    /**
     * Appends the point to the inspection's trajectory that is not uploaded yet, or starts a new
     * one when every earlier one has gone to the server.
     */
    override suspend fun saveLocationPoint(localInspectId: String, validAMapLocation: ValidAMapLocation) =
        withContext(Dispatchers.IO) {
            val point = ECloudConfig.validAMapLocation2JsonObject(validAMapLocation)
            val repository = InspectDataBaseUtil.trajectoryRepository
            // If several un-uploaded trajectories exist, only the last one receives the point.
            val trajectory = repository.getUnUploadedTrajectoryByLocalInspectId(localInspectId).lastOrNull()
            if (trajectory != null) {
                // A stored path is parsed, the point is appended, and the array is written back as
                // a whole JSON string. A null or empty path starts a new array.
                val path = if (trajectory.path.isNullOrEmpty()) JSONArray() else JSONArray(trajectory.path)
                trajectory.path = path.put(point).toString()
                repository.updateTrajectory(trajectory)
            } else {
                // The new trajectory's path starts as an array holding just this point.
                repository.insertTrajectory(
                    Trajectory(
                        id = UUID.randomUUID().toString().lowercase(Locale.CHINA),
                        orgId = ECloudConfig.sysId,
                        userInfo = ECloudConfig.userInfo,
                        localInspectId = localInspectId,
                        path = JSONArray().put(point).toString(),
                        createTime = TrueTimeUtils.getNowTimeMillis()
                    )
                )
            }
        }

    override suspend fun getLastInspectTrajectory(inspect: Inspect): List<LatLng> {
        // No dispatcher switch is made, so this runs in the caller's coroutine context.
        return TrajectoryUtil.getInspectTrajectory(inspect)
    }

    override fun getDefaultLatLng(): LatLng? {
        // optDouble yields 0.0 for missing or non-numeric keys. The result is therefore null only
        // when getConfig returns null, and missing keys give LatLng(0.0, 0.0).
        val lat = ECloudConfig.getConfig()?.optDouble("map_lat", 0.0)
        val lng = ECloudConfig.getConfig()?.optDouble("map_lng", 0.0)
        return if (lat != null && lng != null) LatLng(lat, lng) else null
    }
}
