/*
 * Gives PermissionX a custom rationale dialog with a title, a reason text and go and cancel
 * buttons from permission_request_rational_dialog_view, sized to four fifths of the screen width.
 * PermissionX reads the buttons and the permission list through the overridden getters.
 */
package com.telrolia.permissionrequest.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrolia.permissionrequest.R

class RationaleDialog(
    context: Context,
    title: String?,
    reason: String?,
    private val permissionList: List<String>
) :
    com.permissionx.guolindev.dialog.RationaleDialog(context, R.style.PermissionRequestDialog) {
    init {
        // Back presses and outside taps do not close it, so the user must answer with one of the
        // two buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.permission_request_rational_dialog_view,
                null,
                false
            )

        val tvReason = view.findViewById<TextView>(R.id.tvPermissionReason)
        tvReason.text = reason
        val tvTitle = view.findViewById<TextView>(R.id.tvPermissionTitle)
        tvTitle.text = title
        // Example: a 1080 px wide screen gives an 864 px wide dialog.
        val width = context.resources.displayMetrics.widthPixels.toFloat()
        setContentView(view, ViewGroup.LayoutParams((width * 4 / 5).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun getNegativeButton(): View? = findViewById<View>(R.id.btnPermissionCancel)

    override fun getPermissionsToRequest() = permissionList

    override fun getPositiveButton(): View = findViewById<View>(R.id.btnPermissionGo)

}
