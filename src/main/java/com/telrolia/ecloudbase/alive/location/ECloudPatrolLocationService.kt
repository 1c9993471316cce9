/*
 * Runs a foreground location service that, only while an account is logged in, requests
 * high-accuracy fixes every two seconds and routes them to LocationServiceController's shared
 * listener. onCreate shows the foreground notification at once, then checks login through ARouter
 * and stops itself if the check fails. onStartCommand re-shows the notification, re-acquires the
 * wake lock and starts the client. onDestroy undoes all of this. The service and the controller
 * share locationState: 0 after a logged-in create, 1 after destroy.
 */
package com.telrolia.ecloudbase.alive.location

import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.orhanobut.logger.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.telrolia.ecloudbase.common.AppHelper
import com.telrolia.ecloudbase.iprovider.IAccountProvider
import com.telrolia.ecloudbase.service.NotificationHelper
import com.telrolia.ecloudbase.service.WakeLockManager

/**
 * 定位前台服务，登录状态下持续定位
 */
internal class ECloudPatrolLocationService : Service() {
    /**
     * Lazy, so the client is built on first use in startLocation or onDestroy, with the
     * application context rather than the service.
     */
    private val locationClient: AMapLocationClient by lazy {
        AMapLocationClient(AppHelper.getApplication())
    }
    /**
     * Kept as a field and reconfigured on every start, so repeated onStartCommand calls reuse one
     * option object.
     */
    private val locationOption = AMapLocationClientOption()
    /**
     * Held so enableBackgroundLocation in startLocation reuses the notification that
     * startForeground just posted.
     */
    private var foregroundNotification: Notification? = null

    override fun onCreate() {
        super.onCreate()
        // 立即创建并显示前台通知
        showForegroundNotification()

        // The account provider is looked up by route; if it is missing or the cast fails,
        // accountService is null and isLogin is false.
        val loginServiceRoute = ARouter.getInstance().build("/login/accountservice")
        val accountService = loginServiceRoute.navigation() as? IAccountProvider

        val isLogin = accountService?.isLogin() == true
        // 判断登录状态
        if (isLogin) {
            // 0 tells observers of locationStateData that the service is live under a logged-in
            // account.
            LocationServiceController.locationState.setValue(0)
            Logger.d("定位服务创建")
        } else {
            // The notification was already shown above, so it is removed before the service stops
            // itself.
            stopForeground(true)
            stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // 停用定位，并且释放 Wake_Lock，同时停用前台 Notification
        WakeLockManager.releaseWakeLock("locationWakeLockTag")
        stopForeground(true)
        // Background location is disabled before stopLocation and onDestroy, because the client
        // cannot be used once it is destroyed.
        locationClient.disableBackgroundLocation(true) // 参数设为true会移除通知
        locationClient.stopLocation()
        locationClient.onDestroy()
        // 1 marks the service as stopped; stops made by the controller's five-fix restart cycle
        // also pass through here.
        LocationServiceController.locationState.setValue(1)
        Logger.d("定位服务结束:" + locationClient.isStarted())
    }

    @SuppressLint("WakelockTimeout")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 重新显示前台通知
        showForegroundNotification()
        // 开始定位
        startLocation()
        // Returns the default Service start mode, so the system may recreate the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 显示前台通知
     */
    private fun showForegroundNotification() {
        foregroundNotification = NotificationHelper.createLocationNotification()
        // Same id as enableBackgroundLocation in startLocation, so both refer to one
        // notification.
        val notificationId = 367

        // 前台服务类型:定位服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the location foreground type must be declared here to keep
            // receiving location in the background.
            startForeground(
                notificationId,
                foregroundNotification!!,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            startForeground(notificationId, foregroundNotification)
        }
    }

    /**
     * 开始定位
     * 每间隔两秒钟定位一次
     * 开始前重新请求 WAKE_LOCK
     * 开启后台定位：enableBackgroundLocation()
     */
    private fun startLocation() {
        // Released before re-acquiring, because onStartCommand runs again on each start request
        // while the service is alive.
        WakeLockManager.releaseWakeLock("locationWakeLockTag")
        WakeLockManager.acquireWakeLock("locationWakeLockTag")
        locationOption.apply {
            // 设置定位模式为高精度模式
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

            // 设置定位间隔
            interval = 2000L

            // 设置是否返回地址信息
            isNeedAddress = true

            // 设置是否允许模拟位置
            isMockEnable = false

            // 设置是否开启定位缓存机制
            isLocationCacheEnable = false

            // Wi-Fi scanning and sensors are turned off, so fixes come from the high-accuracy mode
            // alone.
            isWifiScan = false

            isSensorEnable = false
        }
        locationClient.apply {
            setLocationOption(locationOption)
            // Every fix goes to the controller's single listener, which counts fixes and restarts
            // this service after the fifth.
            setLocationListener(LocationServiceController.locationListener)

            // 设置Service进行后台定位
            enableBackgroundLocation(367, foregroundNotification)
        }
        // Started only after the option, listener and background mode are set, so the first fix
        // already uses them.
        locationClient.startLocation()
    }

    companion object
}
