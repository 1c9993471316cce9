/*
 * Sends the user to the system prompt that exempts this app from battery optimisation. It starts
 * the prompt from the application context.
 */
package com.telrolia.inspectbase.util

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.telrolia.inspectbase.GenericInspect

/** Keeps the inspection running in the background: asks to leave the app out of battery optimisation. */
object KeepBackRunHelper {

    /**
     * The annotation is required because the settings action was added in API 23.
     */
    @SuppressLint("BatteryLife")
    @RequiresApi(Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        val application = GenericInspect.application
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
        // context instead of from an Activity.
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            .setData(Uri.parse("package:" + application.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Some devices have no activity for this action; the exception is logged instead of
        // crashing the app.
        try {
            application.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
