/*
 * Base class for inspection fragments that fixes the lifecycle order. In onCreate, arguments are
 * read and then the presenter is created. The view is built in onCreateView, and data loading
 * starts once the view exists. While the fragment is attached it keeps the host context and, if
 * the host implements the interaction listener, that listener too. Both are cleared on detach, and
 * the presenter releases its view on destroy. Each dialog call is forwarded to the hosting
 * activity when that activity implements BaseView.
 */
package com.telrolia.inspectbase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The inspection pages' fragments: the view comes from [setFragmentView], the presenter from
 * [setPresenter]; arguments are read in [getArgumentData] before the view, data is loaded in
 * [initDataAfterInflate] after it. Messages go to the hosting activity through [listener]; the
 * dialogs are the hosting activity's ([BaseView]).
 */
abstract class BaseFragment<P : BasePresenter<*, *>> : Fragment(), BaseView {

    /**
     * Stays uninitialized when setPresenter returns null. Reading it then throws, so only
     * subclasses that supply a presenter may use it.
     */
    lateinit var presenter: P

    var listener: OnFragmentInteractionListener? = null
        private set

    var activityContext: Context? = null
        private set

    abstract fun setFragmentView(inflater: LayoutInflater, container: ViewGroup?): View?

    abstract fun setPresenter(): P?

    open fun getArgumentData() {}

    open fun initDataAfterInflate() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context
        // A host that does not implement the listener interface gives null here instead of a cast
        // failure.
        listener = context as? OnFragmentInteractionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the presenter is made, so setPresenter can use the values that
        // getArgumentData stored.
        getArgumentData()
        setPresenter()?.let { presenter = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        setFragmentView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataAfterInflate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check covers fragments whose setPresenter returned null.
        if (this::presenter.isInitialized) presenter.detachView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a detached fragment keeps no reference to its former activity.
        listener = null
        activityContext = null
    }

    /**
     * Looked up on each call, so a recreated activity is found. While the activity is null or is
     * not a BaseView, every dialog call below does nothing.
     */
    private val host: BaseView? get() = activity as? BaseView

    override fun showLoadingDialog() {
        host?.showLoadingDialog()
    }

    override fun showLoadingDialog(fragmentManager: FragmentManager) {
        host?.showLoadingDialog(fragmentManager)
    }

    override fun cancelLoadingDialog() {
        host?.cancelLoadingDialog()
    }

    override fun showTipsDialog(message: String) {
        host?.showTipsDialog(message)
    }

    override fun showTipsDialog(message: String, title: String) {
        host?.showTipsDialog(message, title)
    }

    override fun showTipsDialog(message: String, action: () -> Unit) {
        host?.showTipsDialog(message, action)
    }

    override fun showTipsDialog(message: String, title: String, action: () -> Unit) {
        host?.showTipsDialog(message, title, action)
    }

    override fun showAlertDialog(message: String?, block: (View) -> Unit) {
        host?.showAlertDialog(message, block)
    }

    override fun showAlertDialog(message: String?, title: String, block: (View) -> Unit) {
        host?.showAlertDialog(message, title, block)
    }

    override fun showAlertDialog(message: String?, confirmBlock: (View) -> Unit, cancelBlock: (View) -> Unit) {
        host?.showAlertDialog(message, confirmBlock, cancelBlock)
    }

    override fun showAlertDialog(message: String?, title: String, confirmBlock: (View) -> Unit, cancelBlock: (View) -> Unit) {
        host?.showAlertDialog(message, title, confirmBlock, cancelBlock)
    }

    /** A message from a fragment to its activity: what happened ([code]) and its data. */
    class FragmentInteractionMessage(val code: Int, val data: Any?)

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(message: FragmentInteractionMessage)
    }
}
