/*
 * Window and keyboard helpers for an Activity. One helper makes the status and navigation bars
 * transparent and lets the layout extend under them. The other hides the soft keyboard for a
 * view's window.
 */
package com.telrolia.inspectbase.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

object SystemTool {

    /** Lets the content run under a transparent status bar and/or navigation bar. */
    fun setNavAndBarTranslate(activity: Activity, statusBarTranslate: Boolean, navigationBarTranslate: Boolean) {
        val window = activity.window
        if (statusBarTranslate) {
            // Translucent status draws its own scrim and overrides statusBarColor. The color takes
            // effect only once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // The flags are OR'ed so that visibility flags set earlier stay in place.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (navigationBarTranslate) {
            window.navigationBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    /**
     * The view's window token is used, so the view should be attached to a window.
     */
    fun hideInputMethod(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
