/*
 * Publishes a rotation in degrees, derived from the device's physical orientation, while it has
 * active observers. The inner listener buckets the sensor angle into a Surface rotation, converts
 * that to degrees adjusted for lens facing, and posts only changed values. onActive and onInactive
 * enable and disable the listener to follow the observer lifecycle.
 */
package com.telrolia.camera.imaging

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import androidx.lifecycle.LiveData

/**
 * 获取屏幕方向的[LiveData]
 */
class OrientationLiveData(context: Context, lensFacing: Int) : LiveData<Int>() {
    private inner class OrientationListener(private val lensFacing: Int, context: Context) :
        OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            var newOrientation: Int
            // Each bucket is 90 degrees wide, centred on a quarter turn. For example, 100 falls in
            // 46..135 and gives ROTATION_270. Angles of 316 to 45 and the unknown value -1 give
            // ROTATION_0.
            when (orientation) {
                in 46..135 -> {
                    newOrientation = Surface.ROTATION_270
                }

                in 136..225 -> {
                    newOrientation = Surface.ROTATION_180
                }

                in 226..315 -> {
                    newOrientation = Surface.ROTATION_90
                }

                else -> {
                    newOrientation = Surface.ROTATION_0
                }
            }
            val rotation = computeDisplayRotation(lensFacing, newOrientation)
            // The comparison skips posting when the rotation is unchanged. postValue delivers on
            // the main thread later, so value may still hold the previous rotation at this point.
            if (this@OrientationLiveData.value == null || rotation != this@OrientationLiveData.value) {
                postValue(rotation)
            }
        }
    }

    /**
     * The application context keeps the listener from holding onto an Activity.
     */
    private val listener = OrientationListener(lensFacing, context.applicationContext)

    override fun onActive() {
        super.onActive()
        listener.enable()
    }

    override fun onInactive() {
        super.onInactive()
        listener.disable()
    }

    companion object {
        @JvmStatic
        private fun computeDisplayRotation(lensFacing: Int, surfaceRotation: Int): Int {
            val degrees: Int = when (surfaceRotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
            // Lens facing 0 uses sign 1 and any other value uses -1. For example, ROTATION_90
            // gives (360-90)%360=270 for facing 0 and (360+90)%360=90 otherwise.
            val sign = if (lensFacing == 0) 1 else -1

            return (360 - degrees * sign) % 360
        }

        /**
         * Inverse of the degree mapping; any value other than 0, 90, 180 or 270 yields 0, which
         * equals ROTATION_0.
         */
        fun degreesToSurfaceRotation(degrees: Int): Int {
            return when (degrees) {
                0 -> Surface.ROTATION_0
                90 -> Surface.ROTATION_90
                180 -> Surface.ROTATION_180
                270 -> Surface.ROTATION_270
                else -> 0
            }
        }
    }
}
