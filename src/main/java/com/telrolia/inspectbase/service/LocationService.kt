/*
 * A foreground service that runs continuous AMap location updates, checks each fix and forwards it
 * to one bound listener. onStartCommand shows the foreground notification, starts locating and
 * sets locationServiceState to START. onDestroy releases the sound player and sets the state to
 * DESTROY. Clients bind to get an InspectLocationBinder, through which they register the listener,
 * read the latest accepted point, store a trajectory end point and stop the service.
 * onLocationChanged replaces each fix's time, may play a weak-GPS sound, and runs the fix through
 * LocationPointFilterHelper before the listener sees it.
 */
package com.telrolia.inspectbase.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.telrolia.ecloudbase.common.NotificationHelper
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.R
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.util.LocationPointFilterHelper
import com.telrolia.inspectbase.util.TrueTimeUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class LocationService : Service(), AMapLocationListener,
    CoroutineScope by CoroutineScope(Dispatchers.IO) {

    /**
     * locationServiceState starts at IDLE and is set through value, which LiveData requires on the
     * main thread. Both writers are service lifecycle callbacks.
     */
    companion object {
        const val LOCATION_SERVICE_START = 0
        const val LOCATION_SERVICE_DESTROY = 1
        const val LOCATION_SERVICE_IDLE = -1
        val locationServiceState: MutableLiveData<Int> = MutableLiveData(LOCATION_SERVICE_IDLE)

        var locationPointDetailInfo = ""
            private set
    }

    private var trajectoryFinalPoint: LatLng? = null

    /**
     * Only one listener is held, so a later setLocationPointListener replaces the earlier one.
     * Fixes that arrive before any listener is set are only stored in nowLocationPoint.
     */
    private var locationPointListener: LocationPointListener? = null

    //最新定位点
    private var nowLocationPoint: ValidAMapLocation? = null

    //定位点过滤
    private val locationPointFilterHelper = LocationPointFilterHelper()

    /**
     * Built lazily with GenericInspect.application and this service as its listener. stopService
     * touches it too, so it can be created there even if locating never started.
     */
    private val aMapLocationClient: AMapLocationClient by lazy {
        AMapLocationClient(GenericInspect.application).apply {
            setLocationListener(this@LocationService)
        }
    }
    /**
     * Uses high-accuracy mode with a 5000 ms interval. Mock locations are rejected and the SDK
     * location cache is disabled. Address, Wi-Fi scan and sensor data are requested.
     */
    private val aMapLocationClientOption = AMapLocationClientOption().apply {
        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        interval = 5000
        //避免模拟位置
        isMockEnable = false
        isNeedAddress = true
        isWifiScan = true
        isLocationCacheEnable = false
        isSensorEnable = true
    }

    /**
     * Holds the service weakly, so a binder kept by a client does not keep the service in memory.
     * Each method does nothing once the service has been collected.
     */
    class InspectLocationBinder(locationService: LocationService) : Binder() {
        private val locationServiceWeakReference = WeakReference(locationService)

        fun setLocationPointListener(locationPointListener: LocationPointListener) {
            locationServiceWeakReference.get()?.locationPointListener = locationPointListener
        }

        /**
         * Null until a fix passes the filter, or after the service has been collected.
         */
        val nowLocation
            get() = locationServiceWeakReference.get()?.nowLocationPoint

        fun bindTrajectoryFinalPoint(trajectoryPoint: LatLng) {
            locationServiceWeakReference.get()?.trajectoryFinalPoint = trajectoryPoint
        }

        /**
         * Leaves the foreground state and removes its notification, asks the service to stop, then
         * stops and destroys the location client.
         */
        fun stopService() {
            //停止当前服务
            locationServiceWeakReference.get()?.apply {
                stopForeground(true)
            }
            locationServiceWeakReference.get()?.apply {
                stopSelf()
            }
            //停止并销毁定位实例
            locationServiceWeakReference.get()?.apply {
                aMapLocationClient.stopLocation()
                aMapLocationClient.onDestroy()
            }
        }

        fun getLocationService(): WeakReference<LocationService> = locationServiceWeakReference

    }

    interface LocationPointListener {
        fun onGetLocationPoint(validAMapLocation: ValidAMapLocation)
        fun onGetLocationPointFailed(validAMapLocation: ValidAMapLocation)
    }

    /**
     * Each bind returns a new binder pointing at this instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        //将服务进行绑定
        Logger.d("绑定定位服务")
        return InspectLocationBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Resets the warning flag, so a new service instance can play the weak-GPS sound again.
        isGPSSoundPlayed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the warning player, then clears the reference so the released player
        // is not reused.
        if (mediaPlayer != null) {
            mediaPlayer?.apply {
                stop()
                release()
            }
            mediaPlayer = null
        }
        locationServiceState.value = LOCATION_SERVICE_DESTROY
        Logger.d("定位服务结束")
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        aMapLocation?.apply {
            //纠正定位点时间
            time = TrueTimeUtils.getNowTimeMillis()
            // errorCode 0 is AMap's success code. Any other code goes to onGetLocationPointFailed
            // with a point marked invalid.
            if (aMapLocation.errorCode == 0) {
                Logger.d("定位点详情信息:" + getAMapLocationDetailInfo(aMapLocation))

                //gps信号弱的提示声
                if (aMapLocation.locationType == AMapLocation.LOCATION_TYPE_GPS) {
                    if (aMapLocation.gpsAccuracyStatus == AMapLocation.GPS_ACCURACY_BAD) {
                        //判断gps信号是否是弱还是强 GPS_ACCURACY_GOOD,强；GPS_ACCURACY_BAD，弱
                        //若弱则提示声音
                        playGpsWeakSound()
                    } else {
                        //设置为false，可以使后面再检测到gps弱的时候再触发语音播报
                        isGPSSoundPlayed = false
                    }
                }

                // doFilter is true when the helper rejects the point. Only accepted points update
                // nowLocationPoint, but the listener receives every successful fix, flagged valid
                // when accepted and invalid when filtered.
                var doFilter = false
                if (!locationPointFilterHelper.doFilter(this)) {
                    doFilter = false
                    nowLocationPoint = ValidAMapLocation(this, true)
                } else {
                    doFilter = true
                }
                locationPointListener?.onGetLocationPoint(ValidAMapLocation(this, !doFilter))
            } else {
                locationPointListener?.onGetLocationPointFailed(ValidAMapLocation(this, false))
                //定位失败
                Logger.d("获取定位点出错,错误码为:${errorCode},错误信息为:${errorInfo}")
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //将定位服务设置为前台服务
        NotificationHelper.startForegroundNotification(this)
        Logger.d("定位服务启动为前台服务")
        //开启定位工作
        startLocate()
        locationServiceState.value = LOCATION_SERVICE_START
        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // without a guarantee that onStartCommand runs again.
        return START_STICKY_COMPATIBILITY
    }

    /**
     * 开启定位
     */
    private fun startLocate() {
        Logger.d("开启高德地图持续定位")
        // The option must be set before startLocation, so the interval and mode apply to this
        // session.
        aMapLocationClient.setLocationOption(aMapLocationClientOption)
        aMapLocationClient.startLocation()
    }

    /**
     * Builds the one-line log text for a successful fix, with the time formatted from the
     * corrected value.
     */
    private fun getAMapLocationDetailInfo(aMapLocation: AMapLocation): String {
        return "经纬度->" + aMapLocation.latitude + "," + aMapLocation.longitude +
                "定位类型(5->wifi,6->基站)->" + aMapLocation.locationType +
                "可信度(正常2)->" + aMapLocation.trustedLevel +
                "速度->" + aMapLocation.speed +
                "方向角->" + aMapLocation.bearing +
                "修正点->" + aMapLocation.isFixLastLocation +
                "定位精度->" + aMapLocation.accuracy +
                "定位时间->" + TrueTimeUtils.longDateFormat.format(aMapLocation.time)
    }

    private var mediaPlayer: MediaPlayer? = null
    private var isGPSSoundPlayed = false

    /**
     * Plays the sound at most once per weak spell, until a GPS fix without bad accuracy resets
     * isGPSSoundPlayed. The player is created on first use and reused afterwards.
     */
    fun playGpsWeakSound() {
        if (!isGPSSoundPlayed) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(
                    applicationContext,
                    R.raw.waterdeviceinspect_gps_weak
                )
            }
            mediaPlayer!!.start()
            isGPSSoundPlayed = true
        }
    }
}
