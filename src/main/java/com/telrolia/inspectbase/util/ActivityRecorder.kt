/*
 * Keeps a newest-first list of activities. `addActivity` inserts at index 0, so `getTopActivity`
 * returns the most recently added activity still listed, or null when the list is empty.
 * `finishAll` calls `finish` on every listed activity and then empties the list.
 */
package com.telrolia.inspectbase.util

import android.app.Activity

import com.orhanobut.logger.Logger

import java.util.ArrayList

object ActivityRecorder {

    private val activityList = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        Logger.d("添加了activity$activity")
        // Inserting at the front keeps the newest entry at index 0, which `getTopActivity` reads.
        activityList.add(0, activity)
    }

    fun removeActivity(activity: Activity) {
        Logger.d("删除了activity$activity")
        activityList.remove(activity)
    }

    fun getActivityCount(): Int {
        return activityList.size
    }

    fun getAllActivitys(): List<Activity> {
        return activityList
    }

    fun getTopActivity(): Activity? {
        return if (activityList.isNotEmpty()) {
            activityList[0]
        } else {
            null
        }
    }

    fun finishAll() {
        if (activityList.isNotEmpty()) {
            activityList.forEach {
                it.finish()
            }
            activityList.clear()
        }
    }
}
