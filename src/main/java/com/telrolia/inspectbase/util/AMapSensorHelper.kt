/*
 * Ties the map's location marker to the device heading. The lifecycle observer registers this
 * listener on resume and unregisters it on pause, so heading updates arrive only while the owner
 * is resumed. init, setMarker and setMode must be called before the camera moves or the marker
 * turns; until then each call does nothing.
 */
package com.telrolia.inspectbase.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.telrolia.inspectbase.GenericInspect
import java.lang.ref.WeakReference

/**
 * Turns the location marker with the phone's heading (orientation sensor while the page is
 * resumed) and, in mode 1 (follow), keeps the map centred on the location; mode 2 leaves the map
 * where the user moved it.
 */
class AMapSensorHelper : SensorEventListener {

    /**
     * 1 means follow, and only then does moveMapCamera animate. Any other value leaves the camera
     * alone.
     */
    private var mode = 1
    /**
     * A weak reference, so get() may return null once the map is gone. The camera call is then
     * skipped.
     */
    private var aMap: WeakReference<AMap>? = null
    private var marker: Marker? = null
    private val sensorManager = GenericInspect.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * The caller must add this observer to a lifecycle; without that the sensor is never
     * registered.
     */
    val sensorHelperObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // Devices without an orientation sensor return null, and then no listener is
            // registered.
            sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)?.let {
                sensorManager.registerListener(this@AMapSensorHelper, it, SensorManager.SENSOR_DELAY_UI)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            sensorManager.unregisterListener(this@AMapSensorHelper)
        }
    }

    fun init(aMap: WeakReference<AMap>) {
        this.aMap = aMap
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun getMode(): Int = mode

    fun setMarker(marker: Marker) {
        this.marker = marker
    }

    fun moveMapCamera(latLng: LatLng, zoom: Float = 17f) {
        if (mode == 1) {
            aMap?.get()?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // values[0] is the azimuth in degrees clockwise from north, while AMap turns markers
        // counter-clockwise. So a heading of 90 becomes an angle of 270.
        marker?.setRotateAngle(360f - event.values[0])
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
