/*
 * Shows a bottom sheet that lists login choices and has a cancel button. Items and the click
 * listener go into a lazily created ItemListAdapter through chainable setters, so they may be set
 * before the view exists. createContentView later inflates the layout and attaches that same
 * adapter to the list. Cancel only dismisses the sheet; item taps go straight to the caller's
 * listener.
 */
package com.telrolia.module_login.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.dialog.fragment.BottomDialog
import com.telrolia.dialog.listener.OnItemClickListener
import com.telrolia.module_login.R
import com.telrolia.widget.decoration.DividerDecoration

class LoginTypeDialog : BottomDialog(), View.OnClickListener {

    private var adapter: ItemListAdapter? = null

    private var itemArray: Array<CharSequence>? = null

    /**
     * Creates the adapter on first use and reuses it afterwards, so data given to setItems before
     * createContentView is kept until initViews attaches the adapter.
     */
    private fun getAdapter(): ItemListAdapter {
        if (adapter == null) {
            adapter = ItemListAdapter()
        }
        return adapter!!
    }

    private fun initViews(view: View) {
        view.findViewById<View>(R.id.tvCancel).setOnClickListener(this)
        val recList: RecyclerView = view.findViewById(R.id.recList)
        recList.setHasFixedSize(true)
        recList.layoutManager = LinearLayoutManager(activity)
        recList.addItemDecoration(
            DividerDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.base_line_gray, false)
        )
        recList.adapter = getAdapter()
    }

    /**
     * Returns this so setItems and setOnItemClickListener can be chained onto construction.
     */
    fun setItems(itemArray: Array<CharSequence>): LoginTypeDialog {
        this.itemArray = itemArray
        getAdapter().setItems(this.itemArray!!)
        return this
    }

    fun setOnItemClickListener(listener: OnItemClickListener?): LoginTypeDialog {
        getAdapter().setOnItemClickListener(listener)
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                dismiss()
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater!!.inflate(R.layout.login_dialog_login_type, container, false)
        initViews(view)
        return view
    }
}
