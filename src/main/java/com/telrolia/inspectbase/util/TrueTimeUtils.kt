package com.telrolia.inspectbase.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The time the inspections are stamped with, and the day bounds and durations built on it. */
object TrueTimeUtils {

    val longDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun getNowDate(): Date = Date(getNowTimeMillis())

    fun getNowTimeMillis(): Long = System.currentTimeMillis()

    fun getTodayStartTimeMillis(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun getToadyEndTimeMillis(date: Date): Long = getTodayStartTimeMillis(date) + 24L * 60 * 60 * 1000 - 1

    /** "HH:mm:ss" (hours may pass 24) in milliseconds; null when it is not such a duration. */
    fun getDurationMillis(duration: String): Long? {
        val parts = duration.split(":")
        if (parts.size != 3) return null
        val hours = parts[0].toLongOrNull() ?: return null
        val minutes = parts[1].toLongOrNull() ?: return null
        val seconds = parts[2].toLongOrNull() ?: return null
        return ((hours * 60 + minutes) * 60 + seconds) * 1000
    }
}
