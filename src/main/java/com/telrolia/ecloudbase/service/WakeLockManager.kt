/*
 * Keeps partial wake locks, which hold the CPU on while the screen is off, in a map keyed by tag.
 * acquireWakeLock adds or replaces the lock for a tag. releaseWakeLock releases one lock but keeps
 * its entry, and releaseAllWakeLocks releases every held lock and empties the map.
 */
package com.telrolia.ecloudbase.service

import android.content.Context
import android.os.PowerManager
import com.telrolia.ecloudbase.common.AppHelper

/**
 *
 * @ClassName: WakeLockManager
 * @Description: 防止息屏唤醒锁管理器
 */

object WakeLockManager {
    private val powerManager: PowerManager? by
    lazy {
        AppHelper.getApplication().getSystemService(Context.POWER_SERVICE) as? PowerManager
    }

    private val wakeLockMap: HashMap<String, PowerManager.WakeLock> by
    lazy {
        HashMap()
    }

    fun acquireWakeLock(tag: String) {
        try {
            // A tag whose lock is still held is not acquired again, so one release frees it.
            if (wakeLockMap[tag]?.isHeld == true) return
            val wakeLock =
                powerManager?.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, // 对于需要在熄屏时保持CPU运行的场景，这是最常用的方式
                    tag
                )
            // The lock is acquired without a timeout, so it stays held until it is released here.
            wakeLock?.acquire()
            // One entry per tag; a held lock is kept, an unheld entry is replaced.
            wakeLock?.let { wakeLockMap[tag] = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun releaseAllWakeLocks() {
        wakeLockMap.values.forEach {
            if (it.isHeld) {
                try {
                    it.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        wakeLockMap.clear()
    }

    fun releaseWakeLock(tag: String) {
        wakeLockMap[tag]?.let {
            if (it.isHeld) {
                try {
                    it.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
