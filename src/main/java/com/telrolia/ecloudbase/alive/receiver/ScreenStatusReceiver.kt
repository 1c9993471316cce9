/*
 * Reacts to screen broadcasts on the main looper. When the screen turns off it opens each enabled
 * wrapper's screenShowActivity. When the user unlocks, it finishes every open activity whose exact
 * class matches one of those pages. Screen-on is received but does nothing.
 */
package com.telrolia.ecloudbase.alive.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.telrolia.ecloudbase.base.BaseApplication
import com.telrolia.ecloudbase.common.AppHelper
import com.telrolia.ecloudbase.service.AliveWrapperLoader

class ScreenStatusReceiver : BroadcastReceiver() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onReceive(context: Context, intent: Intent) {
        // Handling is posted to the main looper rather than run inline, so starting and finishing
        // activities happens on the main thread.
        handler.post {
            handleScreenEvent(intent)
        }
    }

    companion object {

        private fun handleScreenEvent(intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                AliveWrapperLoader.wrappers.forEach {
                    if (it.isEnable()) {
                        val screenShowIntent =
                            Intent(AppHelper.getApplication(), it.screenShowActivity)
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        screenShowIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // With NO_HISTORY and EXCLUDE_FROM_RECENTS the page is not kept in the
                        // back stack or shown in recents after the user leaves it.
                        screenShowIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        screenShowIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        AppHelper.getApplication().startActivity(screenShowIntent)
                    }

                }
            } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                // 暂时不需要做任何事情
            } else if (intent.action == Intent.ACTION_USER_PRESENT) {
                // 用户解锁后收到这条广播
                // 遍历 activity 栈，关闭锁屏展示页
                BaseApplication.getActivityStack().forEach { activity ->
                    AliveWrapperLoader.wrappers.forEach {
                        // Compares exact classes, so a subclass of a wrapper's screenShowActivity
                        // is not finished.
                        if (activity.javaClass == it.screenShowActivity) {
                            activity.finish()
                        }
                    }

                }
            }
        }
    }

}
