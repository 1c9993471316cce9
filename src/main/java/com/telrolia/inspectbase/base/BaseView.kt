/*
 * Dialog contract shared by inspection activities and, through forwarding, by their fragments. The
 * overloads add an optional title, an action for the tips dialog, or separate confirm and cancel
 * blocks that receive the clicked view.
 */
package com.telrolia.inspectbase.base

import android.view.View
import androidx.fragment.app.FragmentManager

/** What every inspection page shows: the loading dialog, tips and confirm dialogs. */
interface BaseView {

    fun showLoadingDialog()

    fun showLoadingDialog(fragmentManager: FragmentManager)

    fun cancelLoadingDialog()

    fun showTipsDialog(message: String)

    fun showTipsDialog(message: String, title: String)

    fun showTipsDialog(message: String, action: () -> Unit)

    fun showTipsDialog(message: String, title: String, action: () -> Unit)

    fun showAlertDialog(message: String?, block: (View) -> Unit)

    fun showAlertDialog(message: String?, title: String, block: (View) -> Unit)

    fun showAlertDialog(message: String?, confirmBlock: (View) -> Unit, cancelBlock: (View) -> Unit)

    fun showAlertDialog(message: String?, title: String, confirmBlock: (View) -> Unit, cancelBlock: (View) -> Unit)
}
