/*
 * Foreground service that keeps the process running while started: onCreate posts the notification
 * and registers ScreenStatusReceiver for screen off, on and unlock, and onDestroy undoes both. The
 * companion starts and stops it through the application context and holds a coroutine scope shared
 * by the process.
 */
package com.telrolia.ecloudbase.alive.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import com.telrolia.ecloudbase.alive.receiver.ScreenStatusReceiver
import com.telrolia.ecloudbase.common.AppHelper
import com.telrolia.ecloudbase.service.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 登录状态下的保活前台服务：显示常驻通知，监听亮灭屏
 */
class MainAliveService : Service() {
    private val screenStatusReceiver = ScreenStatusReceiver()

    override fun onCreate() {
        super.onCreate()
        // Must run first: a service started through startForegroundService has to call
        // startForeground within a few seconds or the system stops the app.
        startForeground(NOTIFICATION_ID, NotificationHelper.createMainNotification())
        // SCREEN_OFF / SCREEN_ON can only be received by a receiver registered at runtime.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        registerReceiver(screenStatusReceiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY has the system recreate the service after killing it, with a null intent,
        // which is ignored here.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        unregisterReceiver(screenStatusReceiver)
        stopForeground(true)
        super.onDestroy()
    }

    companion object launcher {
        private const val NOTIFICATION_ID = 368

        /**
         * Scope for work that belongs to the whole process rather than to one page.
         */
        val serviceScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        fun start() {
            val intent = Intent(AppHelper.getApplication(), MainAliveService::class.java)
            // Android O and later require startForegroundService for a foreground service; older
            // releases use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppHelper.getApplication().startForegroundService(intent)
            } else {
                AppHelper.getApplication().startService(intent)
            }
        }

        fun stop() {
            AppHelper.getApplication().stopService(Intent(AppHelper.getApplication(), MainAliveService::class.java))
        }
    }
}
