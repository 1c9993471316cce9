/*
 * Builds silent notifications and uses one to put a Service in the foreground. On Android O and
 * later, the channel id is registered at low importance with vibration, lights and sound off
 * before the builder is created for that channel. Older versions mute sound and vibration on the
 * builder itself.
 */
package com.telrolia.ecloudbase.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.telrolia.ecloudbase.R;

public class NotificationHelper {

    /**
     * id is used as the channel id and name as the channel name. The channel is created again on
     * every call with the same values.
     */
    public static Notification buildNotification(String id,
                                                 CharSequence name,
                                                 CharSequence title,
                                                 CharSequence text,
                                                 PendingIntent pendingIntent,
                                                 PendingIntent deletePendingIntent) {
        Notification.Builder builder;
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    AppHelper.getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(id, name,
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.enableVibration(false);
            mChannel.enableLights(false);
            // A one-element pattern of {0} holds a single zero-length delay, so the channel has no
            // vibration segment.
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
            builder = new Notification.Builder(AppHelper.getApplication(), id);
        } else {
            builder = new Notification.Builder(AppHelper.getApplication());
            builder.setSound(null);
            builder.setVibrate(new long[]{0});
        }
        // These title, text, icon and count settings apply on every API level.
        builder.setSmallIcon(R.mipmap.app_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setNumber(5);
        // A null intent leaves taps or dismissals without an attached action.
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (deletePendingIntent != null) {
            builder.setDeleteIntent(deletePendingIntent);
        }
        Notification notification;
        // API level 16 and above use build(); older levels use getNotification.
        if (version >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    /**
     * Uses the package name as both the channel id and the channel name, with a fixed title and
     * text and no intents. The fixed id 1001 means repeated calls replace the same foreground
     * notification.
     */
    public static void startForegroundNotification(Service context) {
        // 创建通知
        Notification notification = NotificationHelper.buildNotification
                (AppHelper.getApplication().getPackageName(), AppHelper
                                .getApplication().getPackageName(),
                        "通知", "正在运行中", null, null);
        context.startForeground(1001, notification);
    }

}
