/*
 * Shows stored request records as a vertical list, or an empty-state text when there are none. On
 * every resume, and whenever refresh is called, a coroutine in lifecycleScope runs reloadRecords.
 * It holds a mutex, shows a loading dialog, and reads and formats all records from RequestDatabase
 * on the IO dispatcher. It then replaces the contents of the list given to the adapter and toggles
 * which view is visible. Views and the adapter are bound in onCreateView, so refresh must not run
 * before that.
 */
package com.telrolia.debuginfo.requestrecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.data.model.adapter.AdapterRequestRecordDataWrapper
import com.telrolia.debuginfo.database.RequestDatabase
import com.telrolia.debuginfo.format.DebugFormatter
import com.telrolia.debuginfo.ui.RequestRecordAdapter
import com.telrolia.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * 请求记录页。
 *
 * 从数据库加载历史请求记录并展示。
 */
class RequestRecordFragment : Fragment() {

    // 列表展示数据源，来自数据库加载后的记录项
    private val requestRecords = arrayListOf<AdapterRequestRecordDataWrapper>()

    // 通用加载弹框，加载记录时显示
    private var loadingDialog = LoadingDialog()

    // Lets only one load run at a time
    private val loadMutex = Mutex()

    // RecyclerView相关视图
    private lateinit var requestRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    /**
     * Built over requestRecords. Later loads mutate that same list and call notifyDataSetChanged
     * instead of creating a new adapter.
     */
    private lateinit var adapter: RequestRecordAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_network_request_record, container, false)
        initViews(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, so records captured while it was hidden appear.
        lifecycleScope.launch {
            reloadRecords()
        }
    }

    /**
     * withLock makes a second load wait for the first instead of running alongside it, so two
     * loads never interleave their clear and addAll on requestRecords.
     */
    private suspend fun reloadRecords(): Unit = loadMutex.withLock {
        loadingDialog.showDialog(childFragmentManager)
        // The database read and all string formatting run off the main thread into a fresh list;
        // requestRecords is touched only after switching back.
        val loadedRecords = withContext(Dispatchers.IO) {
            val records = arrayListOf<AdapterRequestRecordDataWrapper>()
            val requestStatisticsData = RequestDatabase.getInstance().queryAll()
            requestStatisticsData.forEach {
                val requestEventInfo = it.generalInfo
                val url = requestEventInfo.url
                // Normalises the method for display, for example "get" becomes "GET".
                val httpMethod = requestEventInfo.method.uppercase(Locale.getDefault())
                val statusCode = requestEventInfo.status.toString()
                val responseContentType =
                    requestEventInfo.contentType
                val duration = DebugFormatter.formatDuration(requestEventInfo.duration)
                val date = DebugFormatter.formatDate(requestEventInfo.time)
                val size = DebugFormatter.formatSize(requestEventInfo.size)
                records.add(
                    AdapterRequestRecordDataWrapper(
                        url, httpMethod, statusCode, responseContentType,
                        duration, size, date, it
                    )
                )
            }
            records
        }
        // Back on lifecycleScope's main dispatcher; clearing first replaces the old rows, so
        // repeated loads never duplicate entries.
        requestRecords.clear()
        requestRecords.addAll(loadedRecords)
        // The AllowingStateLoss variant still closes the dialog if the fragment state has already
        // been saved.
        loadingDialog.dismissAllowingStateLoss()
        adapter.notifyDataSetChanged()
        if (requestRecords.isNotEmpty()) {
            requestRecyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
        } else {
            requestRecyclerView.visibility = View.GONE
            emptyTextView.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化视图。
     */
    private fun initViews(rootView: View) {
        requestRecyclerView = rootView.findViewById(R.id.rvRequestRecord)
        emptyTextView = rootView.findViewById(R.id.tvNoData)
        adapter = RequestRecordAdapter(requestRecords)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requestRecyclerView.layoutManager = linearLayoutManager
        requestRecyclerView.adapter = adapter
    }

    /**
     * 在后台执行任务
     */
    private fun loadRecordsInBackground() {
        lifecycleScope.launch {
            reloadRecords()
        }
    }

    fun refresh() {
        // Halts any running fling before the data set is replaced.
        requestRecyclerView.stopScroll()
        // requestRecyclerView is lateinit, so calling refresh before onCreateView throws.
        loadRecordsInBackground()
    }
}
