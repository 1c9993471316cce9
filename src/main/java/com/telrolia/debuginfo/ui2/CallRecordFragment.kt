/*
 * Lists call records passed in through the fragment arguments under a header that shows the
 * "title" argument. onCreateView inflates the layout and runs initView, which binds the views and
 * header listeners before initAdapter fills the list, so the RecyclerView exists when the adapter
 * is attached. Tapping the header scrolls back to the first record, and a long press copies the
 * title text.
 */
package com.telrolia.debuginfo.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import com.telrolia.dwebview.adapter.CallRecordAdapter
import com.telrolia.dwebview.wrapper.CallRecordWrapper
import com.telrolia.util.ClipboardUtil

/**
 *
 * @ClassName: CallRecordFragment
 * @Description: App调用H5 的方法记录
 */

class CallRecordFragment : Fragment() {

    companion object

    private lateinit var rootView: View
    private val callRecords = mutableListOf<CallRecordWrapper>()
    private lateinit var rvCallRecord: RecyclerView
    private lateinit var tvUrl: TextView

    private var title = ""

    private var adapter: CallRecordAdapter? = null

    private fun initAdapter() {
        arguments?.apply {
            callRecords.clear()
            // Expects "data" to hold a collection of CallRecordWrapper, and clearing first keeps a
            // re-created view from listing the records twice.
            callRecords.addAll(get("data") as       Collection<CallRecordWrapper>)
        }
        adapter = CallRecordAdapter(callRecords)
        val linearLayoutManager = LinearLayoutManager(context)
        rvCallRecord.layoutManager = linearLayoutManager
        rvCallRecord.adapter = adapter
        rvCallRecord.smoothScrollToPosition(0)
    }

    private fun initView() {
        // A missing title falls back to an empty string, which is then also what copyUrl copies.
        title = arguments?.getString("title") ?: ""
        rvCallRecord = rootView.findViewById(R.id.rvCallRecord)
        tvUrl = rootView.findViewById(R.id.tvUrl)
        tvUrl.setOnClickListener { scrollToTop(it) }
        tvUrl.setOnLongClickListener { copyUrl(it) }
        tvUrl.text = title
        initAdapter()
    }

    private fun scrollToTop(view: View) {
        rvCallRecord.smoothScrollToPosition(0)
    }

    private fun copyUrl(view: View): Boolean {
        ClipboardUtil.copyText(view.context, title)
        // Returning true consumes the long press, so no click follows it.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_web_debug, container, false)
        initView()
        return rootView
    }


}
