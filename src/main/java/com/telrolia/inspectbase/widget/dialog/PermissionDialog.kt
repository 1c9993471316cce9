/*
 * Shows a PermissionX rationale dialog built from dialog_rational_view, with a title and reason
 * text, at four fifths of the screen width. Back presses and outside touches do not close it.
 * RationaleDialog gets its buttons and the permissions to request from the overrides below.
 * Callers open and close it with showPermissionDialog and cancelPermissionDialog.
 */
package com.telrolia.inspectbase.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrolia.inspectbase.R
import com.permissionx.guolindev.dialog.RationaleDialog

/**
 * Positive and negative buttons, and the permissions to request, are supplied to RationaleDialog through the
 * overrides below.
 */
class PermissionDialog(
    context: Context,
    titleText: String?,
    message: String?,
    private val permissionList: List<String>
) : RationaleDialog(context, R.style.PermissionDialog) {

    init {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rational_view, null, false)
        view.findViewById<TextView>(R.id.tvPermissionReason).text = message;
        view.findViewById<TextView>(R.id.tvPermissionTitle).text = titleText
        // On a 1080 px wide screen, 1080 * 4 / 5 gives 864 px; the height of -2 is WRAP_CONTENT.
        val width = (context.resources.displayMetrics.widthPixels.toFloat() * 4 / 5).toInt();
        setContentView(view, ViewGroup.LayoutParams(width, -2));
    }

    fun cancelPermissionDialog() {
        if (isShowing) {
            cancel()
        }
    }


    override fun getNegativeButton(): View? {
        return findViewById(R.id.btnPermissionCancel)
    }

    override fun getPermissionsToRequest(): List<String> {
        return permissionList
    }


    override fun getPositiveButton(): View {
        return findViewById(R.id.btnPermissionGo)
    }

    /**
     * If the dialog is already on screen, it is cancelled first and then shown again.
     */
    fun showPermissionDialog() {
        if (isShowing) {
            cancel()
        }
        show()
    }

}
