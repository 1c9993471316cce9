/*
 * Runs as the sync adapter behind ECloudSyncService. AbstractThreadedSyncAdapter calls
 * onPerformSync on its own background thread for each sync request. Here each sync logs a debug
 * line and reads serviceScope from MainAliveService.launcher.
 */
package com.telrolia.keyguardmanagerdemo.sync

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import com.orhanobut.logger.Logger
import com.telrolia.ecloudbase.alive.service.MainAliveService

class SyncAdapter @JvmOverloads constructor(context: Context,
                                            autoInitialize: Boolean,
                                            allowParallelSyncs: Boolean = false,
                                            contentResolver: ContentResolver = context.contentResolver) :
    AbstractThreadedSyncAdapter(context, autoInitialize, allowParallelSyncs) {

    /**
     * This runs off the main thread, so blocking work is allowed here.
     */
    override fun onPerformSync(account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult?) {
        Logger.d("进行了同步操作！")
        val scope = MainAliveService.launcher.serviceScope
    }

}
