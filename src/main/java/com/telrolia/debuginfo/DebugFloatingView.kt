/*
 * Places a small floating button over an activity's content and opens the debug dialog when it is
 * tapped. The view is inflated once and moved between containers: attachTo first takes it out of
 * any current parent, so it sits in at most one container at a time. The click handler and the
 * dialog's dismiss listener share the dialogShowing flag. The handler sets the flag when it shows
 * a dialog, and the dismiss listener clears it.
 */
package com.telrolia.debuginfo

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer
import com.telrolia.dialog.fragment.BaseDialog
import com.telrolia.ecloudbase.base.BaseApplication

class DebugFloatingView {

    /**
     * Each side is 50 density-independent pixels, so a density of 3.0 gives 150 by 150 pixels.
     * Being lazy, the metrics are only read on the first attach.
     */
    private val layoutParams: FrameLayout.LayoutParams by lazy {
        FrameLayout.LayoutParams(
                (50 * RequestCaptureInitializer.displayMetrics.density).toInt(),
                (50 * RequestCaptureInitializer.displayMetrics.density).toInt()
                       ).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
    }

    // Prevents opening a second dialog while one is shown
    @Volatile
    private var dialogShowing: Boolean = false

    /**
     * Inflated without a parent, so it has no layout params until attachTo adds it with
     * layoutParams.
     */
    private val floatView: View =
        LayoutInflater.from(RequestCaptureInitializer.applicationContext).inflate(R.layout.debug_info_layout, null, false)

    init {
        floatView.setOnClickListener {
            // The lock is the view's runtime class object, which every instance shares, not this
            // object.
            synchronized(floatView::class.java) {
                if (!dialogShowing) {
                    val dialogFragment: BaseDialog = DebugInfoDialogFragment()
                    dialogFragment.setOnDismissListener {
                        // Clearing the flag when the dialog closes lets the next tap open a new
                        // one.
                        dialogShowing = false
                    }
                    if (!dialogFragment.isDialogShowing()) {
                        (BaseApplication.currentActivity() as FragmentActivity).supportFragmentManager.let {
                            dialogFragment.showDialog(it)
                            dialogShowing = true
                        }
                    }

                }
            }
        }
    }

    @Synchronized
    fun attachTo(container: FrameLayout) {
        (floatView.parent as? ViewGroup)?.removeView(floatView)
        container.addView(floatView, layoutParams)
    }

    @Synchronized
    fun attachToActivity(activity: FragmentActivity) {
        findContentFrame(activity)?.let {
            attachTo(it)
        }
    }

    @Synchronized
    fun detachFrom(container: FrameLayout) {
        // The identity check makes detaching from a container that does not hold the view a no-op.
        if (floatView.parent === container) {
            container.removeView(floatView)
        }
    }

    @Synchronized
    fun detachFromActivity(activity: FragmentActivity) {
        findContentFrame(activity)?.let {
            detachFrom(it)
        }
    }

    @Synchronized
    private fun findContentFrame(activity: FragmentActivity): FrameLayout? {
        try {
            // Any exception is printed and null is returned, which turns attach and detach into
            // no-ops.
            return activity.window.decorView.findViewById(android.R.id.content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
