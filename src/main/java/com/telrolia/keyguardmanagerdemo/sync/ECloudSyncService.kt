/*
 * Gives the sync framework the binder of one adapter shared across the whole process. The adapter
 * sits in the companion object, so every instance of this service reuses it.
 */
package com.telrolia.keyguardmanagerdemo.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ECloudSyncService : Service() {

    companion object {
        private val lock = Object()
        private var syncAdapter: SyncAdapter? = null
    }

    override fun onCreate() {
        // The lock and the null check create the adapter once, even if onCreate runs again or
        // concurrently.
        synchronized(lock) {
            if (syncAdapter == null) {
                syncAdapter = SyncAdapter(applicationContext, true)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return syncAdapter?.syncAdapterBinder ?: throw IllegalStateException()
    }
}
