/*
 * Shows a list dialog of text options; tapping a row runs the click function at the same position
 * and dismisses the dialog, and the last dialog shown stays in listDialog.
 */
package com.telrolia.inspectbase.util

import com.telrolia.dialog.ListDialog
import com.telrolia.inspectbase.base.BaseActivity

object MediaCaptureUtil {
    var listDialog: ListDialog? = null
        private set

    /**
     * 显示类型选择弹窗
     * @param showItemArray 显示的文本
     * @param baseActivity 调用所在Activity
     * @param clickFunctions 点击后执行的函数
     */
    fun showTypeSelectDialog(
        showItemArray: Array<String>,
        baseActivity: BaseActivity<*>,
        vararg clickFunctions: () -> Unit,
    ) {
        val dialog = ListDialog()
        dialog.setItems(showItemArray)
        dialog.setOnItemClickListener { index ->
            clickFunctions[index]()
            dialog.dismissAllowingStateLoss()
        }
        dialog.showDialog(baseActivity.supportFragmentManager)
        listDialog = dialog
    }
}
