package com.telrolia.ecloudbase.service

import android.app.Notification
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.g_2
import androidx.core.app.h
import androidx.core.app.k
import com.telrolia.ecloudbase.R
import com.telrolia.ecloudbase.common.Util

/**
 *
 * @ClassName: NotificationHelper
 * @Description: 发出后台Service要用的消息推送的创建辅助
 */

object NotificationHelper {

    private val notificationManager: k by lazy {
        k.d(Util.getApp())
    }

    private fun createChannel(channelId: String, channelName: String): g_2? {
        // 创建notification channel 需要 android 8.0 sdk 26+
        var notificationChannel: g_2? = null

        // Below SDK 24 nothing is registered and null is returned.
        if (Build.VERSION.SDK_INT >= 24) {
            notificationChannel =
                g_2.a_2(channelId, 2)
                    .b(2)
                    .c(channelName)
                    .a()


            // Runs on every notification build, with the same id each time.
            notificationManager.c(notificationChannel)
        }
        return notificationChannel
    }

    fun createLocationNotification(): Notification {
        // This channel id must match the one given to the builder below.
        createChannel("locationNotification", "定位服务")

        val builder = h.c_2(Util.getApp(), "locationNotification")
        // The same launcher drawable is passed twice: once by id and once decoded to a bitmap.
        val drawableId = R.mipmap.app_launcher
        return builder.h(drawableId)
            .g(BitmapFactory.decodeResource(Util.getApp().resources, drawableId))
            .e("定位服务正在获取定位")
            .f("定位")
            .a()

    }

    fun createMainNotification(): Notification {
        createChannel("mainService", "状态服务")

        // Same id as the channel created above.
        val builder = h.c_2(Util.getApp(), "mainService")
        val drawableId = R.mipmap.app_launcher
        return builder.h(drawableId)
            .g(BitmapFactory.decodeResource(Util.getApp().resources, drawableId))
            .e(Util.getApp().getString(R.string.app_name) + "持续为您服务中...")
            .f("通知")
            .a()

    }
}
