/*
 * Shows text in an alert dialog with a title and one confirm button, first dismissing the dialog
 * this instance showed before, so repeated calls do not stack dialogs.
 */
package com.telrolia.inspectpage.widget

import android.app.AlertDialog
import android.content.Context

/**
 * 关键点等信息的展示弹窗
 */
class InfoDialog(private val context: Context) {

    private var dialog: AlertDialog? = null

    fun show(content: String) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context)
            .setTitle("详细信息")
            .setMessage(content)
            .setPositiveButton("确定", null)
            .show()
    }
}
