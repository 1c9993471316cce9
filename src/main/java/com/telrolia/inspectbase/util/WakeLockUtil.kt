/*
 * Holds one partial wake lock for the whole app, and both methods are synchronized on this object.
 */
package com.telrolia.inspectbase.util

import android.content.Context
import android.os.PowerManager
import com.telrolia.inspectbase.GenericInspect

/** Keeps the CPU awake while an inspection page is open. */
object WakeLockUtil {

    private var wakeLock: PowerManager.WakeLock? = null

    @Synchronized
    fun acquireWakeLock() {
        // Repeated acquire calls while a lock exists do nothing.
        if (wakeLock == null) {
            val powerManager = GenericInspect.application.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "inspect:wakeLock").apply {
                // The lock is not reference counted, so one release frees it however often acquire
                // ran.
                setReferenceCounted(false)
                acquire()
            }
        }
    }

    @Synchronized
    fun releaseWakeLock() {
        wakeLock?.let { if (it.isHeld) it.release() }
        // Clearing the field makes the next acquireWakeLock create and acquire a fresh lock.
        wakeLock = null
    }
}
