/*
 * Acts as a single hub between a bound LocationService and any number of business listeners.
 * startLocationService attaches a state observer, binds with BIND_AUTO_CREATE and starts the
 * service in the foreground. Once connected, the binder reports points back to this object, which
 * fans each one out to every registered listener except those in the pause list. Listeners join
 * through registerLocationListener and leave through stopService, and removing the last one
 * unbinds and stops the service. Registration, start and stop lock on LOCK, while pause and resume
 * synchronize on the object itself.
 */
package com.telrolia.inspectbase.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.orhanobut.logger.Logger
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.efs.sdk.base.core.util.NetworkUtil
import com.telrolia.ecloudbase.common.AppHelper
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.wrapper.ValidAMapLocation
import com.telrolia.inspectbase.service.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

object LocationUtil : LocationService.LocationPointListener {

    /**
     * Listeners that receive dispatched points; registration keeps it free of duplicates, and when
     * stopService empties it the service is torn down.
     */
    private val locationListenerList = mutableListOf<LocationService.LocationPointListener>()

    // 存储暂停收集定位点的业务模块，即监听列表中的监听器
    private val pauseCollectionListenerList = mutableListOf<LocationService.LocationPointListener>()

    /**
     * Set by onServiceConnected and cleared on disconnection or in stopService, so
     * getNowLocationPoint returns null outside a live binding.
     */
    private var inspectLocationBinder: LocationService.InspectLocationBinder? = null

    /**
     * Created once and reused by startLocationService, so removing and re-adding it cannot leave
     * two copies observing the LiveData.
     */
    private val locationServiceStateObserver = LocationStateObserver(this)
    /**
     * Callbacks for bindService: on connect it stores the binder and makes this object the
     * binder's point listener, which is the only path by which onGetLocationPoint gets called
     * here.
     */
    private val locationServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBound = true
            // A null service yields a null binder, while an IBinder of any other type would throw
            // ClassCastException.
            inspectLocationBinder = service as LocationService.InspectLocationBinder?
            inspectLocationBinder?.setLocationPointListener(this@LocationUtil)
        }

        // Android calls this when the connection is lost, not on unbindService; clearing the
        // binder makes the next startLocationService take the bind path again.
        override fun onServiceDisconnected(name: ComponentName?) {
            isBound = false
            inspectLocationBinder = null
        }
    }

    private val LOCK = Any()
    /**
     * Guards the unbindService call in stopService; only the connection callbacks and stopService
     * change it.
     */
    private var isBound = false


    /**
     * Runs a blocking reverse-geocode on Dispatchers.IO and returns the formatted address, or null
     * when the lookup throws or returns no result.
     */
    suspend fun getAddressInfo(lat: Double, lng: Double): String? {
        return withContext(Dispatchers.IO) {
            val res = try {
                // The radius 10f and the coordinate-type string are fixed, so lat and lng must
                // already be in that coordinate system.
                val query = RegeocodeQuery(LatLonPoint(lat, lng), 10f, "autonavi")
                val geoCodeSearch = GeocodeSearch(GenericInspect.application)
                geoCodeSearch.getFromLocation(query)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            res?.formatAddress
        }
    }

    /**
     * Latest point held by the bound service, or null while no binder is set.
     */
    fun getNowLocationPoint(): ValidAMapLocation? {
        return inspectLocationBinder?.nowLocation
    }

    // 定位成功，分发给各个模块
    override fun onGetLocationPoint(validAMapLocation: ValidAMapLocation) {
        Logger.d("LocationUtil获取到定位点:$locationListenerList")
        // Paused listeners stay in the list and only skip this point; they receive later points
        // again after resumeCollectForListener.
        locationListenerList.forEach {
            // 当前没有暂停收集定位点才进行分发
            if (!pauseCollectionListenerList.contains(it)) {
                it.onGetLocationPoint(validAMapLocation)
            } else {
                Logger.d("${it}被暂停收集定位点")
            }
        }
    }

    // 返回定位点获取失败信息，如果网络不可达，执行分发，否则是异常状态，没必要分发
    override fun onGetLocationPointFailed(validAMapLocation: ValidAMapLocation) {
        Logger.d("LocationUtil处理定位点获取失败:$locationListenerList")
        // Example: with no connection a failure reaches every unpaused listener; with a connection
        // it is only logged above and dropped.
        if (!NetworkUtil.isConnected(AppHelper.getApplication())) {
            locationListenerList.forEach {
                // 没有暂停收集定位点才进行分发
                if (!pauseCollectionListenerList.contains(it)) {
                    it.onGetLocationPointFailed(validAMapLocation)
                } else {
                    Logger.d("${it}被暂停收集定位点")
                }
            }
        }
    }


    /**
     * The contains check keeps the pause list free of duplicates, so one resumeCollectForListener
     * call is always enough to unpause a listener.
     */
    @Synchronized
    fun pauseCollectForListener(listener: LocationService.LocationPointListener) {
        if (!pauseCollectionListenerList.contains(listener)) {
            pauseCollectionListenerList.add(listener)
        }
    }


    /**
     * Adds the listener once, then immediately hands it the service's current point flagged
     * isValid = true, so a new module need not wait for the next fix; with no binder this replay
     * is skipped. The replay runs on the caller's thread while LOCK is held.
     */
    fun registerLocationListener(locationPointListener: LocationService.LocationPointListener) {
        Logger.d("注册定位点监听")
        synchronized(LOCK) {
            if (!locationListenerList.contains(locationPointListener)) {
                locationListenerList.add(locationPointListener)
            }
            getNowLocationPoint()?.let {
                it.isValid = true
                locationPointListener.onGetLocationPoint(it)
            }
            Logger.d("注册定位点监听完成")
        }
    }

    /**
     * Removing a listener that was never paused does nothing.
     */
    @Synchronized
    fun resumeCollectForListener(listener: LocationService.LocationPointListener) {
        // 从暂停收集定位点列表删除，相当于恢复该模块收集定位点
        pauseCollectionListenerList.remove(listener)
    }


    /**
     * Mirrors the last value seen by LocationStateObserver; starts at LOCATION_SERVICE_IDLE and
     * can be written only inside this object.
     */
    var locationServiceStateValue: Int = LocationService.LOCATION_SERVICE_IDLE
        private set

    /**
     * Binds and starts only when there is no binder, the binder is dead, or the LiveData state is
     * not LOCATION_SERVICE_START. Example: after onServiceDisconnected clears the binder, a call
     * here binds and starts afresh.
     */
    fun startLocationService() {
        Logger.d("开启定位服务")
        synchronized(LOCK) {
            val inspectLocationBinder = this.inspectLocationBinder
            val serviceState = LocationService.locationServiceState.value
            // 当前定位服务状态不为启动状态才进行启动定位服务、绑定定位服务操作
            if (inspectLocationBinder == null
                || !inspectLocationBinder.isBinderAlive
                || serviceState == null
                || serviceState != LocationService.LOCATION_SERVICE_START
            ) {
                Logger.d("需要bind定位服务")
                try {
                    //开始监听定位服务状态
                    if (!LocationService.locationServiceState.hasObservers()) {
                        LocationService.locationServiceState.observeForever(locationServiceStateObserver)
                    } else {
                        try {
                            LocationService.locationServiceState.removeObserver(locationServiceStateObserver)
                            LocationService.locationServiceState.observeForever(locationServiceStateObserver)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    // The service is both bound, for the binder and its callbacks, and started as
                    // a foreground service; under the platform rules the service must then call
                    // startForeground itself.
                    val intent =
                        Intent(GenericInspect.application, LocationService::class.java)
                    GenericInspect.application
                        .bindService(intent, locationServiceConnection, Context.BIND_AUTO_CREATE)
                    ContextCompat.startForegroundService(
                        GenericInspect.application,
                        intent
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("开启定位服务出错!")
                }
            }
            Logger.d("开启定位服务结束")
        }
    }

    /**
     * Unregisters one listener and clears any pause entry for it. Teardown happens only when no
     * listeners remain: unbind if bound, tell the binder to stop the service, then reset the
     * binding state. Example: with two listeners registered, the first call only removes one, and
     * the second call stops the service.
     */
    fun stopService(locationPointListener: LocationService.LocationPointListener) {
        synchronized(LOCK) {
            if (locationListenerList.contains(locationPointListener)) {
                locationListenerList.remove(locationPointListener)
                pauseCollectionListenerList.remove(locationPointListener)
            }
            if (locationListenerList.isEmpty()) {
                try {
                    if (isBound) {
                        GenericInspect.application.unbindService(locationServiceConnection)
                    }
                    inspectLocationBinder?.stopService()
                    isBound = false
                    inspectLocationBinder = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Attached with observeForever to LocationService.locationServiceState and holds LocationUtil
     * only through a WeakReference. It copies each value into locationServiceStateValue and
     * detaches itself once the service reports LOCATION_SERVICE_DESTROY, so the next
     * startLocationService attaches it again.
     */
    class LocationStateObserver(locationUtil: LocationUtil) : Observer<Int> {
        private var locationUtil: LocationUtil? = null
        private val locationUtilWeakReference: WeakReference<LocationUtil>
        override fun onChanged(state: Int) {
            locationUtil = locationUtilWeakReference.get()
            if (locationUtil != null) {
                Logger.d("定位服务状态改变了:$state")
                locationServiceStateValue = state
                val serviceState = LocationService.locationServiceState.value
                // 定位服务结束后不再监听其状态
                if (serviceState != null && serviceState == LocationService.LOCATION_SERVICE_DESTROY) {
                    LocationService.locationServiceState.removeObserver(locationServiceStateObserver)
                    Logger.d("定位服务结束了，移除对定位服务状态的监听" + LocationService.locationServiceState.hasActiveObservers())
                }
            }
        }

        init {
            locationUtilWeakReference = WeakReference(locationUtil)
        }
    }


}
