/*
 * Runs a background upload loop for trajectory records. onStartCommand starts one fixed-rate
 * timer, each tick launches a coroutine on the main dispatcher that calls uploadTrajectory, and
 * onDestroy cancels the timer. uploadTrajectory switches to the IO dispatcher and reads the
 * unuploaded trajectories for the current sysId and userInfo. If the first record's inspection is
 * found finished, it opens a fresh trajectory through insertNewTrajectory, then uploads each
 * record. The isUploading flag is shared between ticks and keeps upload passes from overlapping.
 */
package com.telrolia.inspectbase.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.orhanobut.logger.Logger
import com.telrolia.inspectbase.database.entity.Trajectory
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.InspectUploadUtil
import com.telrolia.inspectbase.util.TrajectoryUploadUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import java.util.Locale
import java.util.Timer
import java.util.UUID
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 轨迹上传服务
 * 采用定时器每5分钟执行一次任务
 */
class TrajectoryUploadService : Service(), CoroutineScope by CoroutineScope(Dispatchers.Main) {

    companion object {
        // 上传轨迹坐标点的周期：每5分钟执行一次
        private const val TRAJECTORY_UPLOAD_DURATION = 300000L
    }

    private var timer: Timer? = null

    /**
     * Read and written only inside coroutines launched on the main dispatcher, so the check and
     * set in a timer tick cannot interleave with another tick's.
     */
    private var isUploading = false

    override fun onCreate() {
        super.onCreate()
        Logger.i("轨迹上传服务创建")
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
    }

    /**
     * 定时上传轨迹坐标点数据
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.i("轨迹上传服务开启")
        // Repeated start commands reuse the running timer, so only one upload loop exists per
        // service instance.
        if (timer == null) {
            // Fixed-rate timer on its own non-daemon thread: the first run is immediate, then
            // every 300000 ms (5 minutes). Each tick launches a Main-scope coroutine and skips the
            // pass while the previous upload is still running.
            timer = fixedRateTimer(name = "轨迹上传timer", daemon = false, initialDelay = 0L, period = TRAJECTORY_UPLOAD_DURATION) {
                launch {
                    if (isUploading) return@launch
                    isUploading = true
                    try {
                        val uploadResult = uploadTrajectory()
                        if (!uploadResult) {
                            Logger.e("轨迹上传服务上传失败！")
                        }
                    } finally {
                        isUploading = false
                    }
                }
            }
        }
        return START_STICKY_COMPATIBILITY
    }

    /**
     * 查询所有未上传的轨迹，并全部上传。
     * 上传之前如果发现巡检任务已完成，新建一条轨迹。
     */
    private suspend fun uploadTrajectory(): Boolean {
        return withContext(Dispatchers.IO) {
            Logger.i("轨迹上传服务开始上传轨迹")
            // 统计上传成功的数量
            var successCount = 0

            // 查询所有未上传的轨迹
            val allUnUploadTrajectories = InspectDataBaseUtil.trajectoryRepository.getUnUploadedTrajectory(
                ECloudConfig.sysId,
                ECloudConfig.userInfo
            )

            // 如果没有未上传的轨迹，或者查询过程中出现异常，那么直接返回true
            if (!allUnUploadTrajectories.isNullOrEmpty()) {
                // 取出第一个轨迹，查找其所属的巡检任务是否完成
                val firstTrajectory = allUnUploadTrajectories.first()
                // Only the first record's inspection is checked. The trajectory created here is
                // not in the list already fetched, so it is uploaded on a later pass.
                val finishedInspect = InspectDataBaseUtil.inspectRepository.findFinishedInspect(firstTrajectory.localInspectId)
                if (finishedInspect != null) {
                    // 如果已完成，那么为这条巡检任务新建一条轨迹
                    insertNewTrajectory(finishedInspect.id)
                }

                // 逐条上传轨迹
                for (trajectory in allUnUploadTrajectories) {
                    // Each record is tried even after an earlier one fails. The inspect id comes
                    // from InspectUploadUtil.checkAndSetInspectId, called with a null first
                    // argument and the record's local inspection id.
                    val uploadResult = TrajectoryUploadUtil.uploadSingleTrajectory(
                        trajectory, InspectUploadUtil.checkAndSetInspectId(null, trajectory.localInspectId)
                    )
                    Logger.i("轨迹上传服务上传轨迹，总共需要上报的数量:${allUnUploadTrajectories.size},当前上报状态：$uploadResult")
                    if (uploadResult) {
                        successCount++
                    }
                }
            }

            if (allUnUploadTrajectories.isNullOrEmpty()) {
                Logger.i("未找到未上传的轨迹，或者查找过程中出现错误！")
                true
            } else {
                // A partial result counts as failure: with 3 pending records and 2 uploaded, 2 ==
                // 3 is false, and the timer tick logs an error.
                successCount == allUnUploadTrajectories.size
            }
        }
    }

    private suspend fun insertNewTrajectory(localInspectId: String): Boolean {
        // The new record starts with an empty path, a lowercase random UUID as its id and the
        // current time from TrueTimeUtils. The method returns true whenever the insert call
        // returns normally.
        val trajectory = Trajectory(
            id = UUID.randomUUID().toString().lowercase(Locale.US),
            orgId = ECloudConfig.sysId,
            userInfo = ECloudConfig.userInfo,
            localInspectId = localInspectId,
            path = "",
            createTime = TrueTimeUtils.getNowTimeMillis()
        )
        InspectDataBaseUtil.trajectoryRepository.insertTrajectory(
            trajectory
        )
        return true
    }
}
