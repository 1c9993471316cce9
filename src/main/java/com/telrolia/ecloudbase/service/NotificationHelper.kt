/*
 * Builds the ongoing notifications for the location service and the main background service. Each
 * public builder first registers its channel through createChannel and then builds a
 * NotificationCompat notification on that same channel id. Both use the launcher icon as the small
 * and the large icon. Registering an existing channel id again does not create a second channel,
 * so the builders can run on every service start.
 */
package com.telrolia.ecloudbase.service

import android.app.Notification
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telrolia.ecloudbase.R
import com.telrolia.ecloudbase.common.AppHelper

/**
 *
 * @ClassName: NotificationHelper
 * @Description: 发出后台Service要用的消息推送的创建辅助
 */

object NotificationHelper {

    private val notificationManager: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(AppHelper.getApplication())
    }

    private fun createChannel(channelId: String, channelName: String): NotificationChannelCompat? {
        // 创建notification channel 需要 android 8.0 sdk 26+
        var notificationChannel: NotificationChannelCompat? = null

        // Below this version no channel is made and null is returned, and neither caller uses the
        // return value.
        if (Build.VERSION.SDK_INT >= 24) {
            notificationChannel =
                NotificationChannelCompat.Builder(channelId, 2)
                    .setImportance(2)
                    .setName(channelName)
                    .build()


            notificationManager.createNotificationChannel(notificationChannel)
        }
        return notificationChannel
    }

    fun createLocationNotification(): Notification {
        createChannel("locationNotification", "定位服务")

        // This id must match the channel registered just above, or on Android 8.0 and later the
        // notification is not shown.
        val builder = NotificationCompat.Builder(AppHelper.getApplication(), "locationNotification")
        val drawableId = R.mipmap.app_launcher
        return builder.setSmallIcon(drawableId)
            .setLargeIcon(BitmapFactory.decodeResource(AppHelper.getApplication().resources, drawableId))
            .setContentText("定位服务正在获取定位")
            .setContentTitle("定位")
            .build()

    }

    fun createMainNotification(): Notification {
        createChannel("mainService", "状态服务")

        val builder = NotificationCompat.Builder(AppHelper.getApplication(), "mainService")
        val drawableId = R.mipmap.app_launcher
        return builder.setSmallIcon(drawableId)
            .setLargeIcon(BitmapFactory.decodeResource(AppHelper.getApplication().resources, drawableId))
            .setContentText(AppHelper.getApplication().getString(R.string.app_name) + "持续为您服务中...")
            .setContentTitle("通知")
            .build()

    }
}
