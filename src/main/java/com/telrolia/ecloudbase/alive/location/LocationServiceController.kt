/*
 * Starts and stops the location service and fans each fix out to the enabled communication
 * wrappers. Every fifth fix stops the service and posts a restart on the main looper two seconds
 * later. With the two-second interval, one cycle is about ten seconds of fixes, then a two-second
 * gap. locationState holds -1 until the service first reports 0 or 1.
 */
package com.telrolia.ecloudbase.alive.location

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.telrolia.ecloudbase.alive.service.MainAliveService
import com.telrolia.ecloudbase.common.AppHelper
import com.telrolia.ecloudbase.service.AliveWrapperLoader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LocationServiceController {
    val locationListener = LocationChangedListener()

    val locationState: MutableLiveData<Int> = MutableLiveData(-1)
    val locationStateData: LiveData<Int> = locationState

    // 已停止定位服务、等待重启时为 true
    val restartPending = AtomicBoolean(false)

    val stopRequested = AtomicBoolean(false)

    /**
     * One intent is reused for every start and stop, so all calls target the same service
     * component.
     */
    private val serviceIntent =
        Intent(AppHelper.getApplication(), ECloudPatrolLocationService::class.java)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Counts fixes since the last reset; stopAndScheduleRestart and stopLocationService set it
     * back to 0.
     */
    private val locationCounter = AtomicInteger(0)

    class LocationChangedListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation) {
            // Fixes one to four are only forwarded; the fifth brings count to 5, which triggers
            // the stop and the restart.
            val count = locationCounter.incrementAndGet()
            AliveWrapperLoader.wrappers.forEach {
                if (it.isEnable()) {
                    // Each enabled wrapper gets its own IO coroutine, so onLocation calls run off
                    // the callback thread and can finish in any order.
                    MainAliveService.launcher.serviceScope.launch(Dispatchers.IO) {
                        it.eCloudLocationStateListener.onLocation(aMapLocation)
                    }
                }
            }
            // 定位达到5次后停止定位服务，等待2S后重启定位服务
            if (count >= 5) {
                stopAndScheduleRestart()
            }
        }
    }

    /**
     * 在达到次数阈值后停止当前定位服务
     */
    fun stopAndScheduleRestart() {
        // 重置次数
        locationCounter.set(0)
        // 标记等待重启
        restartPending.set(true)

        // stopService failures are only printed, so the restart below is posted anyway.
        try {
            AppHelper.getApplication().stopService(serviceIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 间隔2s后重启
        mainHandler.postDelayed({
            restartService()
        }, 2000)
    }

    /**
     * 重新启动服务
     */
    private fun restartService() {
        startLocationService()
    }

    fun startLocationService() {
        // 开始启动定位服务，清除重启标记
        restartPending.set(false)
        // From Android O on, startForegroundService requires the service to call startForeground
        // soon after; the service does that first thing in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppHelper.getApplication().startForegroundService(serviceIntent)
        } else {
            AppHelper.getApplication().startService(serviceIntent)
        }
    }

    fun stopLocationService() {
        // 重置所有标记，且移除待执行的重启回调
        stopRequested.set(false)
        restartPending.set(false)
        // Clears any pending restart, otherwise a restart posted by stopAndScheduleRestart would
        // start the service again after this stop.
        mainHandler.removeCallbacksAndMessages(null)

        // 重置次数
        locationCounter.set(0)

        try {
            AppHelper.getApplication().stopService(serviceIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
