/*
 * Default inspection model operations that close leftover unfinished inspection records by setting
 * their end time and end position. Database and upload work runs on the IO dispatcher, and results
 * are logged afterward. findTodayUnfinishedInspect uses temporaryInspect to close every record of
 * today except the first one, launching each close on GlobalScope so the caller does not wait.
 * stopInspect and temporaryInspect fill the same end fields, but only stopInspect uploads;
 * temporaryInspect saves to the local repository.
 */
package com.telrolia.inspectbase.base.inspect.model

import com.orhanobut.logger.Logger
import com.telrolia.inspectbase.base.inspect.contract.BaseInspectContract
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.InspectUploadUtil
import com.telrolia.inspectbase.util.TrajectoryUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 巡查Model基类
 */
interface BaseInspectModel : BaseInspectContract.IBaseInspectModel {

    /**
     * Returns true only when at least one unfinished record of this type started before today's
     * start time and every one of them was updated. For example, three found and three updated
     * gives true; a null or empty result gives false.
     */
    override suspend fun findTodayBeforeUnfinishedInspect(inspectType: String): Boolean {
        var todayBeforeUnfinishedInspectList: List<Inspect>? = null
        var successFinishedCount = 0
        withContext(Dispatchers.IO) {
            val todayStartTimeMillis = TrueTimeUtils.getTodayStartTimeMillis(TrueTimeUtils.getNowDate())
            val inspectRepository = InspectDataBaseUtil.inspectRepository
            todayBeforeUnfinishedInspectList = inspectRepository.getUnFinishedInspectBeforeTheTime(
                    ECloudConfig.sysId, ECloudConfig.userInfo, inspectType, todayStartTimeMillis)
            todayBeforeUnfinishedInspectList?.apply {
                if (isEmpty()) {
                    // An empty list leaves the IO block early with the count still 0, so the check
                    // below returns false.
                    return@withContext
                }
                // 结束今天之前的巡查
                forEach { unfinishedInspect ->
                    unfinishedInspect.endTime = TrueTimeUtils.getNowTimeMillis()
                    InspectDataBaseUtil.inspectRepository.updateInspect(unfinishedInspect)
                    successFinishedCount++
                }
            }
        }
        Logger.d("查找并结束今天之前未结束的巡查完成:${todayBeforeUnfinishedInspectList}，，，，，$successFinishedCount")
        return if (todayBeforeUnfinishedInspectList != null && todayBeforeUnfinishedInspectList!!.isNotEmpty()) {
            successFinishedCount == todayBeforeUnfinishedInspectList!!.size
        } else {
            false
        }
    }

    /**
     * The day's bounds come from two separate getNowDate calls, so both bounds are meant to fall
     * on the same current day.
     */
    override suspend fun findTodayUnfinishedInspect(inspectType: String): Inspect? {
        val unfinishedList = mutableListOf<Inspect>()
        withContext(Dispatchers.IO) {
            // 当天的开始与结束时间
            val todayStartTimeMillis = TrueTimeUtils.getTodayStartTimeMillis(TrueTimeUtils.getNowDate())
            val todayEndTimeMillis = TrueTimeUtils.getToadyEndTimeMillis(TrueTimeUtils.getNowDate())
            val inspectRepository = InspectDataBaseUtil.inspectRepository
            unfinishedList.addAll(inspectRepository.getUnFinishedInspectByTimePeriod(ECloudConfig.sysId, ECloudConfig.userInfo, inspectType, todayStartTimeMillis, todayEndTimeMillis))
        }
        Logger.d("查找今天内未结束的巡查:$unfinishedList")
        // A single match is returned as is, and no match returns null.
        if (unfinishedList.size == 1) {
            Logger.d("今天内未结束的任务只有一条，直接返回")
            return unfinishedList[0]
        } else if (unfinishedList.size > 1) {
            val finishList = mutableListOf<Inspect>()
            // Index 0 is skipped, so that record stays open and is returned. With three records,
            // indexes 1 and 2 are paused at the current time with no end position.
            unfinishedList.forEachIndexed { index, inspect ->
                if (index == 0) {
                    return@forEachIndexed
                }
                finishList.add(inspect)
            }
            finishList.forEach { inspectTemp ->
                GlobalScope.launch {
                    temporaryInspect(inspectTemp, TrueTimeUtils.getNowTimeMillis(), null)
                }
            }
            Logger.d("结束今天内未结束的除了最新的一条外的所有巡查")
            return unfinishedList.first()
        } else {
            return null
        }
    }

    /**
     * Changes the inspect object in place, then returns whatever the upload call reports.
     */
    override suspend fun stopInspect(inspect: Inspect, stopTime: Long, endPosition: ValidAMapLocation?): Boolean {
        return withContext(Dispatchers.IO) {
            // Read even when endPosition is given, because it is only the fallback used when
            // endPosition is null.
            val trajectoryPoint = TrajectoryUtil.getLastTrajectoryPoint(inspect)
            inspect.endTime = stopTime
            // 如果为null，结束位置使用上一个轨迹点坐标数据
            inspect.endPosition = if (endPosition == null) {
                trajectoryPoint.toString()
            } else {
                ECloudConfig.validAMapLocation2JsonObject(endPosition).toString()
            }
            InspectUploadUtil.uploadInspectDataToStopInspect(inspect)
        }
    }


    /**
     * Sets the same end fields as stopInspect but only saves the record locally through
     * updateInspect, with no upload.
     */
    override suspend fun temporaryInspect(inspect: Inspect, pauseTime: Long, endPosition: ValidAMapLocation?) {
        withContext(Dispatchers.IO) {
            val trajectoryPoint = TrajectoryUtil.getLastTrajectoryPoint(inspect)
            inspect.endTime = pauseTime
            // 如果为null，结束位置使用上一个轨迹点坐标数据
            inspect.endPosition = if (endPosition == null) {
                trajectoryPoint.toString()
            } else {
                ECloudConfig.validAMapLocation2JsonObject(endPosition).toString()
            }
            val inspectRepository = InspectDataBaseUtil.inspectRepository
            inspectRepository.updateInspect(inspect)
        }
    }
}
